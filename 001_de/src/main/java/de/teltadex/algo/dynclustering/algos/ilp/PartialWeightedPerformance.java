package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.graphs.WeightedGraph;

import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;

/**
 * Class that represents the weighted version of the Performance objective function.
 */
public class PartialWeightedPerformance implements PartialObjectiveFunction {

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
	 * Weighted performance if u belongs to the pool and w to C: the sum of the pairwise
	 * coefficients
	 */
	@Override
	public double getCoefficient(Node u, Cluster c) {
		double coeff = 0;
		NodeCursor nc = c.members();
		while (nc.ok()) {
			coeff += getCoefficient(u, nc.node());
			nc.next();
		}
		return coeff;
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

	/**
	 * Weighted performance if c is merged into d: the sum over all pairs across c and d
	 */
	@Override
	public double getCoefficient(Cluster c, Cluster d) {
		double coeff = 0;
		NodeCursor nc = c.members();
		while (nc.ok()) {
			coeff += getCoefficient(nc.node(), d);
			nc.next();
		}

		return coeff;
	}

}
