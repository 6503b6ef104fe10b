package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;

import y.base.Node;

/**
 * Class for solving partial ILPs with performance.
 *
 */
public class PartialPerformance implements PartialObjectiveFunction {

	/**
	 * Always 0, so every variable has a zero objective weight.
	 */
	public double getCoefficient(Node u, Cluster c) {
		//TODO: implement
		return 0;
	}

	public double getCoefficient(Node u, Node v) {
		//TODO: implement
		return 0;
	}

	public double getCoefficient(Cluster c, Cluster d) {
		//TODO: implement
		return 0;
	}

}
