/*
 * Takes each edge's weight from the WeightedGraph given to the constructor, looking it up on every
 * call.
 */
package de.teltadex.algo.traversal;

import de.teltadex.algo.graphs.WeightedGraph;

import y.base.Edge;

public class Weighted implements WeightFunction {

	WeightedGraph wGraph;
	
	public Weighted(WeightedGraph wGraph) {
		this.wGraph = wGraph;
	}

	@Override
	public double getWeight(Edge uv) {
		return wGraph.getWeight(uv);
	}
	
}
