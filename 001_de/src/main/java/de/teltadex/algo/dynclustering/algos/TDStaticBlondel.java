package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.algos.blondel.ClusterChangeListener;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.WeightedGraph;
import de.teltadex.algo.util.GYCursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.IncompleteArgumentException;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;

/**
 * Implementation of the fully dynamic version of Blondel et al's modularity-based	Algorithm.
 * The algorithm implements optimal temporal dynamics by behaving like in the static setting with 
 * every new input graph.
 */
public class TDStaticBlondel extends DynamicClusteringAlgorithm {
	/**
	 * Name of the Algorithm.
	 */
	private static final String NAME 						= "TDStaticBlondel";
	/**
	 * Influences the order in which nodes are processed in the first phase of Blondel's Algorithm.
	 */
	protected Blondel.NodeOrderStrategy nodeOrderStrategy;
	/**
	 * The current StoppingCriterion for Blondel's algorithm.
	 */
	protected Blondel.StoppingCriterion stoppingCriterion;
	/**
	 * Nodelist for the initial bad nodes at DS-Blondel's startup
	 */
	protected NodeList initialBadNodesList;
	/**
	 * Indicator if the underlying graph is weighted
	 */
	protected boolean isWeighted;
	/**
	 * Normalization factor for Rand weights
	 */
	protected double randNormFactor							= 1.0;
	/**
	 * Indicator for the computation of the best clustering of a node's neighbors in the first phase of Blondel
	 */
	protected double bestInnerIncrease;
	/**
	 * Values to hold the last fixed clustering when computing updates (needed for Rand distance)
	 */
	protected Clustering oldClustering;
	/**
	 * Object to store and exploit the actual hierarchical structure of Blondel et al.
	 */
	protected Graph abstractedGraph;

	private Clustering outputClustering;
	/**
	 * Counts the evaluated neighbor clusters in the first phase of Blondel's Algorithm.
	 */
	protected int neighborHandShakes = 0;
	/**
	 * True when processing the first graph --- relevant for overtaking the clustering and to set up new data structs
	 */
	protected boolean isFirstGraph							= true;
	/**
	 * Number of surviving nodes --- determine at each hierarchical level in computation (important for static-inital case)
	 */
	protected int survivingNodes 							= 0;
	/**
	 * The mixing parameter of Rand and modularity measures.
	 */
	protected double alpha									= 0.5;
	/**
	 * Weights to derive the Rand-distance from the previous clustering
	 */
	protected EdgeMap baseGraphRandWeights;
	/**
	 * Number of edges in all possible intersecting pairs (used for normalization of rand delta)
	 */
	protected int mIntersect 								= 0;
	/**
	 * The modularity increase in the first phase of Blondel's Algorithm
	 */
	protected double incrementalModularity;
	/**
	 * Rand-distance increase in the first phase of Blondel's Algorithm
	 */
	protected double incrementalRand;
	/**
	 * Hierarchical levels constructed to compute sums in Blondel's procedure
	 */
	protected HashMap<Integer, HierarchyLevel> levelToHierarchyLevel
											= new HashMap<Integer, HierarchyLevel>();
	/**
	 * Indicates nodes that have been rendered invalid (e.g. nodes that are removed)
	 */
	protected HashSet<Node> invalidNodes					= new HashSet<Node>(4);

	public TDStaticBlondel(DynamicGraph dynGraph,
			Blondel.NodeOrderStrategy nodeOrderStrategy, Blondel.StoppingCriterion stoppingCriterion, double alphaPar) {
		super(dynGraph);
		this.nodeOrderStrategy = nodeOrderStrategy;
		this.stoppingCriterion = stoppingCriterion;
		this.isFirstGraph = true;
		// alpha is clamped to [0,1]. 0 gives pure modularity and 1 gives pure Rand agreement.
		this.alpha = Math.max(Math.min(alphaPar, 1.0), 0.0);
		isFirstGraph = true;	
	}

	@Override
	public String toString() {
		return id();
	}

	@Override
	protected void addEvent(boolean notificationTime, Cluster to,
			NodeCursor nc) {
	}

	@Override
	protected void deleteEvent(boolean notificationTime,
			Cluster deletedCluster) {
	}

	@Override
	protected void edgeCreationEvent(Edge newEdge) {
	}

	@Override
	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
	}

	@Override
	protected void extractEvent(boolean notificationTime, Cluster from,
			NodeCursor nc) {
	}

	@Override
	protected void mergeEvent(boolean notificationtime, Cluster a, Cluster b) {
	}

	@Override
	protected void moveEvent(boolean notificationTime, Cluster from,
			Cluster to, NodeCursor nc) {
	}

	@Override
	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
	}

	@Override
	protected void newWeightsEvent() {
	}

	@Override
	protected void nodeCreationEvent(Node newNode) {
	}

	@Override
	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
	}

	@Override
	protected void policyChanged(boolean policy) {

	}

	@Override
	protected void resetEvent(boolean notificationTime) {
	}

	@Override
	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
	}

	@Override
	protected void resetSingletonsEvent(boolean notificationTime) {
	}

	@Override
	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
	}

	@Override
	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
	}

	@Override
	public void onTimeStepEvent() {
		timer.start();
		if (isFirstGraph) {
			if (oldClustering != null) {
				oldClustering.disposeAllListeners();
				oldClustering.dispose();
			}
			if (baseGraphRandWeights != null) {
				clustering.getGraph().disposeEdgeMap(this.baseGraphRandWeights);
			}
			oldClustering = new Clustering(clustering.getGraph());
		} else {
			oldClustering.dispose();
			oldClustering = clustering.clone();
		}
		// Every time step restarts from singletons, which is what makes the algorithm behave
		// statically per graph.
		clustering.resetSingletons();
		outputClustering = clustering;
				
		//main part of algorithm covered in init
		init();

		timer.stop();
		System.out.println(">> " + this.id() + " done after " + timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
	}
	
	/**
	 * Random permutation for an array of integers.
	 * @param arr The array of integers that should be permuted
	 * @return The permuted array
	 */
	protected int[] permuteArrray(int[] arr) {
		Random myRandom = new Random();
		// Each position is swapped with a uniformly random index. This is a shuffle, but it does
		// not give every permutation equal probability.
		for (int i = 0; i < arr.length; i++) {
			int swapID = myRandom.nextInt(arr.length);
			int tmp = arr[i];
			arr[i] = arr[swapID];
			arr[swapID] = tmp;
		}
		return arr;
	}

	/**
	 * Writes the clustering found at the top of the hierarchy back into the given output clustering.
	 */
	/*
	 * DESIGN SKETCH:
	 * We continuoulsy contract the graph and eventually arrive at a graph where every node represents 
	 * a cluster we found after a number of contraction.
	 * Such a cluster is abstracted into a single node and there are edges between these nodes,
	 * whose edge weights are the aggregated weights from the weights between nodes in the clusters, of which they are abstracted.
	 * Therefore, by keeping track of which singleton node transfers how to which higher-level node,
	 * we can re-obtain the final clustering again.
	 */
	protected void unfurlHierarchy(Clustering outputClustering) {
		Graph theGraph = outputClustering.getGraph();
		int n = theGraph.N();
		int[] nodeAssignment = new int[n];
		NodeCursor nc = theGraph.nodes();
		while (nc.ok()) {
			//start with a node from the bottom of the abstraction hierarchy
			Node theNode = nc.node();
			// The top level is skipped (size - 2), because its clusters are never contracted and
			// so have no next-level node. The final node index at the top is used as the cluster
			// id.
			for (int i = 0; i <= (levelToHierarchyLevel.size() - 2); i++) {
				//check the abstraction from the next level of the hierarchy
				Cluster theCluster = levelToHierarchyLevel.get(i).theClustering.getCluster(theNode);
				theNode = levelToHierarchyLevel.get(i).clusterToNextLevelNode.get(theCluster);
			}
			//save the final assignment
			nodeAssignment[nc.node().index()] = theNode.index();
			nc.next();
		}
		// The pool must be empty both before and after the reset, or the output clustering would
		// not cover every node.
		if (outputClustering.poolNodes().ok()) {
			throw new RuntimeException("not ok.");
		}
		outputClustering.resetToClustering(nodeAssignment);
		if (outputClustering.poolNodes().ok()) {
			throw new RuntimeException("not ok.");
		}
	}
	
	/**
	 * Summed weight from a node to a cluster. If the node itself belongs to the
	 * cluster, its self loop weight is subtracted.
	 * @param aNode A node.
	 * @param aCluster A cluster.
	 * @return The summed weight from a node to the cluster.
	 */
	protected double adjacencyToCluster(Node aNode, Cluster aCluster) {
		double weight = 0.0;
		Clustering aClustering = aCluster.getClustering();
		GraphInterpretation gi = aClustering.getInterpretation();
		for (EdgeCursor ec = aNode.edges(); ec.ok(); ec.next()) {
			Edge theEdge = ec.edge();
			Node neighbor = theEdge.opposite(aNode);
			if (aCluster.equals(aClustering.getCluster(neighbor)))
				weight += gi.getWeight(theEdge);
		}
		// remove the self loop if the node belongs to the cluster
		if (aCluster.equals(aClustering.getCluster(aNode)))
			weight -= gi.getAdjacency(aNode, aNode);
		return weight;
	}
	/**
	 * Finds the neighbor whose cluster gives the best combined modularity and Rand increase
	 * when the node is moved there.
	 * @param searchingNode The node to move.
	 * @return The best neighbor, the node itself if no move improves, or null if the node should become a singleton.
	 */
	protected Node bestNeighbor(Node searchingNode, Clustering theClustering, EdgeMap randWeights) {
		double currentIncrease = 0.0;
		double currentModIncrease = 0.0;
		double currentRandIncrease = 0.0;
		double usedModIncrease = 0.0;
		double usedRandIncrease = 0.0;
		GraphInterpretation gi = theClustering.getInterpretation();
		Node currentNeighbor = null;
		Node newNeighbor = searchingNode;
		Cluster oldCluster = theClustering.getCluster(searchingNode);
		double W = gi.getEdgeWeightSum();
		double selfLoopWeight = gi.getAdjacency(searchingNode, searchingNode);
		double nonSimpleWeight = gi.getDegree(searchingNode) + selfLoopWeight;
		HashSet<Cluster> seenClusters = new HashSet<Cluster>();
		HashMap<Cluster, Double> otherClusterToRandDelta = new HashMap<Cluster, Double>();
		double ownRandDelta = 0.0;
		//make index for randWeights to Rand terms between this cluster and the different others
		for (EdgeCursor ec = searchingNode.edges(); ec.ok(); ec.next()) {
			Edge theEdge = ec.edge();
			Node neighbor = theEdge.opposite(searchingNode);
			if (neighbor.equals(searchingNode)) {
				//skip self-loops
				continue;
			}
			Cluster newCluster = theClustering.getCluster(neighbor);
			if (oldCluster.equals(newCluster)) {
				ownRandDelta += randWeights.getDouble(theEdge);
			} else {
				if (!otherClusterToRandDelta.containsKey(newCluster)) {
					otherClusterToRandDelta.put(newCluster, 0.0);
				}
				//*if* some edge goes to the other cluster, save it
				otherClusterToRandDelta.put(newCluster, otherClusterToRandDelta.get(newCluster) + randWeights.getDouble(theEdge));
			}			
		}
		//inspected each neighbor to determine the delta from the current cluster and fill in the Map to get deltas to other clusters
		for (NodeCursor nc = searchingNode.neighbors(); nc.ok(); nc.next()) {
			currentNeighbor = nc.node();
			Cluster newCluster = theClustering.getCluster(currentNeighbor);
			// Each neighbouring cluster is evaluated once. Multi-edges and several neighbours in
			// the same cluster would otherwise be scored repeatedly.
			if (seenClusters.contains(newCluster)) {
				//avoid computing Rand delta several times
				continue;
			} else {
				seenClusters.add(newCluster);
			}
			neighborHandShakes++;
			oldCluster.getClustering();
			newCluster.getClustering();
			// The node's own cluster is skipped; staying put is the default result, with no gain.
			if (newCluster.equals(oldCluster))
				continue;
			// covMinus is the share of the edge weight that the node loses to its own cluster
			// (self-loop excluded). covPlus is what it gains in the target cluster plus its own
			// self loop.
			double covMinus = adjacencyToCluster(searchingNode, oldCluster) / W;
			double covPlus = (adjacencyToCluster(searchingNode, newCluster) + selfLoopWeight) / W;
			// expPlus is the expected-coverage term of the old cluster without the node. It uses
			// the node weight times the old cluster's remaining volume (border + 2·inner − node
			// weight), over 2W².
			double expPlus = (nonSimpleWeight *
					(theClustering.getBorderWeight(oldCluster)
							+ 2 * theClustering.getInnerWeight(oldCluster) - nonSimpleWeight ))
							/ (2 * W * W);
			// expMinus is the expected term the node adds to the target cluster, whose whole
			// volume counts because the node is not yet in it.
			double expMinus = (nonSimpleWeight *
					(theClustering.getBorderWeight(newCluster)
							+ 2 * theClustering.getInnerWeight(newCluster) )) 
							/ (2 * W * W);			
			double otherRandDelta = otherClusterToRandDelta.get(newCluster);
			
			// evaluate measure			
			currentModIncrease = currentModIncreaseOf(covPlus, covMinus, expPlus, expMinus);

			// Rand increase of moving the node from its own cluster into the other one, normalized by mIntersect
			currentRandIncrease = (otherRandDelta - ownRandDelta)
					/ mIntersect;
			currentIncrease = (1- alpha) * currentModIncrease 
					+ alpha * currentRandIncrease;
			
			// bestInnerIncrease is shared state that the caller resets to 0.0. Only strictly
			// positive gains replace the node itself as the result.
			if (currentIncrease > bestInnerIncrease) {
				bestInnerIncrease = currentIncrease;
				newNeighbor = currentNeighbor;
				usedModIncrease = currentModIncrease;
				usedRandIncrease = currentRandIncrease;
			}
		}	
		// special case: degree 0 node can be a distinct cluster
		if (gi.getDegree(searchingNode) == 0) {
			newNeighbor = null;
			usedModIncrease = 0;
			usedRandIncrease = 0;
		} else {
			// For the singleton option the target cluster is empty: the gain in coverage is just
			// the self loop, and expMinus and the Rand gain from another cluster are zero.
			double covMinus = adjacencyToCluster(searchingNode, oldCluster) / W;
			double covPlus = selfLoopWeight / W;
			double expPlus = (nonSimpleWeight * 
					(theClustering.getBorderWeight(oldCluster)
							+ 2*theClustering.getInnerWeight(oldCluster)	- nonSimpleWeight))
							/ (2*W*W);
			double expMinus = 0;
			double otherRandDelta = 0;
			currentModIncrease = covPlus - covMinus + expPlus - expMinus;			
			/*
			 * Rand increase of removing the node from its cluster and making it a singleton
			 */
			currentRandIncrease = (otherRandDelta - ownRandDelta) / this.mIntersect;
			currentIncrease = (1- alpha) * currentModIncrease +
					alpha * currentRandIncrease;
			if (currentIncrease > bestInnerIncrease) {
				bestInnerIncrease = currentIncrease;
				newNeighbor = null;
				usedModIncrease = currentModIncrease;
				usedRandIncrease = currentRandIncrease;
			}
		}
		// Only the gain of the chosen move is added. When nothing beats zero, both used increases
		// stay 0.
		incrementalModularity += usedModIncrease;
		incrementalRand += usedRandIncrease;
		return newNeighbor;
	}

	private static double currentModIncreaseOf(double covPlus, double covMinus, double expPlus, double expMinus) {
		return covPlus - covMinus + expPlus - expMinus;
	}

	/**
	 * Applies the best neighbor move for every node of the given bad nodes.
	 * Search for the best neighbor by checking for single node mutations.
	 * @return The largest increase achieved by a single move.
	 */
	protected double bestNeighborsForEveryOne(HierarchyLevel hl, Node badNodes[]) {
		Clustering currentClustering = hl.theClustering;
		Graph currentGraph = hl.theGraph;
		for (Node aNode : badNodes) {
			if (!currentGraph.contains(aNode))
				System.out.println("aaaaaaaaaaaaaaahhhhhhhhhhhhhhhh");
		}

		int n = badNodes.length;
		int[] order = orderNodes(currentGraph, badNodes);
		double maxIncrease = 0.0;
		for (int i = 0; i < n; ++i) {
			//BEST NEIGHBOR EVALUATION
			bestInnerIncrease = 0.0;
			Node currentNode = badNodes[order[i]];		

			Node currentBestNeighbor = bestNeighbor(currentNode, currentClustering, hl.randWeights);

			//isolated nodes are always moved into a cluster of their own
			if (bestInnerIncrease > 0.000001 || currentNode.degree() == 0) {
				Cluster oldCluster = currentClustering.getCluster(currentNode);
				// The node must be extracted before it can be added elsewhere or made a new
				// cluster.
				currentClustering.extract(oldCluster, currentNode);
				if(currentBestNeighbor == null){
					//best to get separated from neighbors and become a singleton
					currentClustering.newCluster(currentNode);
				} else {
					//or join the cluster of the best neighbor
					Cluster newCluster = currentClustering.getCluster(currentBestNeighbor);
					currentClustering.add(newCluster, currentNode);
				}
			}
			if (bestInnerIncrease > maxIncrease) {
				maxIncrease = bestInnerIncrease;
			}
		} 
		return maxIncrease;
	}

	/**
	 * Builds newLevel as the contraction of the clustering of oldLevel.
	 */
	protected void contractClustering(HierarchyLevel oldLevel, HierarchyLevel newLevel) {
		
		newLevel.theGraph = new Graph();
		newLevel.randWeights = newLevel.theGraph.createEdgeMap();
		GraphInterpretation theInterpretation = oldLevel.theClustering.getInterpretation();
		int k = oldLevel.theClustering.size();
		double[][] adjMatrix = new double[k][k];
		double[][] randMatrix = new double[k][k];

		for (int i = 0; i < k; ++i) {
			for (int j = 0; j < k; ++j) {
				adjMatrix[i][j] = 0;
				randMatrix[i][j] = 0;
			}
		}
		Edge currentEdge = null;
		int c1,c2;
		for (EdgeCursor ec = oldLevel.theClustering.getGraph().edges(); ec.ok(); ec.next()) {
			currentEdge = ec.edge();
			// Cluster indices are used as row and column positions, so they must lie in 0..k-1 for
			// the matrices sized k.
			c1 = oldLevel.theClustering.getCluster(currentEdge.source()).getIndex();
			c2 = oldLevel.theClustering.getCluster(currentEdge.target()).getIndex();
			adjMatrix[c1][c2] += theInterpretation.getWeight(currentEdge);
			randMatrix[c1][c2] += oldLevel.randWeights.getDouble(currentEdge);
		}
		Node[] newNodes = new Node[k];
		for (int i = 0; i < k; ++i) {
			newNodes[i] = newLevel.theGraph.createNode();
		}
		//map each cluster of the old level to its node in the contracted graph
		for(GYCursor<Cluster> cc = oldLevel.theClustering.clusters(); cc.ok(); cc.next())
			oldLevel.clusterToNextLevelNode.set(cc.current(), newNodes[cc.current().getIndex()]);
		double currentWeight = 0;
		double currentRand = 0;
		EdgeMap newGraphWeightsEdgeMap = newLevel.theGraph.createEdgeMap();
		for (int i = 0; i < k; ++i) {
			// Only the upper triangle is visited. Both directions are folded into one undirected
			// edge, and the diagonal becomes a self loop that keeps the intra-cluster weight.
			for (int j = i; j < k; ++j) {
				if(i==j){
					currentWeight = adjMatrix[i][j];
					currentRand = randMatrix[i][j];
				} else {
					currentWeight = adjMatrix[i][j]+adjMatrix[j][i];
					currentRand = randMatrix[i][j]+randMatrix[j][i];
				}
				// Pairs with neither edge weight nor Rand weight get no edge. A pair with only a
				// Rand weight still gets an edge of weight 0.
				if(currentWeight>0 || currentRand>0){
					currentEdge = newLevel.theGraph.createEdge(newNodes[i], newNodes[j]);
					newGraphWeightsEdgeMap.setDouble(currentEdge, currentWeight);
					newLevel.randWeights.setDouble(currentEdge, currentRand);
				}
			}
		}
		newLevel.theClustering = new Clustering(newLevel.theGraph, new WeightedGraph(newLevel.theGraph, newGraphWeightsEdgeMap));
		newLevel.theClustering.resetSingletons();	
		// WeightedGraph is built from this map and the map is then disposed, so the weights are
		// expected to have been copied into the interpretation.
		newLevel.theGraph.disposeEdgeMap(newGraphWeightsEdgeMap);
	}
	
	/**
	 * Returns the initial list of bad nodes.
	 * 
	 * @return The NodeList of initial bad nodes.
	 */
	protected NodeList getInitialBadNodes() {
		return this.initialBadNodesList;
	}

	public static class Factory implements AlgorithmFactory {

		public Blondel.NodeOrderStrategy nodeOrderStrategy;
		public Blondel.StoppingCriterion stoppingCriterion;
		public double alpha;
		@Override
		public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
			return new TDStaticBlondel(dynGraph, nodeOrderStrategy, stoppingCriterion, alpha);
		}

		@Override
		public void setParams(List<Object> params)
		throws IncompleteArgumentException {
			for (Object param : params) {
				if (param instanceof Blondel.NodeOrderStrategy) {
					nodeOrderStrategy = (Blondel.NodeOrderStrategy) param;
				} else if (param instanceof Blondel.StoppingCriterion) {
					stoppingCriterion = (Blondel.StoppingCriterion) param;
				}
			}
			// Only the node order strategy is required. stoppingCriterion may stay null, and alpha
			// is never set here, so it stays 0.0.
			if (nodeOrderStrategy == null ) {
				throw new IncompleteArgumentException(
						"Required Parameters: Blondel.NodeOrderStrategy");
			}
		}			
	}

	protected void init() {
		//cleanup old levels
		for(int i = 0; i < levelToHierarchyLevel.size(); i++) {
			if(i > 0) {
				levelToHierarchyLevel.get(i).theGraph.disposeEdgeMap(levelToHierarchyLevel.get(i).randWeights);
				levelToHierarchyLevel.get(i).oracle.disposeMaps();
				}
			levelToHierarchyLevel.get(i).clusterToNextLevelNode.dispose();
			levelToHierarchyLevel.get(i).theClustering.removeClusteringListener(levelToHierarchyLevel.get(i).oracle);
			levelToHierarchyLevel.get(i).theClustering.disposeAllListeners();
			levelToHierarchyLevel.get(i).theClustering.dispose();
			if(i > 0) {
				for (EdgeMap deletabeEdgeMap : levelToHierarchyLevel.get(i).theGraph.getRegisteredEdgeMaps()) {
					levelToHierarchyLevel.get(i).theGraph.disposeEdgeMap(deletabeEdgeMap);
				}
			}
			System.out.print("EdgeMaps clinging to graph at level " + i + ": " + levelToHierarchyLevel.get(i).theGraph.getGraphListeners().hasNext() + ": ");
			System.out.print(levelToHierarchyLevel.get(i).theGraph.getRegisteredEdgeMaps().length + "\n");
		}
		levelToHierarchyLevel.clear();
		//reset values
		incrementalModularity = 0;
		incrementalRand = 0;
		neighborHandShakes = 0;
		GraphInterpretation gi = this.dynGraph.getInterpretation();
		
		//subtract all modularity values
		for(NodeCursor nc = dynGraph.nodes(); nc.ok(); nc.next()){
			// Each node's expected-coverage term is subtracted up front, so the running total
			// starts at the modularity of the all-singleton clustering. The node weight is the
			// degree plus the self-loop weight, squared; the sum is then divided by 4·W².
			incrementalModularity -= (gi.getDegree(nc.node()) + gi.getAdjacency(nc.node(), nc.node())) * (gi.getDegree(nc.node()) + gi.getAdjacency(nc.node(), nc.node())); 
		}
		incrementalModularity /= 4 * gi.getEdgeWeightSum() * gi.getEdgeWeightSum();
		double currentBestImprovement = 1;
		// This starts two above the node count, so the outer loop runs at least once even when
		// every node is already a singleton.
		int oldClusterCount = oldClustering.getGraph().N() + 1 + 1;
		int hierarchyLevel = 0;
		Clustering levelZeroClustering = new Clustering(outputClustering.getGraph(), gi);
		levelZeroClustering.resetSingletons();

		//build rand edge weights for base cluster
		if (!isFirstGraph) {
			mIntersect = 0;
			incrementalRand = 0;
			//measures the (negative) rand return of the previous graph for first level agasint new one
			double currentBaseRandWeight = 0;
			for(EdgeCursor ec = outputClustering.getGraph().edges(); ec.ok(); ec.next()){
				currentBaseRandWeight = baseGraphRandWeights.getDouble(ec.edge());
				//0-weighted link would suggest we have not seen a link in the previous graph (=node not previously present)
				if (currentBaseRandWeight != 0) {
					//so *we've* seen an intersection so far
					mIntersect++;
					// Edges marked -1.0 by updatebaseGraphRandWeights (they crossed clusters last
					// time) count as a disagreement with the all-singleton start. Edges marked
					// +1.0 do not.
					if (currentBaseRandWeight < -0.1) {
						//in this case, there is one intersect, for which we have been provided no labeling
						//it hence counts as a disagreement!
						incrementalRand += 1;
					}
				}
			}
			//without intersecting pairs all Rand weights are zero, so divide by one as on the first graph
			if (mIntersect == 0) {
				mIntersect = 1;
			}
			//normalize rand difference for normalized rand distance, hence divide by # of intersecting pairs
			incrementalRand /= mIntersect;
		} else {
			//special case for unvisited graph
			baseGraphRandWeights = outputClustering.getGraph().createEdgeMap();
			isFirstGraph = false;
			// mIntersect is set to 1 on the first graph, so the Rand increase divides by one
			// instead of zero. All base Rand weights are also zero there, so only modularity
			// drives the moves.
			mIntersect = 1;
		}

		/* for each dynamic update, start building a new hierarchical aggregation. By taking the old clustering's graph as 
		 * level -1 of the hierarchy and using propagating maps to map clusters in the old level to current level nodes,
		 * we have a consistent state for when performing later moves.
		 */
		int it;		
		HierarchyLevel originalLevel = new HierarchyLevel(outputClustering.getGraph(), levelZeroClustering, oldClustering);
		HierarchyLevel currentLevel = originalLevel;
		//call out to BESTNEIGHBORS until no more moves, collapse, and repeat. 
		while (currentLevel.theClustering.size() < oldClusterCount) {
			oldClusterCount = currentLevel.theClustering.size();
			currentBestImprovement = 1;
			it = 1;			
			Node[] badNodes = currentLevel.theGraph.getNodeArray();
			// The same bad-node array is swept again and again until no single move gains more
			// than 1e-6. That threshold also guards against endless looping on floating-point
			// noise.
			while (currentBestImprovement > 0.000001) {
				currentBestImprovement = bestNeighborsForEveryOne(currentLevel, badNodes);
			}

			currentLevel.oracle = new ClusterChangeListener(currentLevel);		
			currentLevel.theClustering.addListener(currentLevel.oracle);

			// A new level is contracted only when the cluster count dropped. Otherwise the outer
			// loop condition fails and the current level becomes the top of the hierarchy.
			if (currentLevel.theClustering.size() < oldClusterCount) {
				// contraction of level
				currentLevel = new HierarchyLevel(currentLevel);
			}
		}
		
		// build reports from hierarchical aggregation
		unfurlHierarchy(outputClustering);
		//update rand edge weights for base graph
		updatebaseGraphRandWeights();

		for(int i = 0; i < levelToHierarchyLevel.size(); i++){
			if(i > 0) {
				levelToHierarchyLevel.get(i).theGraph.disposeEdgeMap(levelToHierarchyLevel.get(i).randWeights);
				levelToHierarchyLevel.get(i).oracle.disposeMaps();
			}
			levelToHierarchyLevel.get(i).clusterToNextLevelNode.dispose();
			levelToHierarchyLevel.get(i).theClustering.	removeClusteringListener(levelToHierarchyLevel.get(i).oracle);
			// The condition i > -1 always holds, so every level's clustering is disposed.
			if ( i > -1) {
				levelToHierarchyLevel.get(i).theClustering.disposeAllListeners();
				levelToHierarchyLevel.get(i).theClustering.dispose();
			}
			if (i > 0) {
				for (EdgeMap deletableEdgeMap : levelToHierarchyLevel.get(i).theGraph.getRegisteredEdgeMaps()) {
					levelToHierarchyLevel.get(i).theGraph.disposeEdgeMap(deletableEdgeMap);
				}
				for (NodeMap deletableNodeMap : levelToHierarchyLevel.get(i).theGraph.getRegisteredNodeMaps()) {
					levelToHierarchyLevel.get(i).theGraph.disposeNodeMap(deletableNodeMap);
				}
			}
		}
		levelToHierarchyLevel.clear();
	}

	private void updatebaseGraphRandWeights() {
		// Intra-cluster edges get +1 and inter-cluster edges get -1. The next time step reads
		// these values as last step's labels. Edges created later keep the map's default of zero.
		for(EdgeCursor ec = outputClustering.getGraph().edges(); ec.ok(); ec.next()){
			if(outputClustering.isIntraClusterEdge(ec.edge()))
				baseGraphRandWeights.setDouble(ec.edge(), 1.0);
			else 
				baseGraphRandWeights.setDouble(ec.edge(), -1.0);
		}
		System.out.println();
	}

	/**
	 * Adds 2-weights for intersecting pairs that are not present as edges yet.
	 * @param currentLevel The level whose graph and clustering are augmented.
	 * @param oldClustering The previous clustering.
	 * @param originalLevel The level mapping nodes to the current level.
	 */
	private void addRandWeights(HierarchyLevel currentLevel, Clustering oldClustering, HierarchyLevel originalLevel) {
		int additionalEdges = 0;
		double zeroAugWeight = 0;
		EdgeMap newRandEdgeMap = currentLevel.theGraph.createEdgeMap(); 
		EdgeMap zeroAugmentedEdgeMap = currentLevel.theGraph.createEdgeMap();

		HashSet<Edge> newZeroEdges = new HashSet<Edge>();

		//travers old clustering to obtain intra-edge list
		for(GYCursor<Cluster> cc = oldClustering.clusters(); cc.ok(); cc.next()){
			for(NodeCursor nc1 = cc.active().members(); nc1.ok(); nc1.next()){
				Cluster c1 = originalLevel.theClustering.getCluster(nc1.node());			
				Node newN1 = originalLevel.clusterToNextLevelNode.get(c1);
				for(NodeCursor nc2 = cc.active().members(); nc2.ok(); nc2.next()){
					// Each unordered pair of members of an old cluster is visited once.
					if(nc1.node().index() < nc2.node().index()){
						Cluster c2 = originalLevel.theClustering.getCluster(nc2.node());
						Node newN2 = originalLevel.clusterToNextLevelNode.get(c2);
						//create intersect edge when necessary
						Edge theEdge = newN1.getEdge(newN2);
						if(theEdge == null) {
							theEdge = currentLevel.theGraph.createEdge(newN1, newN2);
							//to avoid NaN without changing the modularity significantly, use the smallest normal double value
							zeroAugWeight = Double.MIN_NORMAL;
							additionalEdges++;
							newZeroEdges.add(theEdge);
						} else
							zeroAugWeight = currentLevel.theClustering.getInterpretation().getWeight(theEdge);
						//set weight to have the clustering actually reflect being unequal to the truth
						newRandEdgeMap.setDouble(theEdge, 2 * randNormFactor);
						zeroAugmentedEdgeMap.setDouble(theEdge, zeroAugWeight );
					}
				}
			}					
		}
		for (EdgeCursor ec = currentLevel.theGraph.edges(); ec.ok(); ec.next()) {
			if(!newZeroEdges.contains(ec.edge()))
				zeroAugmentedEdgeMap.setDouble(ec.edge(), 
						currentLevel.theClustering.getInterpretation().getWeight(ec.edge()));
		}
		// Replacing the clustering resets it to singletons and discards any moves already made at
		// this level.
		currentLevel.theClustering = new Clustering(currentLevel.theGraph, new WeightedGraph(currentLevel.theGraph, zeroAugmentedEdgeMap));
		currentLevel.theClustering.resetSingletons();
		currentLevel.theGraph.disposeEdgeMap(zeroAugmentedEdgeMap);
		//update cluster-node map to reflect augmented graph
		currentLevel.clusterToNextLevelNode = new ClusterMap<Node> (currentLevel.theClustering);

		//assign random weights to graph
		currentLevel.randWeights = newRandEdgeMap;
	}

	/**
	 * Orders the nodes of the graph, depending on the orderStrategy used.
	 * 
	 * @param theGraph The current Graph.
	 * @param nodeArray the Nodes on the current hierarchy level.
	 * @return The for index the Nodes in the order in which they should be processed.
	 */
	protected int[] orderNodes(Graph theGraph, Node[] nodeArray) {
		int n = nodeArray.length;
		int[] order = new int[n];
		switch (nodeOrderStrategy) {
		case Array:
			for (int i = 0; i < n; ++i) {
				order[i] = i;
			}			
			break;
		case InvArray:
			for (int i = 0; i < n; ++i) {
				order[i] = n - 1 - i;
			}
			break;
		case Random:
			for (int i = 0; i < n; ++i) {
				order[i] = i;
			}
			order = permuteArrray(order);
			break;
		default:
			// An unrecognised strategy only prints a message. The order array then stays all
			// zeros, so the first bad node is processed n times.
			System.out.println("Error, invalid node order strategy!");
		break;
		}
		return order;
	}

	@Override
	public String id() {
		return NAME + "(" + 
		this.nodeOrderStrategy + "," + this.stoppingCriterion + "," + alpha +
		"):" + this.uniqueID;
	}

	public class HierarchyLevel {

		public Graph theGraph;
		public Clustering theClustering;
		public ClusterMap<Node> clusterToNextLevelNode;
		public ClusterChangeListener oracle; 
		EdgeMap randWeights;
		
		public HierarchyLevel(Graph aGraph, Clustering aClustering, Clustering oldClustering) {
			this.theGraph = aGraph;
			this.theClustering = aClustering;
			this.clusterToNextLevelNode = new ClusterMap<Node>(theClustering);
			
			// Level 0 reads Rand weights straight from the base graph map. Contracted levels
			// replace this in contractClustering.
			randWeights =  baseGraphRandWeights;
			
			// Levels are keyed 0, 1, 2… in creation order. unfurlHierarchy relies on these
			// consecutive keys.
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
			survivingNodes = 0;
		}
		
		public HierarchyLevel(HierarchyLevel oldLevel) {
			// contractClustering sets this level's graph, clustering and Rand weights. The map
			// below must be created after that, because it is tied to the new clustering.
			contractClustering(oldLevel, this);		
			this.clusterToNextLevelNode   = new ClusterMap<Node>(theClustering);
			// store further developments
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);

		}
	}
}
