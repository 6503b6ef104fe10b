package de.teltadex.algo.clustering.linearprogram;

import ilog.concert.IloConstraint;
import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;

import java.util.Map;

import y.base.Graph;
import y.base.Node;

/**
 * Variables are keyed by strings built from node positions in graph.getNodeArray(). "X(i,j)"
 * always has i<j and "Y(i,l)" pairs node i with cluster slot l. Every method here rebuilds these
 * keys with the same format and index order, so the graph's node order must not change between
 * calls.
 */
public class CplexGenerator {

	/**
	 * Creates a new model with one X variable per unordered node pair, C(n,2) in total. For
	 * example, 4 nodes give 6 variables, X(0,1) to X(2,3). With asILP the variables are binary;
	 * otherwise they are continuous in [0,1].
	 */
	public static IloCplex generateEdgeVariables(Graph graph, boolean asILP,
			Map<String, IloNumVar> name2variable) throws IloException {
		if (graph == null) {
			throw new IllegalArgumentException(
					"cannot create an LP for an empty graph");
		}
		if (name2variable == null) {
			throw new IllegalArgumentException(
					"cannot create an LP without storing name-variable relations");
		}
		
		/** clear the map, to avoid multiple calls causing too many variables*/
		name2variable.clear();

		IloCplex myLP = new IloCplex();

		IloNumVar curVariable;

		/** the nodes of the given graph provide the input */
		Node[] vertices = graph.getNodeArray();

		/** now, add one variable for each potential edge */
		for (int i = 0; i < vertices.length; i++) {
			// Starting at i+1 skips self-pairs and mirrored pairs, so only keys with i<j exist.
			for (int j = i + 1; j < vertices.length; j++) {
				String name = new StringBuilder("X(").append(i).append(",")
						.append(j).append(")").toString();

				// store it as integer variable
				if (asILP) {
					curVariable = myLP.boolVar(name);
				}
				// store it as numeric variable
				else {
					curVariable = myLP.numVar(0.0, 1.0, name);
				}

				// store name-variable relation in map
				name2variable.put(name, curVariable);
			}
		}

		return myLP;
	}

	/**
	 * Uses graph.N() as the cluster bound, which allows as many cluster slots as there are nodes.
	 */
	public static IloCplex generateAdditionalNodeClusterAssocVariables(
			Graph graph, boolean asILP, Map<String, IloNumVar> name2variable,
			IloCplex myLP) throws IloException {
		return generateAdditionalNodeClusterAssocVariables(graph, asILP,
				name2variable, myLP, graph.N());
	}

	// TODO make test?
	// TODO document
	public static IloCplex generateAdditionalNodeClusterAssocVariables(
			Graph graph, boolean asILP, Map<String, IloNumVar> name2variable,
			IloCplex myLP, int maxClustCount) throws IloException {
		if (graph == null) {
			throw new IllegalArgumentException(
					"cannot add n-c-constraints to an LP for an empty graph");
		}
		if (name2variable == null) {
			throw new IllegalArgumentException(
					"cannot add n-c-constraints without storing name-variable relations");
		}
		// An empty map means the X variables have not been created yet. Without them the Y
		// variables would be added to a model with no pair variables.
		if (name2variable.size() == 0) {
			throw new IllegalArgumentException(
					"cannot add n-c-constraints without having any name-variable relations");
		}

		IloNumVar curVariable;

		/** the nodes of the given graph provide the input */
		Node[] vertices = graph.getNodeArray();
		// There are never more cluster slots than nodes. For example, maxClustCount=10 with 4
		// nodes gives k=4, so 4*4=16 Y variables.
		int k = Math.min(maxClustCount, vertices.length);

		/** now, add one variable for each node-cluster pair */
		// for each node
		for (int i = 0; i < graph.N(); i++) {
			// add one variable for each potential cluster
			for (int l = 0; l < k; l++) {
				// Cluster slots l run over 0..k-1. The per-cluster and symmetry methods must use
				// the same maxClustCount so that their lookups match these keys.
				String name = new StringBuilder("Y(").append(i).append(",")
						.append(l).append(")").toString();

				// store it as integer variable
				if (asILP) {
					curVariable = myLP.boolVar(name);
				}
				// store it as numeric variable
				else {
					curVariable = myLP.numVar(0.0, 1.0, name);
				}

				// store name-variable relation in map
				name2variable.put(name, curVariable);
			}
		}

		return myLP;
	}

	/**
	 * adds the following constraints to the complete integer program:
	 * X_{i,j}-2X_{i,k}+X_{j,k}\leq1 \forall i,j,k in V,i<j<k
	 * X_{i,j}+X_{i,k}-2X_{j,k}\leq1 \forall i,j,k in V,i<j<k
	 * -2X_{i,j}+X_{i,k}+X_{j,k}\leq1 \forall i,j,k in V,i<j<k
	 * 
	 * @param myLP
	 * @param graph
	 * @param asILP
	 * @param names2variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addEquivalenceClusteringConstraints(IloCplex myLP,
			Graph graph, boolean asILP, Map<String, IloNumVar> names2variables)
			throws IloException {

		// For binary X, each row below means that if two pairs of a triple have value 1, the third
		// must too. For example, X(i,j)=X(j,k)=1 gives 2-2*X(i,k)<=1, so X(i,k)>=0.5, which forces
		// 1.
		IloNumVar Xij, Xik, Xjk;
		IloLinearNumExpr constraint;

		// loop through each triple
		Node[] vertices = graph.getNodeArray();
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				// A key that was never generated makes get return null, so the X variables must
				// exist for every index pair.
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());
				for (int k = j + 1; k < vertices.length; k++) {
					Xik = names2variables.get(new StringBuilder("X(").append(i)
							.append(",").append(k).append(")").toString());
					Xjk = names2variables.get(new StringBuilder("X(").append(j)
							.append(",").append(k).append(")").toString());

					/** X_{i,j}-2X_{i,k}+X_{j,k} \leq 1 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, -2.0);
					constraint.addTerm(Xjk, 1.0);
					myLP.addLe(constraint, 1.0);

					/** X_{i,j}+X_{i,k}-2X_{j,k} \leq 1 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, -2.0);
					myLP.addLe(constraint, 1.0);

					/** -2X_{i,j}+X_{i,k}+X_{j,k}\leq 1 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -2.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, 1.0);
					myLP.addLe(constraint, 1.0);
				}
			}
		}

		return myLP;
	}

	/**
	 * adds the following constraints to the complete integer program:
	 * X_{i,j}-X_{i,k}+X_{j,k}\leq1 \forall i,j,k in V,i<j<k
	 * X_{i,j}+X_{i,k}-X_{j,k}\leq1 \forall i,j,k in V,i<j<k
	 * -X_{i,j}+X_{i,k}+X_{j,k}\leq1 \forall i,j,k in V,i<j<k
	 * 
	 * @param myLP
	 * @param graph
	 * @param asILP
	 * @param names2variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addTighterEquivalenceClusteringConstraints(
			IloCplex myLP, Graph graph, boolean asILP,
			Map<String, IloNumVar> names2variables) throws IloException {

		// Same three rows per triple as addEquivalenceClusteringConstraints, but with coefficient
		// -1 instead of -2. With X(i,j)=X(j,k)=1 this forces X(i,k)>=1 directly, so the LP
		// relaxation is tighter.
		IloNumVar Xij, Xik, Xjk;
		IloLinearNumExpr constraint;

		// loop through each triple
		Node[] vertices = graph.getNodeArray();
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());
				for (int k = j + 1; k < vertices.length; k++) {
					Xik = names2variables.get(new StringBuilder("X(").append(i)
							.append(",").append(k).append(")").toString());
					Xjk = names2variables.get(new StringBuilder("X(").append(j)
							.append(",").append(k).append(")").toString());

					/** X_{i,j}-X_{i,k}+X_{j,k} \leq 1 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, -1.0);
					constraint.addTerm(Xjk, 1.0);
					myLP.addLe(constraint, 1.0);

					/** X_{i,j}+X_{i,k}-X_{j,k} \leq 1 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, -1.0);
					myLP.addLe(constraint, 1.0);

					/** -X_{i,j}+X_{i,k}+X_{j,k}\leq 1 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, 1.0);
					myLP.addLe(constraint, 1.0);
				}
			}
		}

		return myLP;
	}

	/**
	 * adds all triangle constraints to the LP
	 * 
	 * @param myLP
	 * @param graph
	 * @param asILP
	 * @param names2variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addMetricClusteringConstraints(IloCplex myLP,
			Graph graph, boolean asILP, Map<String, IloNumVar> names2variables)
			throws IloException {

		// start by defining all variables needed
		IloNumVar Xij, Xik, Xjk;
		IloLinearNumExpr constraint;

		// loop through each potential triple
		Node[] vertices = graph.getNodeArray();
		// One triangle inequality per ordering of each triple i<j<k, giving 3*C(n,3) constraints.
		// For example, 4 nodes give 12.
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());
				for (int k = j + 1; k < vertices.length; k++) {
					Xik = names2variables.get(new StringBuilder("X(").append(i)
							.append(",").append(k).append(")").toString());
					Xjk = names2variables.get(new StringBuilder("X(").append(j)
							.append(",").append(k).append(")").toString());

					/** X_{i,j}-X_{i,k}+X_{j,k} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, -1.0);
					constraint.addTerm(Xjk, 1.0);
					myLP.addGe(constraint, 0.0);

					/** X_{i,j}+X_{i,k}-X_{j,k} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, -1.0);
					myLP.addGe(constraint, 0.0);

					/** -X_{i,j}+X_{i,k}+X_{j,k}\geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, 1.0);
					myLP.addGe(constraint, 0.0);
				}
			}
		}

		return myLP;
	}

	// TODO doc
	// TODO test?!
	public static IloCplex addUserCutMetricClusteringConstraints(IloCplex myLP,
			Graph graph, boolean asILP, Map<String, IloNumVar> names2variables)
			throws IloException {

		// start by defining all variables needed
		IloNumVar Xij, Xik, Xjk;
		IloLinearNumExpr constraint;

		// allocate the user cuts
		Node[] vertices = graph.getNodeArray();
		// Three cuts per triple: 3*n(n-1)(n-2)/6 simplifies to n(n-1)(n-2)/2. For example, n=4
		// gives 12, which matches the number of writes in the loop.
		int numOfUserCuts = vertices.length * (vertices.length - 1)
				* (vertices.length - 2) / 2;
		IloConstraint[] myUserCuts = new IloConstraint[numOfUserCuts];
		int userCutCounter = 0;

		// loop through each potential triple
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());
				for (int k = j + 1; k < vertices.length; k++) {
					Xik = names2variables.get(new StringBuilder("X(").append(i)
							.append(",").append(k).append(")").toString());
					Xjk = names2variables.get(new StringBuilder("X(").append(j)
							.append(",").append(k).append(")").toString());

					/** X_{i,j}-X_{i,k}+X_{j,k} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, -1.0);
					constraint.addTerm(Xjk, 1.0);
					// Each constraint is added to the model through addGe and is also recorded so
					// that it can be handed to the user cut pool.
					myUserCuts[userCutCounter++] = myLP.addGe(constraint, 0.0);

					/** X_{i,j}+X_{i,k}-X_{j,k} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, -1.0);
					myUserCuts[userCutCounter++] = myLP.addGe(constraint, 0.0);

					/** -X_{i,j}+X_{i,k}+X_{j,k}\geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, 1.0);
					myUserCuts[userCutCounter++] = myLP.addGe(constraint, 0.0);
				}
			}
		}

		// now add these user cuts to the pool
		System.out.println("Adding user cuts to the pool");
		myLP.addUserCuts(myUserCuts);
		System.out.println("Done with adding user cuts to the pool");

		return myLP;
	}

	public static IloCplex addLazyMetricClusteringConstraints(IloCplex myLP,
			Graph graph, boolean asILP, Map<String, IloNumVar> names2variables)
			throws IloException {

		// start by defining all variables needed
		IloNumVar Xij, Xik, Xjk;
		IloLinearNumExpr constraint;

		// allocate the lazy constraints
		Node[] vertices = graph.getNodeArray();
		// One slot per triple, C(n,3), because only the third row of each triple is recorded. For
		// example, n=4 gives 4.
		int numOfLazies = vertices.length * (vertices.length - 1)
				* (vertices.length - 2) / 6;
		IloConstraint[] myLazyConstraints = new IloConstraint[numOfLazies];
		int lazyCounter = 0;

		// loop through each potential triple
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());
				for (int k = j + 1; k < vertices.length; k++) {
					Xik = names2variables.get(new StringBuilder("X(").append(i)
							.append(",").append(k).append(")").toString());
					Xjk = names2variables.get(new StringBuilder("X(").append(j)
							.append(",").append(k).append(")").toString());

					/** X_{i,j}-X_{i,k}+X_{j,k} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, -1.0);
					constraint.addTerm(Xjk, 1.0);
					// The first two rows go into the model only; they never enter the lazy pool.
					myLP.addGe(constraint, 0.0);

					/** X_{i,j}+X_{i,k}-X_{j,k} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, -1.0);
					myLP.addGe(constraint, 0.0);

					/** -X_{i,j}+X_{i,k}+X_{j,k}\geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -1.0);
					constraint.addTerm(Xik, 1.0);
					constraint.addTerm(Xjk, 1.0);
					// the third one is also kept as a lazy constraint
					myLazyConstraints[lazyCounter++] = myLP.addGe(constraint,
							0.0);
				}
			}
		}

		// now add these lazy constraints to the pool
		System.out.println("Adding lazy constraints to the pool");
		myLP.addLazyConstraints(myLazyConstraints);
		System.out.println("Done with adding lazy constraints to the pool");

		return myLP;
	}

	// TODO Docs and test!
	public static IloCplex addPerClusterMetricClusteringConstraints(
			IloCplex myLP, Graph graph, boolean asILP,
			Map<String, IloNumVar> names2variables) throws IloException {
		return addPerClusterMetricClusteringConstraints(myLP, graph, asILP,
				names2variables, graph.N());
	}

	// TODO Docs and test!
	public static IloCplex addPerClusterMetricClusteringConstraints(
			IloCplex myLP, Graph graph, boolean asILP,
			Map<String, IloNumVar> names2variables, int maxClustCount)
			throws IloException {

		// start by defining all variables needed
		IloNumVar Xij, Yil, Yjl;
		IloLinearNumExpr constraint;

		// loop through each node pair and cluster
		Node[] vertices = graph.getNodeArray();
		// This must equal the k used when the Y variables were generated, or the Y lookups will
		// not find their keys.
		int k = Math.min(maxClustCount, vertices.length);

		// create 3 * k * C(n,2) constraints
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());

				for (int l = 0; l < k; l++) {
					Yil = names2variables.get(new StringBuilder("Y(").append(i)
							.append(",").append(l).append(")").toString());
					Yjl = names2variables.get(new StringBuilder("Y(").append(j)
							.append(",").append(l).append(")").toString());

					/** X_{i,j}-Y_{i,l}+Y_{j,l} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Yil, -1.0);
					constraint.addTerm(Yjl, 1.0);
					myLP.addGe(constraint, 0.0);

					/** X_{i,j}+Y_{i,l}-Y_{j,l} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Yil, 1.0);
					constraint.addTerm(Yjl, -1.0);
					myLP.addGe(constraint, 0.0);

					/** -X_{i,j}+Y_{i,l}+Y_{j,l} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -1.0);
					constraint.addTerm(Yil, 1.0);
					constraint.addTerm(Yjl, 1.0);
					myLP.addGe(constraint, 0.0);
				}
			}
		}

		// now, also add one sum constraint per node
		for (int i = 0; i < vertices.length; i++) {
			constraint = myLP.linearNumExpr();
			for (int l = 0; l < k; l++) {
				Yil = names2variables.get(new StringBuilder("Y(").append(i)
						.append(",").append(l).append(")").toString());
				constraint.addTerm(Yil, 1.0);
			}
			// With binary Y, a sum of k-1 leaves exactly one Y(i,l) at 0 for each node. For
			// example, k=3 gives a sum of 2, so one slot is 0 and two are 1.
			myLP.addEq(constraint, k - 1);
		}

		return myLP;
	}

	// TODO Docs and test!
	public static IloCplex addLazyPerClusterMetricClusteringConstraints(
			IloCplex myLP, Graph graph, boolean asILP,
			Map<String, IloNumVar> names2variables) throws IloException {
		return addLazyPerClusterMetricClusteringConstraints(myLP, graph, asILP,
				names2variables, graph.N());
	}

	// TODO Docs and test!
	public static IloCplex addLazyPerClusterMetricClusteringConstraints(
			IloCplex myLP, Graph graph, boolean asILP,
			Map<String, IloNumVar> names2variables, int maxClustCount)
			throws IloException {

		// start by defining all variables needed
		IloNumVar Xij, Yil, Yjl;
		IloLinearNumExpr constraint;

		// allocate the lazy constraints
		Node[] vertices = graph.getNodeArray();
		int k = Math.min(maxClustCount, vertices.length);
		// One slot per pair and cluster, C(n,2)*k, because only the third row per pair and cluster
		// is recorded. For example, n=4 and k=2 give 12.
		int numOfLazies = (vertices.length * (vertices.length - 1)) / 2 * k;
		IloConstraint[] myLazyConstraints = new IloConstraint[numOfLazies];
		int lazyCounter = 0;

		// create 3 * k * C(n,2) constraints
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				Xij = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());

				for (int l = 0; l < k; l++) {
					Yil = names2variables.get(new StringBuilder("Y(").append(i)
							.append(",").append(l).append(")").toString());
					Yjl = names2variables.get(new StringBuilder("Y(").append(j)
							.append(",").append(l).append(")").toString());

					/** X_{i,j}-Y_{i,l}+Y_{j,l} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Yil, -1.0);
					constraint.addTerm(Yjl, 1.0);
					myLP.addGe(constraint, 0.0);

					/** X_{i,j}+Y_{i,l}-Y_{j,l} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, 1.0);
					constraint.addTerm(Yil, 1.0);
					constraint.addTerm(Yjl, -1.0);
					myLP.addGe(constraint, 0.0);

					/** -X_{i,j}+Y_{i,l}+Y_{j,l} \geq 0 */
					constraint = myLP.linearNumExpr();
					constraint.addTerm(Xij, -1.0);
					constraint.addTerm(Yil, 1.0);
					constraint.addTerm(Yjl, 1.0);
					myLazyConstraints[lazyCounter++] = myLP.addGe(constraint,
							0.0);
				}
			}
		}

		// now add these lazy constraints to the pool
		System.out.println("Adding lazy constraints to the pool");
		myLP.addLazyConstraints(myLazyConstraints);
		System.out.println("Done with adding lazy constraints to the pool");

		// now, also add one sum constraint per node as non-lazy
		for (int i = 0; i < vertices.length; i++) {
			constraint = myLP.linearNumExpr();
			for (int l = 0; l < k; l++) {
				Yil = names2variables.get(new StringBuilder("Y(").append(i)
						.append(",").append(l).append(")").toString());
				constraint.addTerm(Yil, 1.0);
			}
			myLP.addEq(constraint, k - 1);
		}

		return myLP;
	}

	// TODO doc
	public static IloCplex breakMetricNodeClusterSymmetries(IloCplex myLP,
			Graph graph, boolean asILP, Map<String, IloNumVar> names2variables)
			throws IloException {
		return breakMetricNodeClusterSymmetries(myLP, graph, asILP,
				names2variables, graph.N());
	}
	
	// TODO doc
	public static IloCplex breakMetricNodeClusterSymmetries(IloCplex myLP,
			Graph graph, boolean asILP, Map<String, IloNumVar> names2variables,
			int maxClustCount) throws IloException {
		// break symmetries: fix Y(i,l) to 1 for every cluster l below i
		IloLinearNumExpr constraint;
		IloNumVar Yil;
		Node[] vertices = graph.getNodeArray();
		int k = Math.min(maxClustCount, vertices.length);
		for (int i = 0; i < k; i++) {
			// Fixing Y(i,l)=1 for every l<i leaves node i only slots l>=i. Node 0 gets no fixes,
			// and node 2 loses slots 0 and 1. The condition l<k keeps l within the generated
			// slots.
			for (int l = 0; l < k && l <= i - 1; l++) {
				Yil = names2variables.get(new StringBuilder("Y(").append(i)
						.append(",").append(l).append(")").toString());
				constraint = myLP.linearNumExpr();
				constraint.addTerm(Yil, 1.0);
				myLP.addEq(constraint, 1.0);
			}
		}
		
		return myLP;
	}
	
	/**
	 * adds the objective function given by 'objfct' to the given LP
	 * 
	 * @param myLP
	 * @param graph
	 * @param objfct
	 * @param asMinimization
	 * @param names2variables
	 * @return the given LP with new objective function
	 * @throws IloException
	 */
	public static IloCplex addObjectiveFunction(IloCplex myLP, Graph graph,
			GraphObjectiveFunction objfct, boolean asMinimization,
			Map<String, IloNumVar> names2variables) throws IloException {

		IloNumVar var;

		// the function is created node pair-wise
		IloLinearNumExpr objectiveFunction;
		// The objective covers only the X variables: one term per pair i<j, with a coefficient
		// taken from objfct for the matching nodes.
		Node[] nodes = graph.getNodeArray();
		objectiveFunction = myLP.linearNumExpr();

		// loop through each pair of nodes
		for (int i = 0; i < nodes.length; i++) {
			for (int j = i + 1; j < nodes.length; j++) {

				// access the corresponding variable
				var = names2variables.get(new StringBuilder("X(").append(i)
						.append(",").append(j).append(")").toString());

				/** add the variable to the objective function. in general, a coefficient
				 * must be given by the graph objective function.
				 */
				objectiveFunction.addTerm(var, objfct.getCoefficient(nodes[i],
						nodes[j]));
			}
		}

		// add the objective function to the given LP
		if (asMinimization)
			myLP.addMinimize(objectiveFunction);
		else
			myLP.addMaximize(objectiveFunction);

		return myLP;
	}

}
