/*
 * Builds an exact modularity solver from the "Exact Modularity" option section, choosing between
 * an LP-Solve and a Cplex implementation. Both receive the metric-model flag and the edge-weight
 * flag, and the run uses the default clustering.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.linearprogram.ExactModularityCplex;
import de.teltadex.algo.clustering.linearprogram.ExactModularityLPSolve;

import y.option.OptionHandler;

/**
 * Module for exact modularity clustering
 */
public class ExactModularityModule extends AlgorithmModule {
	private static final String ILP_M_METRIC = "metric model";

	private static final String ILP_M_SOLVER = "solver";

	private static final String[] ILP_M_SOLVERS = { "LP-Solve", "Cplex" };

	private static final String CONSIDEREDGEWEIGTHS = "Consider Edge Weigths";

	public ExactModularityModule() {
		super("ILP Modularity", "Morgan Testname", "Clusters nodes using modularity.", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("Exact Modularity");
		// Index 0 selects LP-Solve. Every other index falls to the default branch and selects
		// Cplex, which also receives a fixed 0 as its middle argument.
		switch (op.getEnum(ILP_M_SOLVER)) {
			case 0:
				return new ExactModularityLPSolve(op.getBool(ILP_M_METRIC), op.getBool(CONSIDEREDGEWEIGTHS));
			default:
				return new ExactModularityCplex(op.getBool(ILP_M_METRIC), 0, op.getBool(CONSIDEREDGEWEIGTHS));
		}
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("Exact Modularity");
		op.addBool(ILP_M_METRIC, true);
		// The solver defaults to index 1, so Cplex is used unless the user switches it. The metric
		// model defaults to on and edge weights to off.
		op.addEnum(ILP_M_SOLVER, ILP_M_SOLVERS, 1);
		op.addBool(CONSIDEREDGEWEIGTHS, false);

		op.addOptionHandler(super.createOptionHandler(), "");
		return op;
	}

}
