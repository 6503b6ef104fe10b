/*
 * Scores each node as distW times its hop count when first reached plus degW times its degree,
 * smaller first. onJumpTo sets sources to 0 and onTraverse fills in the rest.
 */
package de.teltadex.algo.traversal.priorities;

import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.Node;

public class DistanceDegreePriority implements TraversalPriority {

	Map<Node, Integer> distance = new HashMap<Node, Integer>();
	double distW;
	double degW;
	
	public DistanceDegreePriority(double distanceWeight, double degreeWeight) {
		this.distW = distanceWeight;
		this.degW = degreeWeight;
	}

	@Override
	public int compare(Node u, Node v) {
		// Both nodes need a stored distance, since unboxing a missing one throws;
		// PriorityTraversal calls onJumpTo and onTraverse before each enqueue, so queued nodes
		// have one. With distW 1 and degW 1, distance 2 and degree 3 give 5.
		final double uVal = distW*distance.get(u) + degW*u.degree();
		final double vVal = distW*distance.get(v) + degW*v.degree();
		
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
	public void onJumpTo(Node u) {
		distance.put(u, 0);
	}

	@Override
	public void onReset() {
		distance.clear();
	}

	@Override
	public void onTraverse(Edge uv) {
		// The edge is crossed from its end that already has a distance.
		final Node v = distance.containsKey(uv.target()) ? uv.source() : uv.target();
		final Node u = uv.opposite(v);
		
		if (!distance.containsKey(v)){
			int d = distance.get(u);
			distance.put(v, d+1);
		}
	}
	
	@Override
	public String toString() {
		return "DistanceDegree(" + distW + "," + degW + ")";
	}
	
}
