package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;

import y.base.Node;

/**
 * Class that represents the weighted version of the Performance objective function.
 * All coefficients are currently zero.
 */
public class PartialWeightedPerformance implements PartialObjectiveFunction {

	/**
	 * Every coefficient is zero, so this objective adds nothing to the ILP no matter which node or
	 * cluster pair is passed in.
	 */
	@Override
	public double getCoefficient(Node u, Cluster c) {
		double coeff = 0;
		return coeff;
	}

	@Override
	public double getCoefficient(Node u, Node v) {
		double coeff = 0;

		return coeff;
	}

	@Override
	public double getCoefficient(Cluster c, Cluster d) {
		double coeff = 0;

		return coeff;
	}

}
