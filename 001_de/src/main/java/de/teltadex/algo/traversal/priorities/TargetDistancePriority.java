/*
 * Orders nodes by a tentative weighted distance, smaller first. Every node of the target's graph
 * starts at positive infinity, nodes jumped to get 0, and each traversed edge lowers its target's
 * value to its source's value plus omega's weight when that is smaller.
 */
package de.teltadex.algo.traversal.priorities;

import de.teltadex.algo.traversal.WeightFunction;

import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class TargetDistancePriority implements TraversalPriority {

	/**
	 * Target node
	 */
	Node target;
	
	/**
	 * Map for node distances to target node
	 */
	Map<Node, Double> distance;
	
	/**
	 * Weight function for edges
	 */
	WeightFunction omega;
	
	public TargetDistancePriority(Node target, WeightFunction omega) {
		this.target = target;
		this.omega = omega; 
		
		distance = new HashMap<Node, Double>();
		for (final NodeCursor nc = target.getGraph().nodes(); nc.ok(); nc.next()){
			distance.put(nc.node(), Double.POSITIVE_INFINITY);
		}
	}

	@Override
	public void onDequeue(Node u) {}

	@Override
	public void onEnqueue(Node u) {}

	@Override
	public void onExpand(Node u) {}

	@Override
	public void onJumpTo(Node u) {
		distance.put(u, 0.);
	}

	@Override
	public void onReset() {
		// Infinity is put back for every node rather than clearing the map, so compare and
		// onTraverse still find a value for each node after a reset.
		for (final NodeCursor nc = target.getGraph().nodes(); nc.ok(); nc.next()){
			distance.put(nc.node(), Double.POSITIVE_INFINITY);
		}
	}

	@Override
	public void onTraverse(Edge uv) {
		final Node u = uv.source();
		final Node v = uv.target();
		
		final double uDistance = distance.get(u);
		
		// The value is only overwritten when the new sum is smaller than the stored one.
		final double newDistance = uDistance + omega.getWeight(uv);
		final Double vDistance = distance.get(v);
		// With u at 2.0 and weight 1.5, v falls from infinity to 3.5; a later sum of 4.0 leaves it
		// there.
		if (vDistance == null || newDistance < vDistance)
			distance.put(v, newDistance);	
	}

	@Override
	public int compare(Node u, Node v) {
		final double uPriority = distance.get(u);
		final double vPriority = distance.get(v);
		
		if (uPriority < vPriority)
			return -1;
		else if (uPriority == vPriority)
			return 0;
		else
			return 1;
	}

}
