/*
 * Re-clusters a dynamic graph locally by integer linear programming. After an edge is added,
 * removed or reweighted, the subset strategy marks nodes, freeNodes takes those nodes out of their
 * clusters, and run() builds a model over the freed pool nodes and the existing clusters, which
 * lp_solve or CPLEX then solves. Each 0/1 variable reads 0 as "together": X for a pair of pool
 * nodes, Y for a pool node and a cluster, and Z for a pair of clusters in the Merge variant. The
 * solution is written back in this order: pool nodes join clusters, clusters may merge, the
 * leftover pool becomes singletons, and then pool node pairs at 0 are merged.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.algos.ilp.PartialCplexGenerator;
import de.teltadex.algo.dynclustering.algos.ilp.PartialLpSolveGenerator;
import de.teltadex.algo.dynclustering.algos.ilp.PartialModularity;
import de.teltadex.algo.dynclustering.algos.ilp.PartialObjectiveFunction;
import de.teltadex.algo.dynclustering.algos.ilp.PartialPerformance;
import de.teltadex.algo.dynclustering.algos.ilp.PartialWeightedModularity;
import de.teltadex.algo.dynclustering.algos.ilp.PartialWeightedPerformance;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.graphs.EmailGraph;
import de.teltadex.algo.dynclustering.update.SubsetStrategy;
import de.teltadex.algo.dynclustering.util.RunTimer;
import de.teltadex.algo.dynclustering.util.YUtils;

import ilog.concert.IloException;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class PartialILP extends DynamicClusteringAlgorithm {

	/**
	 * Picks whether run() calls runLpSolve2 or runCplex.
	 */
	public static enum Solver {
		LpSolve, Cplex
	}

	// cluster objective function / clustering quality measure
	public static enum Objective {
		Modularity, WeightedModularity, Performance, WeightedPerformance
	}

	/**
	 * Merge adds a Z variable for each pair of existing clusters, with constraints tying Z to X
	 * and Y; NoMerge adds uniqueness constraints on each pool node's cluster variables instead.
	 */
	public static enum Variant {
		// existing clusters are never merged with each other
		NoMerge,
		// existing clusters may be merged with each other
		Merge,
	}

	/**
	 * The caller sets the public fields before calling getAlgorithm. Each call builds a new
	 * algorithm with the same SubsetStrategy instance, which that algorithm's constructor
	 * initializes again for itself.
	 */
	public static class Factory implements AlgorithmFactory {
		public PartialILP.Objective obj;
		public PartialILP.Solver solver;
		public SubsetStrategy strategy;
		public PartialILP.Variant variant;

		@Override
		public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
			return new PartialILP(dynGraph, solver, obj, variant, strategy);
		}
	}

	protected Solver solver;
	protected Objective objective;
	protected SubsetStrategy subsetStrategy;
	protected Variant variant;

	/**
	 * One CPLEX model object is created on the first runCplex and reused; clearModel empties it
	 * before each build.
	 */
	private IloCplex myLp = null;

	public PartialILP(DynamicGraph dynGraph, Solver solver, Objective objective, Variant variant, SubsetStrategy strategy) {
		super(dynGraph);
		this.solver = solver;
		this.objective = objective;
		this.variant = variant;
		this.subsetStrategy = strategy;
		// This binds the strategy to this algorithm, so a null strategy fails here with a
		// NullPointerException.
		this.subsetStrategy.initialize(this);
	}

	/**
	 * This callback and the other empty ones for clustering changes do nothing; only graph and
	 * weight changes start a re-solve.
	 */
	@Override
	protected void addEvent(boolean pool, Cluster cluster, NodeCursor nodes) {
	}

	@Override
	protected void deleteEvent(boolean pool, Cluster cluster) {
	}

	@Override
	protected void edgeCreationEvent(Edge edge) {
		// The order matters: the strategy marks nodes for the new edge, freeNodes pulls them out
		// of their clusters and clears the marks, then run() places them again. The timer covers
		// all three steps.
		timer.start();
		subsetStrategy.onEdgeCreation(edge);
		freeNodes();
		this.run();
		timer.stop();
	}

	@Override
	protected void edgeRemovalEvent(boolean before, Edge edge) {
		// The strategy is notified before removal, while the edge is still in the graph for it
		// to inspect. The re-solve runs after removal.
		if (before) {
			timer.start();
			subsetStrategy.onEdgeRemoval(edge);
			timer.stop();
		} else {
			// Nodes marked in the before-phase are freed only now, after the edge is gone, so the
			// model is built on the changed graph.
			timer.start();
			freeNodes();
			this.run();
			timer.stop();
		}
	}

	@Override
	protected void extractEvent(boolean pool, Cluster cluster, NodeCursor nodes) {
	}

	@Override
	protected void mergeEvent(boolean pool, Cluster first, Cluster second) {
	}

	@Override
	protected void moveEvent(boolean pool, Cluster from, Cluster to, NodeCursor nodes) {
	}

	@Override
	protected void newClusterEvent(boolean pool, Cluster cluster) {
	}

	@Override
	protected void newWeightsEvent() {
	}

	/**
	 * There is no re-solve and no timing; the new node stays a singleton unless a later event's
	 * strategy marks it.
	 */
	@Override
	protected void nodeCreationEvent(Node newNode) {
		// directly create a new cluster for the new node
		clustering.newCluster(newNode);
	}

	@Override
	protected void nodeRemovalEvent(boolean before, Node node) {
		// Only the before-phase is handled, while the node is still in the graph, and no re-solve
		// runs. The marks wait for the next edge or weight event, whose freeNodes skips nodes no
		// longer in the graph.
		if (before) {
			timer.start();
			subsetStrategy.onNodeRemoval(node);
			timer.stop();
		}
	}

	@Override
	protected void policyChanged(boolean pool) {
	}

	@Override
	protected void resetEvent(boolean pool) {
	}

	@Override
	protected void resetLargeClusterEvent(boolean pool, Cluster bigCluster) {
	}

	@Override
	protected void resetSingletonsEvent(boolean pool) {
	}

	@Override
	protected void splitEvent(boolean pool, Cluster cluster1, Cluster cluster2) {
	}

	@Override
	protected void weightChangedEvent(Edge edge, double oldWeight, double newWeight) {
		// This is the same mark, free and re-solve sequence as edge creation, with the old and new
		// weight passed to the strategy.
		timer.start();
		subsetStrategy.onWeightChange(edge, oldWeight, newWeight);
		freeNodes();
		this.run();
		timer.stop();
	}

	@Override
	public void onTimeStepEvent() {
		System.out.println(">> " + this.id() + " done after " + this.timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms] ");
	}

	protected void run() {
		System.out.println("<<<<<<<<<<< Running PartialILP for time " + this.dynGraph.t());
		// The objective function supplies the model's coefficients and is chosen by the enum.
		PartialObjectiveFunction objF = null;
		switch (objective) {
		case Modularity:
			objF = new PartialModularity(dynGraph, clustering);
			break;
		case WeightedModularity:
			// This throws ClassCastException unless the dynamic graph is an EmailGraph; its
			// weighted graph feeds the coefficients.
			EmailGraph emailGraph = (EmailGraph) dynGraph;
			objF = new PartialWeightedModularity(emailGraph.getWeightedGraph(), clustering);
			break;
		case Performance:
			// Unlike the other three objectives, this one is built without the graph or the
			// clustering.
			objF = new PartialPerformance();
			break;
		case WeightedPerformance:
			// Like WeightedModularity, it needs the dynamic graph to be an EmailGraph.
			objF = new PartialWeightedPerformance(((EmailGraph) dynGraph).getWeightedGraph());
			break;
		}
		// Only the lp_solve path runLpSolve2 is reached from here; the deprecated runLpSolve is
		// not called.
		switch (solver) {
		case LpSolve:
			runLpSolve2(objF);
			break;
		case Cplex:
			runCplex(objF);
			break;
		}
	}

	/**
	 * Each generator call returns the model and fills name2variable with variables named X(u,v),
	 * Y(u,c) and Z(c,d); after solving, the values are looked up by those names.
	 */
	protected void runCplex(PartialObjectiveFunction objF) {
		Map<String, IloNumVar> name2variable = new HashMap<String, IloNumVar>();
		try {
			if (myLp == null)
				myLp = new IloCplex();
			myLp.clearModel();
			// A null output stream silences the CPLEX log.
			myLp.setOut(null);

			if (variant == Variant.Merge) {
				myLp = PartialCplexGenerator.generateNodePairVariables(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.generateNodeClusterVariables(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.generateClusterPairVariables(myLp, clustering, true, name2variable);

				myLp = PartialCplexGenerator.addMetricNodeTripleConstraints(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addMetricNodePairClusterConstraints(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addMetricNodeClusterPairConstraints(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addMetricClusterTripleConstraints(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addPartialObjectiveFunction(myLp, clustering, objF, true, name2variable,
				/* mergeLikeStrategy */variant == Variant.Merge);

				myLp.solve();

				// The indices in the variable names are read as positions in these lists. For
				// example, with n=3 and k=2, Y(2,1) refers to the third pool node and the second
				// cluster.
				ArrayList<Node> nodes = YUtils.nodeCursor2ArrayList(clustering.poolNodes());
				ArrayList<Cluster> clusters = YUtils.gYCursor2ArrayList(clustering.clusters());
				int n = nodes.size();
				int k = clusters.size();

				for (int u = 0; u < n; u++) {
					for (int c = 0; c < k; c++) {
						IloNumVar Yuc = name2variable.get("Y(" + u + "," + c + ")");
						double value = myLp.getValue(Yuc);
						// A value below 0.001 counts as 0, so round-off on an integer variable
						// still means together. A node already placed by an earlier cluster in
						// this loop skips the rest.
						if (value < 0.001) {
							if (clustering.getCluster(nodes.get(u)) != null)
								continue;
							clustering.add(clusters.get(c), nodes.get(u));
						}
					}
				}

				// Clusters are merged through a member of each, taken before the first merge, so a
				// cluster already merged into another is reached through the one that holds it.
				ArrayList<Node> members = new ArrayList<Node>();
				for (Cluster C : clusters)
					members.add(C.aMember());
				// Z(c,d) exists only for c<d, giving one variable per unordered pair of clusters.
				for (int c = 0; c < k; c++) {
					for (int d = c + 1; d < k; d++) {
						IloNumVar Zcd = name2variable.get("Z(" + c + "," + d + ")");
						double value = myLp.getValue(Zcd);
						if (value < 0.001) {
							clustering.merge(members.get(c), members.get(d));
						}
					}
				}

				// Pool nodes that joined no cluster each become a singleton, so every listed node
				// has a cluster of its own before node pairs are merged.
				if (clustering.poolSize() > 0)
					clustering.pool2Singletons();

				// Merges chain: with pool nodes a, b, c and X(a,b)=X(b,c)=0, the two merges put
				// all three into one cluster.
				for (int u = 0; u < n; u++) {
					for (int v = u + 1; v < n; v++) {
						IloNumVar Xuv = name2variable.get("X(" + u + "," + v + ")");
						double value = myLp.getValue(Xuv);
						if (value < 0.001) {
							clustering.merge(nodes.get(u), nodes.get(v));
						}
					}
				}

			} else if (variant == Variant.NoMerge) {

				// This model has no cluster-pair variables; uniqueness constraints, which also
				// take the dynamic graph, take the place of the cluster-pair constraints.
				myLp = PartialCplexGenerator.generateNodePairVariables(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.generateNodeClusterVariables(myLp, clustering, true, name2variable);

				myLp = PartialCplexGenerator.addMetricNodeTripleConstraints(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addMetricNodePairClusterConstraints(myLp, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addMetricUniquenessConstraints(myLp, dynGraph, clustering, true, name2variable);
				myLp = PartialCplexGenerator.addPartialObjectiveFunction(myLp, clustering, objF, true, name2variable,
				/* mergeLikeStrategy */variant == Variant.Merge);

				myLp.solve();

				ArrayList<Node> nodes = YUtils.nodeCursor2ArrayList(clustering.poolNodes());
				ArrayList<Cluster> clusters = YUtils.gYCursor2ArrayList(clustering.clusters());
				int n = nodes.size();
				int k = clusters.size();

				for (int u = 0; u < n; u++) {
					for (int c = 0; c < k; c++) {
						IloNumVar Yuc = name2variable.get("Y(" + u + "," + c + ")");
						double value = myLp.getValue(Yuc);
						// Unlike Merge, there is no already-placed check here; every Y(u,c) at 0
						// adds the node to cluster c.
						if (value < 0.001) {
							clustering.add(clusters.get(c), nodes.get(u));
						}
					}
				}

				if (clustering.poolSize() > 0)
					clustering.pool2Singletons();

				for (int u = 0; u < n; u++) {
					for (int v = u + 1; v < n; v++) {
						IloNumVar Xuv = name2variable.get("X(" + u + "," + v + ")");
						double value = myLp.getValue(Xuv);
						if (value < 0.001) {
							clustering.merge(nodes.get(u), nodes.get(v));
						}
					}
				}
			}

		} catch (IloException e) {
			// A CPLEX exception is only printed; the clustering keeps whatever changes were made
			// before it was thrown.
			e.printStackTrace();
		}

	}

	@Deprecated
	protected void runLpSolve(PartialObjectiveFunction objF) {
		LpSolve lp = makeMetricLpSolve(clustering.poolSize(), clustering.clusterCount());

		try {
			ArrayList<Node> poolNodes = YUtils.nodeCursor2ArrayList(clustering.poolNodes());
			ArrayList<Cluster> clusters = YUtils.gYCursor2ArrayList(clustering.clusters());
			int cn = clusters.size();
			int n = poolNodes.size();
			// Variables are laid out as n(n-1)/2 node-pair slots followed by n*cn node-cluster
			// slots; offset marks where the second block starts.
			int offset = n * (n - 1) / 2;
			int varNumber = n * (n - 1) / 2 + n * cn;
			// lp_solve row arrays are 1-based with element 0 ignored, hence the extra slot here
			// and the +1 on each index below.
			double coefficients[] = new double[varNumber + 1];

			for (int i = 0; i < coefficients.length; i++)
				coefficients[i] = 0;

			for (int i = 0; i < poolNodes.size(); i++) {
				for (int j = i + 1; j < poolNodes.size(); j++) {
					// For n=4, getPos gives pair (1,2) slot 3, which is stored at coefficient
					// index 4.
					int ij = getPos(i, j, n);
					ij = ij + 1;
					coefficients[ij] = objF.getCoefficient(poolNodes.get(i), poolNodes.get(j));
				}
			}


			for (int i = 0; i < poolNodes.size(); i++) {
				for (int j = 0; j < clusters.size(); j++) {
					int ij = getPos2(i, j, n) + offset;
					ij = ij + 1;
					coefficients[ij] = objF.getCoefficient(poolNodes.get(i), clusters.get(j));
				}
			}
			lp.setObjFn(coefficients);
			// The objective is minimized over the 0/1 distance variables built by
			// makeMetricLpSolve.
			lp.setMinim();
			lp.setVerbose(LpSolve.NEUTRAL);
			lp.solve();
			// getPtrVariables is 0-based, so the reads below use the slot indices without the +1.
			double[] solution = lp.getPtrVariables().clone();
			for (int i = 0; i < poolNodes.size(); i++) {
				for (int j = 0; j < clusters.size(); j++) {
					int ij = getPos2(i, j, n) + offset;
					double XuC = solution[ij];
					Node u = poolNodes.get(i);
					Cluster C = clusters.get(j);
					if (XuC < 0.0001)
						clustering.add(C, u);
				}
			}

			if (clustering.poolSize() > 0)
				clustering.pool2Singletons();

			for (int i = 0; i < poolNodes.size(); i++) {
				for (int j = i + 1; j < poolNodes.size(); j++) {
					int ij = getPos(i, j, n);
					double Xuv = solution[ij];
					if (Xuv < 0.0001) {
						Node u = poolNodes.get(i);
						Node v = poolNodes.get(j);
						assert u != null;
						assert v != null;
						clustering.merge(u, v);
					}
				}
			}
		} catch (LpSolveException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes and lists are taken once at the start. Model indices are positions in these lists, and
	 * the lists stay fixed while the clustering changes below.
	 */
	protected void runLpSolve2(PartialObjectiveFunction objF) {
		int n = clustering.poolSize();
		int k = clustering.clusterCount();
		ArrayList<Node> nodes = YUtils.nodeCursor2ArrayList(clustering.poolNodes());
		ArrayList<Cluster> clusters = YUtils.gYCursor2ArrayList(clustering.clusters());

		if (variant == Variant.NoMerge) {
			// For n=3 and k=2 there are 3 node-pair slots followed by 6 node-cluster slots, 9
			// variables in all.
			int varNumber = n * (n - 1) / 2 + n * k;
			double[] coefficients = PartialLpSolveGenerator.makeCoefficientsArray(varNumber);
			LpSolve lp = null;
			try {
				lp = PartialLpSolveGenerator.makeMetricLp(varNumber, coefficients);
				lp = PartialLpSolveGenerator.addMetricNodeTripleConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addMetricNodePairClusterConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addMetricUniquenessConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addPartialObjectiveFunction(lp, coefficients, n, objF, true, nodes, clusters);
				lp.setVerbose(LpSolve.NEUTRAL);

				// as with Cplex, a model without a solution leaves the pool as it is
				int status = lp.solve();
				// An early return still runs the finally block, so the model is deleted and the
				// pool nodes stay unplaced.
				if (status != LpSolve.OPTIMAL && status != LpSolve.SUBOPTIMAL)
					return;
				double[] solution = lp.getPtrVariables().clone();

				// offset skips the node-pair slots, and getPos2 puts node i of cluster j at j*n+i.
				// With n=3, node 2 of cluster 1 sits at 3+5=8.
				int offset = n * (n - 1) / 2;
				for (int i = 0; i < nodes.size(); i++) {
					for (int j = 0; j < clusters.size(); j++) {
						int ij = PartialLpSolveGenerator.getPos2(i, j, n) + offset;
						double XuC = solution[ij];
						Node u = nodes.get(i);
						Cluster C = clusters.get(j);
						if (XuC < 0.0001)
							clustering.add(C, u);
					}
				}

				if (clustering.poolSize() > 0)
					clustering.pool2Singletons();

				for (int i = 0; i < nodes.size(); i++) {
					for (int j = i + 1; j < nodes.size(); j++) {
						int ij = PartialLpSolveGenerator.getPos(i, j, n);
						double Xuv = solution[ij];
						if (Xuv < 0.0001) {
							Node u = nodes.get(i);
							Node v = nodes.get(j);
							assert u != null;
							assert v != null;
							clustering.merge(u, v);
						}
					}
				}
			} catch (LpSolveException ex) {
				ex.printStackTrace();
			} finally {
				// deleteLp frees the lp_solve model on every exit path, including exceptions and
				// the early return.
				if (lp != null)
					lp.deleteLp();
			}
		} else if (variant == Variant.Merge) {
			// Beyond the NoMerge layout, the slots from offset2 on hold the cluster-pair
			// variables, indexed by getPos over the k clusters.
			int varNumber = n * (n - 1) / 2 + n * k + (k - 1) * k;
			double[] coefficients = PartialLpSolveGenerator.makeCoefficientsArray(varNumber);
			LpSolve lp = null;
			try {
				lp = PartialLpSolveGenerator.makeMetricLp(varNumber, coefficients);

				lp = PartialLpSolveGenerator.addMetricNodeTripleConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addMetricNodePairClusterConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addMetricNodeClusterPairConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addMetricClusterTripleConstraints(lp, coefficients, n, k);
				lp = PartialLpSolveGenerator.addPartialObjectiveFunction(lp, coefficients, n, objF, true, nodes, clusters);
				lp.setVerbose(LpSolve.NEUTRAL);

				lp.solve();
				double[] solution = lp.getPtrVariables().clone();

				int offset = n * (n - 1) / 2;
				int offset2 = offset + n * k;

				for (int i = 0; i < nodes.size(); i++) {
					for (int j = 0; j < clusters.size(); j++) {
						int ij = PartialLpSolveGenerator.getPos2(i, j, n) + offset;
						double XuC = solution[ij];
						Node u = nodes.get(i);
						Cluster C = clusters.get(j);
						// a node may be 0 for several clusters that are merged below; it joins the first
						if (XuC < 0.0001 && clustering.getCluster(u) == null)
							clustering.add(C, u);
					}
				}

				// Cluster merges come after pool nodes join clusters, so those nodes follow their
				// cluster into the merged one. As with Cplex, clusters are merged through a member of each.
				ArrayList<Node> members = new ArrayList<Node>();
				for (Cluster C : clusters)
					members.add(C.aMember());
				for (int c = 0; c < k; c++) {
					for (int d = c + 1; d < k; d++) {
						// For k=3, pair (1,2) has getPos(1,2,3)=3+2-3=2, counted from offset2.
						int cd = PartialLpSolveGenerator.getPos(c, d, k) + offset2;
						double Zcd = solution[cd];
						if (Zcd < 0.001) {
							clustering.merge(members.get(c), members.get(d));
						}
					}
				}

				if (clustering.poolSize() > 0)
					clustering.pool2Singletons();

				for (int i = 0; i < nodes.size(); i++) {
					for (int j = i + 1; j < nodes.size(); j++) {
						int ij = PartialLpSolveGenerator.getPos(i, j, n);
						double Xuv = solution[ij];
						if (Xuv < 0.0001) {
							Node u = nodes.get(i);
							Node v = nodes.get(j);
							assert u != null;
							assert v != null;
							clustering.merge(u, v);
						}
					}
				}
			} catch (LpSolveException ex) {
				ex.printStackTrace();
			} finally {
				if (lp != null)
					lp.deleteLp();
			}
		}
	}

	@Deprecated
	protected static int getPos(int i, int j, int n) {
		// Maps a pair i<j of n items to its slot in row-major order of the upper triangle. For
		// n=4, the pairs (0,1),(0,2),(0,3),(1,2),(1,3),(2,3) get 0 to 5. i*n+j counts a full grid,
		// and (i+1)(i+2)/2 removes the cells on or below the diagonal in rows 0 to i.
		return i * n + j - (i + 1) * (i + 2) / 2;
	}

	@Deprecated
	protected static int getPos2(int i, int k, int cols) {
		// The layout is cluster-major: node i of cluster k goes to k*cols+i, where cols is the
		// number of nodes.
		return k * cols + i;
	}

	@Deprecated
	protected LpSolve makeMetricLpSolve(int n, int cn) {
		// each of the pair-wise relations is an 0-1 variable
		int varNumber = n * (n - 1) / 2 + n * cn;
		int offset = n * (n - 1) / 2;

		try {
			LpSolve lp;
			// Every variable gets integer bounds 0 to 1. The coefficients array is reused as a
			// scratch row, set for one constraint and zeroed right after.
			lp = LpSolve.makeLp(0, varNumber);
			double coefficients[] = new double[varNumber + 1];
			coefficients[0] = 0;

			for (int i = 1; i < coefficients.length; i++) {
				lp.setUpbo(i, 1); // allow each variable to be at most 1
				lp.setLowbo(i, 0); // allow each variable to be at least 0
				lp.setInt(i, true);
			}
			// Three inequalities for each node triple i<j<k keep "together" transitive. If two
			// sides of a triple are 0, the third cannot be 1; for example, x(i,j)=x(j,k)=0 forces
			// x(i,k)=0.
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					for (int k = j + 1; k < n; k++) {

						int ij = getPos(i, j, n) + 1;
						int ik = getPos(i, k, n) + 1;
						int jk = getPos(j, k, n) + 1;

						coefficients[ij] = 1;
						coefficients[ik] = -1;
						coefficients[jk] = +1;
						lp.addConstraint(coefficients, LpSolve.GE, 0); // x(i,j) - x(i,k) + x(j,k) >= 0
						coefficients[ij] = +1;
						coefficients[ik] = +1;
						coefficients[jk] = -1;
						lp.addConstraint(coefficients, LpSolve.GE, 0);
						coefficients[ij] = -1;
						coefficients[ik] = +1;
						coefficients[jk] = +1; // -x(i,j) + x(i,k) + x(j,k) >= 0
						lp.addConstraint(coefficients, LpSolve.GE, 0);
						coefficients[ij] = 0;
						coefficients[ik] = 0;
						coefficients[jk] = 0;
					}
				}
			}

			// The same three inequalities are added for each node pair and cluster k, with the
			// node-cluster slots as two sides, so two nodes that are both at 0 for cluster k are
			// together.
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					for (int k = 0; k < cn; k++) {
						int ij = getPos(i, j, n) + 1;
						int ik = offset + getPos2(i, k, n) + 1;
						int jk = offset + getPos2(j, k, n) + 1;

						coefficients[ij] = 1;
						coefficients[ik] = -1;
						coefficients[jk] = +1;
						lp.addConstraint(coefficients, LpSolve.GE, 0); // x(i,j) - x(i,k) + x(j,k) >= 0
						coefficients[ij] = +1;
						coefficients[ik] = +1;
						coefficients[jk] = -1;
						lp.addConstraint(coefficients, LpSolve.GE, 0);
						coefficients[ij] = -1;
						coefficients[ik] = +1;
						coefficients[jk] = +1; // -x(i,j) + x(i,k) + x(j,k) >= 0
						lp.addConstraint(coefficients, LpSolve.GE, 0);
						coefficients[ij] = 0;
						coefficients[ik] = 0;
						coefficients[jk] = 0;
					}
				}
			}

			// Requiring a node's cluster slots to sum to at least cn-1 allows at most one 0. With
			// cn=3, slots 0,1,1 sum to 2 and pass, while 0,0,1 sum to 1 and fail.
			for (int i = 0; i < n; i++) {
				for (int k = 0; k < cn; k++) {
					int ik = offset + getPos2(i, k, n) + 1;
					coefficients[ik] = +1;
				}
				// each node is assigned to at most one cluster in pool
				lp.addConstraint(coefficients, LpSolve.GE, cn - 1);
				for (int k = 0; k < cn; k++) {
					int ik = offset + getPos2(i, k, n) + 1;
					coefficients[ik] = 0;
				}

			}

			return lp;
		} catch (LpSolveException e) {
			// On an LpSolveException the stack trace is printed and null is returned to the
			// caller.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes every marked node that is still in the graph out of its cluster, so the next solve
	 * decides where it goes.
	 */
	protected void freeNodes() {
		for (Node u : subsetStrategy.getMarkedNodes()) {
			if (!dynGraph.contains(u)) // the node was removed in the just proceeded graph change event
				continue;
			Cluster C = clustering.getCluster(u);
			if (C != null)
				clustering.extract(C, u);
		}
		// Clearing the marks here means each call frees only nodes marked since the previous call.
		subsetStrategy.resetNodes();
	}

	@Override
	public String id() {
		// The id combines the solver, objective, variant, strategy text and this instance's
		// uniqueID.
		return "PartialILP(" + solver + "," + objective + "," + variant + "," + subsetStrategy.toString() + "):" + uniqueID;
	}
}
