package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;

import y.base.Node;
import y.base.NodeCursor;

/**
 * Class for solving partial ILPs with performance.
 *
 */
public class PartialPerformance implements PartialObjectiveFunction {

	/**
	 * Performance if u belongs to the pool and w to C: the sum of the pairwise coefficients
	 */
	public double getCoefficient(Node u, Cluster c) {
		double coefficient = 0.;
		NodeCursor nc = c.members();
		while (nc.ok()) {
			coefficient += getCoefficient(u, nc.node());
			nc.next();
		}
		return coefficient;
	}

	/**
	 * Performance if both nodes belong to the pool
	 */
	public double getCoefficient(Node u, Node v) {
		// Performance counts the pairs that are adjacent and together or not adjacent and apart,
		// so putting u and v together gains 1 if they are adjacent and loses 1 if not.
		if (u.getEdge(v) != null)
			return 1.;
		return -1.;
	}

	/**
	 * Performance if c is merged into d: the sum over all pairs across c and d
	 */
	public double getCoefficient(Cluster c, Cluster d) {
		double coefficient = 0.;
		NodeCursor nc = c.members();
		while (nc.ok()) {
			coefficient += getCoefficient(nc.node(), d);
			nc.next();
		}
		return coefficient;
	}

}
