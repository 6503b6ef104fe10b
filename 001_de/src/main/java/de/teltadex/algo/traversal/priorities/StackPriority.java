/*
 * Turns the priority queue into a stack: each enqueued node gets the negated queue size at that
 * moment, and smaller numbers come out first.
 */
package de.teltadex.algo.traversal.priorities;

import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.Node;

public class StackPriority implements TraversalPriority {

	int queueSize = 0;
	
	Map<Node, Integer> priorityMap = new HashMap<Node, Integer>();
	
	@Override
	public void onDequeue(Node u) {
		queueSize--;
		priorityMap.remove(u);
	}

	@Override
	public void onEnqueue(Node u) {
		queueSize++;
		// Entering a, b, c gives -1, -2, -3, so c leaves first; a node entered after that gets -3
		// again and still precedes b.
		priorityMap.put(u, -1*queueSize);
	}

	@Override
	public void onExpand(Node u) {}

	@Override
	public void onJumpTo(Node u) {}

	@Override
	public void onReset() {
		queueSize = 0;
		priorityMap.clear();
	}

	@Override
	public void onTraverse(Edge uv) {}

	@Override
	public int compare(Node u, Node v) {
		final Integer uPriority = priorityMap.get(u);
		final Integer vPriority = priorityMap.get(v); 
		
		if (uPriority.intValue() < vPriority.intValue()){
			return -1;
		} else 
			if (uPriority.intValue() == vPriority.intValue()){
			return 0;
		} else
			return 1;
	}

}
