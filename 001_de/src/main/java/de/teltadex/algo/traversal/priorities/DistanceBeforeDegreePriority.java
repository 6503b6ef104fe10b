/*
 * Uses GlobalVars.n as the distance weight and 1 as the degree weight.
 */
package de.teltadex.algo.traversal.priorities;

import de.teltadex.algo.dynclustering.eval.GlobalVars;

import y.base.Graph;

public class DistanceBeforeDegreePriority extends DistanceDegreePriority {

	Graph graph;
	
	public DistanceBeforeDegreePriority() {
		super(GlobalVars.n, 1);
	}

	@Override
	public void onReset() {
		super.onReset();
		// The reset reads GlobalVars.n again, so a change to it after construction takes effect
		// here.
		distW = GlobalVars.n;
	}
	
	@Override
	public String toString() {
		return "DistanceBeforeDegree";
	}
	
}
