package de.teltadex.algo.clustering.linearprogram;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.linearprogram.objective.ModularityObjectiveFunction;
import de.teltadex.algo.clustering.linearprogram.objective.WeightedModularityObjectiveFunction;
import de.teltadex.algo.graphs.GraphInterpretation;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import y.base.Graph;
import y.base.Node;

/**
 * Simple exact modularity clustering algorithm (metric or equivalence LP), using LPSolve.
 *
 */
public class ExactModularityLPSolve extends LPSolveAlgorithm {

	boolean metricModel;
	boolean considerEdgeWeights;
	int tuningMode;

	/**
	 * Creates a modularity clustering algorithm. 
	 * @param metricModel a flag used to determine if metric (or equivalence relation) clustering should be used
	 * @param tuningMode tuning mode to that was specified
	 * @param considerEdgeWeights whether to consider edge weights, or simple count inter cluster edges
	 */
	public ExactModularityLPSolve(boolean metricModel, 
			int tuningMode, boolean considerEdgeWeights) {

		this.metricModel = metricModel;
		this.considerEdgeWeights = considerEdgeWeights;
		this.tuningMode = tuningMode;
	}

	/**
	 * Creates a modularity clustering algorithm. 
	 * 
	 * @param metricModel a flag used to determine if metric (or equivalence relation) clustering should be used
	 * @param considerEdgeWeights whether to consider edge weights, or simple count inter cluster edges
	 */
	public ExactModularityLPSolve(boolean metricModel, boolean considerEdgeWeights) {

		this.metricModel = metricModel;
		this.considerEdgeWeights = considerEdgeWeights;
		this.tuningMode = 0;
	}

	@Override
	protected LpSolve createLP(Graph graph, GraphInterpretation graphInt) throws LpSolveException {
		LpSolve myLP = null;
		// The metric model minimises distances and the equivalence model maximises "same cluster"
		// values, which is why metricModel is also passed as asMinimization below.
		if (metricModel)
			myLP = LPSolveGenerator.makeMetricClustering(graph, true);
		else
			myLP = LPSolveGenerator.makeEquivalenceClustering(graph, true);
		
		
		
		GraphObjectiveFunction myObjectiveFunction = null;
		if (considerEdgeWeights)
			myObjectiveFunction = new WeightedModularityObjectiveFunction(graphInt);
		else
			myObjectiveFunction = new ModularityObjectiveFunction(graph);

		LPSolveGenerator.addObjectiveFunction(myLP,graph,myObjectiveFunction, metricModel);
		return myLP;

	}

	@Override
	protected void run(Clustering clustering, double[] solution) {
		// n must equal nodes.length, so that getPos uses the same layout as the generator.
		int n = clustering.getGraph().nodeCount();
		Node[] nodes = clustering.getGraph().getNodeArray();
		clustering.resetSingletons();
		for (int i = 0; i < nodes.length; i++) {
			for (int j = i+1; j < nodes.length; j++) {
				// getPos gives a 0-based index, whereas the generator uses getPos+1 as the LPSolve
				// column; this works only if the solution array is 0-based, one entry per column.
				int ij = LPSolveGenerator.getPos(i, j, n);
				// Exact comparison: lp_solve rounds integer columns in its solution, so values are 0 or 1.
				if ((metricModel && solution[ij] <= 0.)
							|| (!metricModel && solution[ij] >= 1.)) {
						clustering.merge(nodes[i], nodes[j]);
					}
			}
		}
	}



}
