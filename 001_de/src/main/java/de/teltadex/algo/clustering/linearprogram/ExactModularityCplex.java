/*
 * Builds an integer program with one variable per node pair for modularity clustering, then turns
 * the solved values back into a clustering. createLP clears name2variable and creates the pair
 * variables. It then adds the constraint set chosen by metricModel and tuningMode, and finally
 * sets an objective built either from edge weights or from the plain graph. run looks each pair
 * variable up in the same name2variable map by the name X(i,j), so it depends on createLP having
 * filled that map. Pairs whose value marks them as one cluster are merged into a clustering that
 * starts from singletons.
 */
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
 * A cplex algorithm for exact modularity clustering algorithm (metric or equivalence LP).
 *
 */
public class ExactModularityCplex extends CplexAlgorithm {

	/**
	 * When true, a pair variable is a distance and 0 means the pair shares a cluster; when false,
	 * 1 means it does. run reads the values that way, and createLP picks its constraint switch by
	 * this flag.
	 */
	boolean metricModel;
	/**
	 * Chooses WeightedModularityObjectiveFunction, built from the graph interpretation, instead of
	 * ModularityObjectiveFunction, built from the plain graph.
	 */
	boolean considerEdgeWeights;
	/**
	 * Selects the constraint set in createLP: cases 0 to 8 in the metric model, 0 and 1 in the
	 * equivalence model; any other value adds no constraints beyond the pair variables.
	 */
	int tuningMode;

	/**
	 * Creates a modularity clustering algorithm. 
	 * @param metricModel a flag used to determine if metric (or equivalence relation) clustering should be used
	 * @param tuningMode tuning mode that was specified 
	 * @param considerEdgeWeights whether to consider edge weights, or simple count inter cluster edges
	 */
	public ExactModularityCplex(boolean metricModel, int tuningMode, boolean considerEdgeWeights) {
		this.metricModel = metricModel;
		this.considerEdgeWeights = considerEdgeWeights;
		this.tuningMode = tuningMode;
	}

	/**
	 * Creates a modularity clustering algorithm. 
	 * @param metricModel a flag used to determine if metric (or equivalence relation) clustering should be used
	 * @param considerEdgeWeights whether to consider edge weights, or simple count inter cluster edges
	 */
	public ExactModularityCplex(boolean metricModel, boolean considerEdgeWeights) {
		// Uses tuning mode 0, the first case of either switch in createLP.
		this.metricModel = metricModel;
		this.considerEdgeWeights = considerEdgeWeights;
		this.tuningMode = 0;
	}

	/**
	 * Returns a new model; name2variable is both an output and shared state, because run later
	 * fetches the solved variables from it by name.
	 */
	@Override
	protected  IloCplex createLP(Graph graph, GraphInterpretation graphInt, Map<String, IloNumVar> name2variable) throws IloException {
		// Clearing first keeps entries from an earlier model from staying next to the new ones.
		name2variable.clear();
		// Each generator call takes the model and returns it, so every step reassigns myLP and the
		// calls run in the order the constraints are added.
		IloCplex myLP = CplexGenerator.generateEdgeVariables(graph,true,name2variable);
		System.out.println("Adding constraints");
		if(metricModel) {
			// Metric modes combine the same steps: 2 and 5 add constraints over the pair variables
			// alone, 5 lazily. The others first add association variables and then per-cluster
			// constraints, added lazily in 4, 6 and 8. Modes 1, 3, 4 and 6 add user cuts, and 0, 3
			// and 6 add symmetry breaking.
			switch(tuningMode) {
			case 0: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP); //Assocatioan Variables
				myLP = CplexGenerator.addPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				myLP = CplexGenerator.breakMetricNodeClusterSymmetries(myLP, graph, true, name2variable);
				break;
			case 1: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP); //Assocatioan Variables
				myLP = CplexGenerator.addPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				myLP = CplexGenerator.addUserCutMetricClusteringConstraints(myLP,graph,true,name2variable);
				break;
			case 2: 
				myLP = CplexGenerator.addMetricClusteringConstraints(myLP,graph,true, name2variable);
				break;
			case 3: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP); //Assocatioan Variables
				myLP = CplexGenerator.addPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				myLP = CplexGenerator.breakMetricNodeClusterSymmetries(myLP, graph, true, name2variable);
				myLP = CplexGenerator.addUserCutMetricClusteringConstraints(myLP,graph,true,name2variable);
				break;
			case 4: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP);//Assocatioan Variables
				myLP = CplexGenerator.addLazyPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				myLP = CplexGenerator.addUserCutMetricClusteringConstraints(myLP,graph,true,name2variable);
				break;
			case 5: 
				myLP = CplexGenerator.addLazyMetricClusteringConstraints(myLP,graph,true, name2variable);
				break;
			case 6: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP); //Assocatioan Variables
				myLP = CplexGenerator.addLazyPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				myLP = CplexGenerator.addUserCutMetricClusteringConstraints(myLP,graph,true,name2variable);
				myLP = CplexGenerator.breakMetricNodeClusterSymmetries(myLP, graph, true, name2variable);
				break;
			case 7: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP); //Assocatioan Variables
				myLP = CplexGenerator.addPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				break;
			case 8: 
				myLP = CplexGenerator.generateAdditionalNodeClusterAssocVariables(graph,true,name2variable,myLP); //Assocatioan Variables
				myLP = CplexGenerator.addLazyPerClusterMetricClusteringConstraints(myLP,graph,true,name2variable);
				break;
			}
		} else {
			// Mode 0 adds the plain equivalence constraints and mode 1 the tighter variant.
			switch(tuningMode) {
			case 0:
				myLP = CplexGenerator.addEquivalenceClusteringConstraints(myLP,graph,true, name2variable);
				break; 
			case 1: 
				myLP = CplexGenerator.addTighterEquivalenceClusteringConstraints(myLP,graph,true, name2variable);
				break;
			}
		}
		System.out.println("Done with adding constraints");
		GraphObjectiveFunction myObjectiveFunction = null;
		if (considerEdgeWeights)
			myObjectiveFunction = new WeightedModularityObjectiveFunction(graphInt);
		else
			myObjectiveFunction = new ModularityObjectiveFunction(graph);

		// metricModel is passed on so the objective is built for the meaning the pair variables
		// have in this model.
		myLP = CplexGenerator.addObjectiveFunction(myLP,graph,myObjectiveFunction, metricModel, name2variable);
		return myLP;
	}

	/**
	 * Math.round absorbs solver tolerance, so a value such as 0.9999999 rounds to 1 and 0.0000001
	 * rounds to 0 before the test.
	 */
	@Override
	protected void run(Clustering clustering, IloCplex cplex,
			Map<String, IloNumVar> name2variable) throws IloException{
		// Starting from singletons drops any earlier assignment, so the result comes only from the
		// solved pair values.
		clustering.resetSingletons();
		Node[] nodes = clustering.getGraph().getNodeArray();
		for (int i = 0; i < nodes.length; i++) {
			for (int j = i+1; j < nodes.length; j++) {
				// The name uses array positions with i<j, so it has to match the node order and
				// naming used when the variables were created.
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
