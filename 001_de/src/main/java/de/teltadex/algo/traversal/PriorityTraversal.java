package de.teltadex.algo.traversal;

import de.teltadex.algo.traversal.priorities.TraversalPriority;

import java.util.PriorityQueue;

import y.base.Edge;
import y.base.Node;

public abstract class PriorityTraversal extends BFSLikeBase {
	
	protected TraversalPriority priority;
	
	public PriorityTraversal(TraversalPriority priority){
		this.priority = priority;
		// Swaps the FIFO queue for a heap ordered by the priority. Initial capacity is 10.
		queue = new PriorityQueue<Node>(10, this.priority);
	}
	
	@Override
	protected Node dequeue() {
		final Node u = super.dequeue();
		priority.onDequeue(u);
		return u;
	}

	@Override
	protected void enqueue(Node u) {
		// The hook runs first, so the comparator has data for u when the heap places it.
		priority.onEnqueue(u);
		queue.add(u);
	}

	@Override
	protected void expand(Node u) {
		super.expand(u);
		priority.onExpand(u);
	}
	
	@Override
	protected void jumpTo(Node u) {
		// The hook runs before super.jumpTo enqueues, so the comparator already has data for u
		// when the heap places it.
		priority.onJumpTo(u);
		super.jumpTo(u);
	}
	
	@Override
	public void reset() {
		super.reset();
		priority.onReset();
	}
	
	@Override
	protected void traverse(Edge uv) {
		// The priority sees the edge before the base class enqueues the node it reaches, so the
		// comparator already has data for that node.
		priority.onTraverse(uv);
		super.traverse(uv);
	}
}
