package de.teltadex.algo.traversal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;

/**
 * Queue-based traversal that records each node's hop distance from the nearest source. A node is
 * marked known when it is enqueued, so it is enqueued at most once.
 */
public abstract class BFSLikeBase extends GraphTraversalImplementation {

	protected Queue<Node> queue = new LinkedList<Node>();
	
	protected Set<Node> known = new HashSet<Node>();
	
	/**
	 * The node which is next
	 */
	protected Node currentNode;
		
	/**
	 * The current number of expanded nodes
	 */
	protected int nc = 0;
	
	/**
	 * Maps nodes to distances to the source nodes
	 */
	protected Map<Node, Integer> distanceMap = new HashMap<Node, Integer>();
	
	/**
	 * Current distance to source nodes of the dequeued nodes
	 */
	protected int cd = 0;
	
	@Override
	protected Node dequeue() {
		// Peek before remove so that cd holds the distance of the node being returned. The queue
		// must not be empty here.
		cd = distanceMap.get(queue.peek()).intValue();
		return queue.remove();
	}

	@Override
	protected void enqueue(Node u) {
		queue.add(u);		
	}

	@Override
	protected void expand(Node u) {
		for (final EdgeCursor ec = u.edges(); ec.ok(); ec.next()) {
			final Edge uv = ec.edge();
			traverse(uv);
		}	
	}
	
	@Override
	protected void jumpTo(Node u) {
		// Sources already known are ignored, so duplicate sources keep a single entry at distance
		// 0.
		if (!known.contains(u)){
			known.add(u);
			enqueue(u);
			distanceMap.put(u, 0);			
		}		
	}

	@Override
	public void reset(){
		queue.clear();
		known.clear();
		nc = 0;
		distanceMap.clear(); 
		cd = 0;
	}
	
	@Override
	protected void traverse(Edge uv) {
		// The edge is crossed from its known end, whichever way it is stored.
		final Node v = known.contains(uv.target()) ? uv.source() : uv.target();
		if (!known.contains(v)){
			known.add(v);
			enqueue(v);
			// The new node gets one hop more than the known end. For example, a node at distance
			// 2 gives its new neighbour distance 3. Only the first discovery counts.
			distanceMap.put(v, distanceMap.get(uv.opposite(v)) + 1);
		}
	}
	
	@Override
	public int count() {
		return nc;
	}

	@Override
	public int distance() {
		return cd;
	}
	
	/**
	 * Expands the node fetched by the last ok() call, so ok() must come first.
	 */
	@Override
	public void next() {
		expand(currentNode);
		nc++;		
	}
	
	@Override
	public Node node() {
		return currentNode;
	}

	/**
	 * Each true result dequeues a new current node, so call ok() exactly once per step.
	 */
	@Override
	public boolean ok() {
		boolean ok = !queue.isEmpty();
		
		if (ok){
			currentNode = dequeue();
		}
		
		return ok;
	}

}
