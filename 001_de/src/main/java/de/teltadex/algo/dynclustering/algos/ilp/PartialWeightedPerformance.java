package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.graphs.WeightedGraph;

import y.base.EdgeCursor;
import y.base.Node;

/**
 * Class that represents the weighted version of the Performance objective function. The node-cluster
 * and cluster-pair coefficients are the sums of the pairwise ones, as in {@link PartialPerformance}.
 */
public class PartialWeightedPerformance extends PartialPerformance {

	/**
	 * associated weighted graph
	 */
	WeightedGraph wGraph;

	/**
	 * the largest edge weight, the scale of weighted performance
	 */
	double maxWeight = 0;

	/**
	 * Constructor
	 * @param wGraph	the associated weighted graph
	 */
	public PartialWeightedPerformance(WeightedGraph wGraph) {
		super();
		this.wGraph = wGraph;
		for (EdgeCursor ec = wGraph.getGraph().edges(); ec.ok(); ec.next())
			maxWeight = Math.max(maxWeight, wGraph.getWeight(ec.edge()));
	}

	/**
	 * Weighted performance if both nodes belong to the pool
	 */
	@Override
	public double getCoefficient(Node u, Node v) {
		// With the largest weight M as scale, a pair apart costs its weight w and a pair together
		// costs M - w, so putting u and v together gains 2w - M.
		double coeff = 2 * wGraph.getAdjacency(u, v) - maxWeight;

		return coeff;
	}

}
