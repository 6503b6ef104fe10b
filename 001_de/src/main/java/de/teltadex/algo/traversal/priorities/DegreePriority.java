/*
 * Orders nodes by degree times degW, smaller first, and keeps no state, so every hook does
 * nothing.
 */
package de.teltadex.algo.traversal.priorities;

import y.base.Edge;
import y.base.Node;

public class DegreePriority implements TraversalPriority {
	
	double degW;
	
	public DegreePriority(double degW){
		this.degW = degW;
	}

	@Override
	public int compare(Node u, Node v) {
		// With degW 2, degrees 3 and 5 give 6 and 10, so the degree-3 node leaves the queue first;
		// a negative degW reverses that order.
		final double uVal = u.degree()*degW;
		final double vVal = v.degree()*degW;
		
		if (uVal < vVal)
			return -1;
		else if (uVal == vVal)
			return 0;
		else
			return 1;
	}
	
	@Override
	public void onDequeue(Node u) {}
	
	@Override
	public void onEnqueue(Node u) {}

	@Override
	public void onExpand(Node u) {}
	
	@Override
	public void onReset() {}
	
	@Override
	public void onJumpTo(Node u) {}
	
	@Override
	public void onTraverse(Edge uv) {}

	@Override
	public String toString() {
		return "Degree";
	}
	
}
