package de.teltadex.algo.clustering.linearprogram;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.linearprogram.objective.ModularityObjectiveFunction;
import de.teltadex.algo.clustering.linearprogram.objective.WeightedModularityObjectiveFunction;
import de.teltadex.algo.graphs.GraphInterpretation;

import ilog.concert.IloException;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;

import java.util.Map;

import y.base.Graph;
import y.base.Node;

/**
 * Simple exact modularity clustering algorithm (metric or equivalence LP), using ILOG cplex.
 *
 */
public class ExactModularityTunedCplex extends CplexAlgorithm {

	boolean metricModel;
	boolean considerEdgeWeights;
	int tuningMode;

	/**
	 * Creates a modularity clustering algorithm. 
	 * @param metricModel a flag used to determine if metric (or equivalence relation) clustering should be used
	 * @param tuningMode tuning mode to that was specified
	 * @param considerEdgeWeights whether to consider edge weights, or simple count inter cluster edges
	 */
	public ExactModularityTunedCplex(boolean metricModel, 
			int tuningMode, boolean considerEdgeWeights) {

		this.metricModel = metricModel;
		this.considerEdgeWeights = considerEdgeWeights;
		this.tuningMode = tuningMode;

	}

	@Override
	protected  IloCplex createLP(Graph graph, GraphInterpretation graphInt, Map<String, IloNumVar> name2variable) throws IloException {

		// Clears the map so the "X(i,j)" entries belong only to this model.
		name2variable.clear();
		IloCplex myLP = CplexGenerator.generateEdgeVariables(graph,true,name2variable);
		
		
		
		if(metricModel) {
		
			// The metric model always uses the lazy triangle constraints here; tuningMode is
			// stored but has no effect in this class.
			myLP = CplexGenerator.addLazyMetricClusteringConstraints(myLP,graph,true, name2variable);
		}

		else
			myLP = CplexGenerator.addEquivalenceClusteringConstraints(myLP,graph,true, name2variable);


		GraphObjectiveFunction myObjectiveFunction = null;
		if (considerEdgeWeights)
			myObjectiveFunction = new WeightedModularityObjectiveFunction(graphInt);
		else
			myObjectiveFunction = new ModularityObjectiveFunction(graph);

		// metricModel selects minimisation, since metric distances are minimised and equivalence
		// values are maximised.
		myLP = CplexGenerator.addObjectiveFunction(myLP,graph,myObjectiveFunction, metricModel, name2variable);
		return myLP;
	}

	@Override
	protected void run(Clustering clustering, IloCplex cplex, Map<String, IloNumVar> name2variable) throws IloException {
		clustering.resetSingletons();
		Node[] nodes = clustering.getGraph().getNodeArray();
		for (int i = 0; i < nodes.length; i++) {
			for (int j = i+1; j < nodes.length; j++) {
				IloNumVar var = name2variable.get("X("+i+","+j+")");
				try {
					double value = cplex.getValue(var);

					// metric model: distance 0 means same cluster; equivalence model: 1 means same cluster
					if ((metricModel && Math.round(value) <= 0) 
							|| (!metricModel && Math.round(value) >= 1)) {
						clustering.merge(nodes[i], nodes[j]);
					}
				} catch (IloCplex.UnknownObjectException uoe) {
					StringBuffer cache = new StringBuffer();
					cache.append("could not read variable X("+i+","+j+") due to "+uoe.toString());
					for (StackTraceElement ste : uoe.getStackTrace()) 
						cache.append(ste.toString());
					logger.warn(cache.toString());
				}
			}
		}
	}

}
