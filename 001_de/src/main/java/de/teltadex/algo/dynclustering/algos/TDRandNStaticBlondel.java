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

public class TDRandNStaticBlondel extends DynamicClusteringAlgorithm {

	private static final String NAME = "TDStaticBlondel";

	protected Blondel.NodeOrderStrategy nodeOrderStrategy;
	protected Blondel.StoppingCriterion stoppingCriterion;
	protected double alpha = 0.5;

	protected NodeList initialBadNodesList;

	protected boolean isWeighted;
	
	protected double randNormFactor = 1;
	
	protected double bestInnerIncrease;
	protected Clustering oldClustering;
	
	protected Graph abstractedGraph;
	
	// the clustering that receives the final result of the hierarchy
	private Clustering outputClustering;
	
	protected int neighborHandShakes = 0; 

	// true until the first graph has been clustered (no history available yet)
	protected boolean isFirstGraph = true;
	
	protected int survivingNodes = 0;
	
	protected double incrementalModularity;
	protected double incrementalRand;
	
	/**
	 * For every aggregation level we'd like to remember: The graph, the clustering(level),
	 * an oracle object (ClusterChangeListener) and a mapping from the current Layer's clusters
	 * to the Nodes of the following level, which is generated from that layer.
	 */
	public class HierarchyLevel {
		public Graph theGraph;
		public Clustering theClustering;
		public ClusterMap<Node> clusterToNextLevelNode;
		public ClusterChangeListener oracle;
		public HashMap<Node, Integer> nodeToWeight;
		EdgeMap randWeights;
		
		public HierarchyLevel(Graph aGraph, Clustering aClustering, Clustering oldClustering) {
			theGraph = aGraph;
			theClustering = aClustering;
			clusterToNextLevelNode = new ClusterMap<Node>(theClustering);
			randWeights = aGraph.createEdgeMap();
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
			nodeToWeight = new HashMap<Node, Integer>();
			
			// i use the newly built oldClustering to check how many nodes actually survived 
			survivingNodes = 0;
			NodeCursor nc = aGraph.nodes();
			while(nc.ok()) {
				// A node with no cluster in the old clustering is new in this step and gets weight
				// 0.
				if (oldClustering.getCluster(nc.node()) == null) {
					nodeToWeight.put(nc.node(), 0);
				} else {
					nodeToWeight.put(nc.node(), 1);
					survivingNodes ++;
				}
				nc.next();
			}
			System.out.println("survivors: " + survivingNodes);
		}
		
		public HierarchyLevel(HierarchyLevel oldLevel) {
			nodeToWeight = new HashMap<Node, Integer>();
			
			// contract the oldClustering (given by oldLevel)
			contractClustering(oldLevel, this);
			
			clusterToNextLevelNode = new ClusterMap<Node>(theClustering);
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
		}
	}
	
	/**
	 * A hierarchy of the different levels that occurred during the best-neighbor loops.
	 */
	protected HashMap<Integer, HierarchyLevel> levelToHierarchyLevel;

	protected HashSet<Node> invalidNodes;
	
	
	public TDRandNStaticBlondel(DynamicGraph dynGraph,
			Blondel.NodeOrderStrategy nodeOrderStrategy,
			Blondel.StoppingCriterion stoppingCriterion, double alphaPar) {
		super(dynGraph);

		this.levelToHierarchyLevel = new HashMap<Integer, HierarchyLevel>();
		this.invalidNodes = new HashSet<Node>(4);
		this.nodeOrderStrategy = nodeOrderStrategy;
		this.stoppingCriterion = stoppingCriterion;
		isFirstGraph = true;
		alpha = alphaPar;
		isFirstGraph = true;
	}

	

	@Override
	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
		// void
	}

	@Override
	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
		// void
	}

	@Override
	protected void edgeCreationEvent(Edge newEdge) {
		// void
	}

	@Override
	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
		// void
	}

	@Override
	protected void extractEvent(boolean notificationTime, Cluster from,
			NodeCursor nc) {
		// void
	}

	@Override
	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		// void
	}

	@Override
	protected void moveEvent(boolean notificationTime, Cluster from,
			Cluster to, NodeCursor nc) {
		// void
	}

	@Override
	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
		// void
	}

	@Override
	protected void newWeightsEvent() {
		//  void
	}

	@Override
	protected void nodeCreationEvent(Node newNode) {
		// void
	}

	@Override
	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		// void
	}

	@Override
	protected void policyChanged(boolean policy) {
		// void
	}

	@Override
	protected void resetEvent(boolean notificationTime) {
		// void
	}

	@Override
	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
		// void
	}

	@Override
	protected void resetSingletonsEvent(boolean notificationTime) {
		// void
	}

	@Override
	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		// void
	}

	@Override
	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
		// void
	}
	
	/**
	 * Recomputes the clustering for the current time step, using the previous
	 * clustering as history if there is one.
	 */
	@Override
	public void onTimeStepEvent() {
		timer.start();
		// Is this the very first graph?
		if (isFirstGraph == true) {
			System.out.println("Clustering from scratch (no history)");
			oldClustering = new Clustering(clustering.getGraph());
	
		} else {
			System.out.println("Clustering with history");
			// The previous result is cloned because clustering is reset to singletons right after
			// and then overwritten.
			oldClustering = this.clustering.clone();
		}
		clustering.resetSingletons();
		outputClustering = clustering;

		// build the hierarchy and write the result into outputClustering
		init();

		timer.stop();
		System.out.println(">> " + id() + " done after "
				+ timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
	}
	

	protected int[] permuteArrray(int[] order) {
		Random myRandom = new Random();
		for (int i = 0; i < order.length; i++) {
			// Each position swaps with a uniformly random index. This scrambles the order but does
			// not give a uniform permutation.
			int swapID = myRandom.nextInt(order.length);
			int tmp = order[i];
			order[i] = order[swapID];
			order[swapID] = tmp;
		}
		return order;
	}

	
	
	/**
	 * After the hierarchy has been finished, we need to "fill up" the end-Result, namely
	 * outputClustering, with the cluster indices given by this hierarchy.
	 * @param outputClustering
	 */
	protected void unfurlHierarchy(Clustering outputClustering) {
		Graph theGraph = outputClustering.getGraph();
		int n = theGraph.N();
		
		int[] nodeAssignment = new int[n];
		
		// this is kind of a reverse hierarchizing to get the final nodeAssignment array
		NodeCursor nc = theGraph.nodes();
		while(nc.ok()) {
			Node theNode = nc.node();
			
			// follow the node up through every level but the last one
			for (int i = 0; i <= levelToHierarchyLevel.size() - 2; i++) {
				// get the Cluster
				Cluster theCluster = levelToHierarchyLevel.get(i).theClustering.getCluster(theNode);
				// overwrite theNode
				theNode = levelToHierarchyLevel.get(i).clusterToNextLevelNode.get(theCluster);
			}
			
			nodeAssignment[nc.node().index()] = theNode.index();
			
			nc.next();
		}
		
		
		// The output clustering must have no pooled nodes, both before and after the reset.
		if (outputClustering.poolNodes().ok()) {
			throw new RuntimeException("not ok.");
		}
		
		outputClustering.resetToClustering(nodeAssignment);

		if (outputClustering.poolNodes().ok()) {
			throw new RuntimeException("not ok.");
		}
	}

	
	/**
	 * Calculates the sum of the weights of the edges of the input node to nodes in the cluster.
	 * Prerequisite: The cluster belongs to the given aClustering.
	 * 
	 * @param aNode
	 * @param aCluster
	 * @return
	 */
	protected double adjacencyToCluster(Node aNode, Cluster aCluster) {
		double weight = 0;
		Clustering aClustering = aCluster.getClustering();
		GraphInterpretation gi = aClustering.getInterpretation();
		EdgeCursor ec = aNode.edges();
		while (ec.ok()) {
			Edge theEdge = ec.edge();
			Node neighbor = theEdge.opposite(aNode);
			if (!aCluster.equals(aClustering.getCluster(neighbor))) {
				ec.next();
				continue;
			}
			else {
				weight += gi.getWeight(theEdge);
			}
			ec.next();
		}
		// When the node is itself in the cluster, its self loop is subtracted. The edge loop
		// counts the loop edge, so its weight is in the sum.
		if (aCluster.equals(aClustering.getCluster(aNode))) {
			// correct for the node's self-loop weight
			weight = weight - gi.getAdjacency(aNode, aNode);
		}
		return weight;
	}
	
	/**
	 * Calculates the best neighboring Node/"target" for searchingNode, combining the
	 * modularity gain and the rand gain. Returns null if searchingNode should become a singleton.
	 */
	protected Node bestNeighbor(Node searchingNode, Clustering theClustering, EdgeMap randWeights) {
		// bestInnerIncrease is a field, because the caller reads the gain of the resulting "best neighbor".
		double currentIncrease = 0;
		double currentModIncrease = 0;
		double currentRandIncrease = 0;
		double usedModIncrease = 0;
		double usedRandIncrease = 0;
		GraphInterpretation gi = theClustering.getInterpretation();
		Node currentNeighbor = null;
		Node newNeighbor = searchingNode;
		Cluster oldCluster = theClustering.getCluster(searchingNode);
		double W =	gi.getEdgeWeightSum();
		double selfLoopWeight = gi.getAdjacency(searchingNode, searchingNode);
		double nonSimpleWeight = gi.getDegree(searchingNode) + selfLoopWeight;

		// For each neighbor, we have to check different clusters for new-edge-inclusion and old-vs-new equality.
		// mark the ones seen
		HashSet<Cluster> seenClusters = new HashSet<Cluster>();
		
		// a collection of all the clusters of the neighbors of searchingNode
		// the value contains the rand edge weight gained if searchingNode were to join that cluster
		HashMap<Cluster, Double> otherClusterToEdgesRandPlus = new HashMap<Cluster, Double>();
		
		// we now have to find out the new-edge-weights with respect to the currently clustered nodes (this requires an EdgeCursor)
		double edgesRandMinus = 0;
		EdgeCursor ec = searchingNode.edges();
		while (ec.ok()) {
			Edge theEdge = ec.edge();
			Node neighbor = theEdge.opposite(searchingNode);
			// no self-loop contribution to any Rand index
			if (neighbor.equals(searchingNode)) {
				ec.next();
				continue;
			}
			Cluster newCluster = theClustering.getCluster(neighbor);
			if (oldCluster.equals(newCluster)) {
				edgesRandMinus += randWeights.getDouble(theEdge);
			} else {
				if (!otherClusterToEdgesRandPlus.containsKey(newCluster)) {
					otherClusterToEdgesRandPlus.put(newCluster, 0.0);
				}
				otherClusterToEdgesRandPlus.put(newCluster, otherClusterToEdgesRandPlus.get(newCluster) + randWeights.getDouble(theEdge));
			}
			ec.next();
		}
		
		NodeCursor nc = searchingNode.neighbors();
		while (nc.ok()) {
			currentNeighbor = nc.node();
			Cluster newCluster = theClustering.getCluster(currentNeighbor);
			
			// have we already processed the current new Cluster?
			if(seenClusters.contains(newCluster)){
				nc.next();
				continue;
			} else {
				seenClusters.add(newCluster); // no we have :)
				neighborHandShakes ++;
			}
				
			
			oldCluster.getClustering();
			newCluster.getClustering();
			// cluster did not change anyway
			if (newCluster.equals(oldCluster)) {
				nc.next();
				continue;
			}
			// If searching_Node would leave the old cluster, checking for and subtracting the respective inter-cluster links
			// is required to correctly remove it.
			double covMinus = adjacencyToCluster(searchingNode, oldCluster) / W;
			
			// this is the new fraction
			double covPlus = (adjacencyToCluster(searchingNode, newCluster) + selfLoopWeight)/ W;
			
			// The expectation part in the Modularity formula
			double expPlus = 
				( 
				nonSimpleWeight*(theClustering.getBorderWeight(oldCluster)
						+ 2*theClustering.getInnerWeight(oldCluster)
						- nonSimpleWeight) 
				/
				(2 * W * W)
				);
			double expMinus = 
				(
				nonSimpleWeight*(theClustering.getBorderWeight(newCluster)
						+ 2*theClustering.getInnerWeight(newCluster))
				/
				(2 * W * W)
				);
	
			// Rand change by leaving the old cluster: There are {oldclusterSize-1} reasons for this small positive number :)
			double pairsRandPlus = (oldCluster.size() - 1.0) * randNormFactor;
			// Rand change by adding searchingNode to newCluster: There are {newClusterSize} reasons for this negative number :)
			double pairsRandMinus = newCluster.size() * randNormFactor;
			// We already know the new edge weights (for the rand index)
			double edgesRandPlus = otherClusterToEdgesRandPlus.get(newCluster);
			
			currentModIncrease = 	(covPlus - covMinus)
							+ expPlus - expMinus;
	
			currentRandIncrease = pairsRandPlus - pairsRandMinus
							+ edgesRandPlus - edgesRandMinus;
			
			currentIncrease = currentModIncrease + currentRandIncrease;
			
			// bestInnerIncrease is set by the caller before the call. Only a strictly larger gain
			// replaces the current choice, so on a tie the earlier neighbor wins.
			if (currentIncrease > bestInnerIncrease) {
				bestInnerIncrease = currentIncrease;
				newNeighbor = currentNeighbor;
				usedModIncrease = currentModIncrease;
				usedRandIncrease = currentRandIncrease;
			}
			
			nc.next();
		}
		// A node has a neighbor if and only if it has a non-zero degree.
		if(gi.getDegree(searchingNode) == 0) {	
			newNeighbor = null;
			System.out.print("isolated node! -> singleton (not even checking)");
			
			// if it stays a singleton, there is no reason to lose/gain Rand index
			usedModIncrease = 0;
			usedRandIncrease = 0;
			
		} else {
			// dissolving searchingNode's neighborhood (via changing it to a singleton)
			
			// no self-contribution means -selfloop
			double covMinus = (adjacencyToCluster(searchingNode, oldCluster)) / W;
			double covPlus = selfLoopWeight / W;
			
		
			// only one case to handle for the old cluster
			// the modularity expectation values of _this_ placement
			double expPlus = 
				( 
				nonSimpleWeight * (theClustering.getBorderWeight(oldCluster)
						+ 2*theClustering.getInnerWeight(oldCluster)
						- nonSimpleWeight) 
				/
				(2 * W * W)
				);
			double expMinus = 0;
			
			
			// Rand of _this_ placement
			double pairsRandPlus = (oldCluster.size() - 1.0) * randNormFactor;
			
			// singleton, the incremental Rand gain is 0 (no pairs, no pair-subtractions, and no included edges, so...)
			double pairsRandMinus = 0;
			double edgesRandPlus = 0;
			
			currentModIncrease = 	(covPlus - covMinus)
							+ expPlus - expMinus;
			currentRandIncrease = pairsRandPlus - pairsRandMinus
							+ edgesRandPlus - edgesRandMinus;
			
			currentIncrease = currentModIncrease + currentRandIncrease;
			// The singleton option wins only if it beats every neighbor-cluster option.
			if (currentIncrease > bestInnerIncrease) {
				bestInnerIncrease = currentIncrease;
				newNeighbor = null;
				System.out.print("changing to / staying singleton");
				usedModIncrease = currentModIncrease;
				usedRandIncrease = currentRandIncrease;
			}
		}		
		
		// update Modularity and Rand index
		incrementalModularity += usedModIncrease;
		incrementalRand += usedRandIncrease;

		
		return newNeighbor;
	}

	/**
	 * Move every node to the cluster of one of its high quality neighbors (=highest gain).
	 * @param hl
	 * @param badNodes
	 * @return the largest gain of a single node in this round
	 */
	protected double bestNeighborsForEveryOne(HierarchyLevel hl, Node[] badNodes) {
		Clustering currentClustering = hl.theClustering;
		Graph currentGraph = hl.theGraph;
		for (Node n: badNodes) {
			if (!currentGraph.contains(n)) {
				System.out.println("aaaaaaaaaaaaaaahhhhhhhhhhhhhhhh");
			}
		}
		int n = badNodes.length;
		int[] order = orderNodes(currentGraph, badNodes);
		
		
		double maxIncrease = 0;
		
		for (int i = 0; i < n; i++) {
			// The best gain (initialized to 0 coz no gain) so far to compare against.
			bestInnerIncrease = 0;
			Node currentNode = badNodes[order[i]];
			
			Node currentBestNeighbor = bestNeighbor(currentNode, currentClustering, hl.randWeights);
			// A node moves only for a gain above 1e-6, so rounding noise cannot make the loop
			// alternate forever. Isolated nodes are always re-extracted into a new singleton.
			if(bestInnerIncrease > 0.000001 || currentNode.degree() == 0) {
				Cluster oldCluster = currentClustering.getCluster(currentNode);
				currentClustering.extract(oldCluster, currentNode);
				
				// if bestNeighbor returns null->change cluster to singleton,
				// also do this here
				if(currentBestNeighbor == null) {
					currentClustering.newCluster(currentNode);
				} else {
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
	 * Meta-node creation: every cluster of oldLevel becomes a single node of newLevel,
	 * the edge and rand weights between clusters are summed up.
	 */
	protected void contractClustering(HierarchyLevel oldLevel, HierarchyLevel newLevel) {

		newLevel.theGraph = new Graph();
		newLevel.nodeToWeight = new HashMap<Node, Integer>();
		newLevel.randWeights = newLevel.theGraph.createEdgeMap();
		GraphInterpretation theInterpretation = oldLevel.theClustering.getInterpretation();
		int k = oldLevel.theClustering.size();
		double [][] adjMatrix = new double[k][k];
		double [][] randMatrix = new double[k][k];

		// Edges are counted in the direction source cluster -> target cluster;
		// both directions are summed up below, so only c1 <= c2 is used in
		// creating the contracted graph's edges.
		for (int i=0; i<k; i++) {
			for (int j=0; j<k; j++) {
				adjMatrix[i][j] = 0.0;
				randMatrix[i][j] = 0.0;
			}
		}
		
		int c1, c2;
		Edge currentEdge = null;
		EdgeCursor ec = oldLevel.theClustering.getGraph().edges(); 
		while (ec.ok()) {
			currentEdge = ec.edge();
			c1 = oldLevel.theClustering.getCluster(currentEdge.source()).getIndex();
			c2 = oldLevel.theClustering.getCluster(currentEdge.target()).getIndex();
			// Cluster indices are used as matrix rows and columns. This assumes the indices are
			// exactly 0..k-1, the same assumption newNodes relies on.
			adjMatrix[c1][c2] += theInterpretation.getWeight(currentEdge);
			randMatrix[c1][c2] += oldLevel.randWeights.getDouble(currentEdge);
			ec.next();
		}
		
		Node[] newNodes = new Node[k];
		for(int i=0; i<k; i++) {
			newNodes[i] = newLevel.theGraph.createNode();
		}
			
		// We need to be able to map the new nodes to their clusters (in order to be able to map them back to a clustering for each iteration)
		GYCursor<Cluster> cc = oldLevel.theClustering.clusters();
		while(cc.ok()) {
			oldLevel.clusterToNextLevelNode.set(cc.current(), newNodes[cc.current().getIndex()]);
			cc.next();
		}
		
		double currentWeight = 0.0;
		double currentRand = 0.0;

		EdgeMap newGraphWeightsEdgeMap = newLevel.theGraph.createEdgeMap();
		for (int i=0; i<k; i++) {
			for(int j=i; j<k; j++) {
				// A diagonal entry is the inner weight of one cluster and is taken once.
				// Off-diagonal entries add both directions into one undirected edge.
				if (i == j) {
					currentWeight = adjMatrix[i][j];
					currentRand = randMatrix[i][j];
				} else {
					currentWeight = adjMatrix[i][j] + adjMatrix[j][i];
					currentRand = randMatrix[i][j] + randMatrix[j][i];		
				}
				// only create an edge, if there was any weight inbetween
				if (currentWeight > 0 || currentRand > 0) {
					currentEdge = newLevel.theGraph.createEdge(newNodes[i], newNodes[j]);
					newGraphWeightsEdgeMap.setDouble(currentEdge, currentWeight);
					newLevel.randWeights.setDouble(currentEdge, currentRand);
				}
			}
		}
		// sum up the node weights of each cluster for its new node
		GYCursor<Cluster> cc1 = oldLevel.theClustering.clusters();
		while(cc1.ok()) {
			int newWeight = 0;
			NodeCursor nc = cc1.active().members();
			while(nc.ok()) {
				// A node weight is 1 for a survivor of the previous step and 0 otherwise. Summing
				// it gives the number of survivors inside each meta-node.
				newWeight += oldLevel.nodeToWeight.get(nc.node());
				nc.next();
			}
			newLevel.nodeToWeight.put(oldLevel.clusterToNextLevelNode.get(cc1.active()), newWeight);
			cc1.next();
		}

		newLevel.theClustering = new Clustering(newLevel.theGraph, new WeightedGraph(newLevel.theGraph, newGraphWeightsEdgeMap));	
		newLevel.theClustering.resetSingletons();

		// The WeightedGraph is assumed to hold its own copy of the weights, since the map is
		// disposed right after.
		newLevel.theGraph.disposeEdgeMap(newGraphWeightsEdgeMap);
	}
	
	protected NodeList getInitialBadNodes() {
		return initialBadNodesList;
	}

	
	protected void init() {
		
		// Rand maps of the previous step are freed on their own graphs before the hierarchy is
		// thrown away.
		for (int i = 0; i < levelToHierarchyLevel.size(); i++) {
			levelToHierarchyLevel.get(i).theGraph.disposeEdgeMap(levelToHierarchyLevel.get(i).randWeights);
		}
		levelToHierarchyLevel.clear();
		incrementalModularity = 0;
		incrementalRand = 0;
		neighborHandShakes = 0;

		GraphInterpretation gi = dynGraph.getInterpretation();
		NodeCursor nc = dynGraph.nodes();
		while (nc.ok()) {
			// subtract the expectation of every node (functions getDegree(Node) and .getAdjacency(Node, Node) are of course always non-negative)
			incrementalModularity -= (gi.getDegree(nc.node()) + gi.getAdjacency(nc.node(), nc.node())) *
					(gi.getDegree(nc.node()) + gi.getAdjacency(nc.node(), nc.node()));
			nc.next();
		}
		// Squared degrees are divided by (2W)^2, the expectation term of modularity for an
		// all-singleton start. W of zero gives NaN or infinity here.
		incrementalModularity /= 4*gi.getEdgeWeightSum()*gi.getEdgeWeightSum();
		double currentBestImprovement = 1.0;
		// N+2 is larger than any cluster count the shadow level can have, so the first loop test
		// always passes.
		int oldClusterCount = oldClustering.getGraph().N() + 1 + 1;
		
		// hierarchyLevel increases by 1 and the corresponding hierarchy Level is set by the Constructor's put-command
		int hierarchyLevel = 0;
		
		Clustering currentClustering = new Clustering(dynGraph, gi);
		currentClustering.resetSingletons();
		HierarchyLevel originalLevel = new HierarchyLevel(dynGraph, currentClustering, oldClustering);
		System.out.println("original level created: n = " + originalLevel.theGraph.N() + ", k = " + originalLevel.theClustering.clusterCount());
		
		// create an additional shadowLevel as the contraction of the original level
		HierarchyLevel shadowLevel = new HierarchyLevel(originalLevel);
		System.out.println("shadowLevel created: n = " + shadowLevel.theGraph.N() + ", k = " + shadowLevel.theClustering.clusterCount());
		
		// hand the variable currentLevel to shadowLevel as well, however, the reference still points to the original object.
		HierarchyLevel currentLevel = shadowLevel;
		
		if (!isFirstGraph) {
			// Rand pairs are weighted by alpha over the number of unordered survivor pairs,
			// 2/(s*(s-1)). Example: alpha 0.5 and 5 survivors give 0.5*2/20 = 0.05. At most one
			// survivor leaves no pairs, so the factor is 0.
			randNormFactor = survivingNodes > 1 ? alpha * 2 / (survivingNodes * (survivingNodes-1.0)) : 0;
			System.out.println("Using rand factor " + randNormFactor + " and adding to edge weights now.");
			
			addRandWeights(currentLevel, oldClustering, originalLevel);
	
		} else {
			// without history there is no rand part
			randNormFactor = 0;
			isFirstGraph = false;
		}
		// after we have set the rand factor appropriately, we can calculate the rand index of the current ("first") graph
		GYCursor<Cluster> cc = oldClustering.clusters();
		while(cc.ok()) {
					//all pairs-both-same-cluster case - all pairs-minus-the-ones-in-the-cluster-case
			double pairsRandMinus = (survivingNodes - cc.active().size()) * cc.active().size() 
					// and since this "minus" yet misses a factor, we take the random normalizing factor BEFORE the loop and can simply multiply here
					* randNormFactor * 0.5;
			incrementalRand += pairsRandMinus;
			cc.next();
		}
		
		System.out.println("shadow created: n = " + currentLevel.theGraph.N() + ", k = " + currentLevel.theClustering.clusterCount());
		System.out.print("current graph edge weights : ");
		// oldClusterCount starts at N+2, so the first pass always runs even though the shadow
		// level has N singletons. After that, the loop continues only while a round shrank the
		// number of clusters.
		while(currentLevel.theClustering.size() < oldClusterCount) {	
			System.out.println("Level:" + (hierarchyLevel++)
					+ ", n:" + currentLevel.theClustering.getGraph().N()
					+ ", m:" + currentLevel.theClustering.getGraph().E()
					+ ", mod:" + incrementalModularity + ", " 
					+ ", rand:" + (incrementalRand / alpha) + ".");
			oldClusterCount = currentLevel.theClustering.size();
			// consecutive neighbor-loops: Start as long as node list of
			// contracted graph is at its top improvement boundary
			currentBestImprovement = 1.0;
			int it = 1;
			Node[] badNodes = currentLevel.theGraph.getNodeArray();
			// while inner neighbours-including-loops-algo is not at it's best anymore
			while (currentBestImprovement > 0.000001) {
				currentBestImprovement = bestNeighborsForEveryOne(currentLevel, badNodes);
				System.out.print("It:" + it++ + ", best increase:"
						+ currentBestImprovement + " ... ");
			}
			System.out.print("no more improvement, level done ("
					+ currentLevel.theClustering.size() + " clusters). \n");
	
			// The listener is attached only after this level is final.
			currentLevel.oracle = new ClusterChangeListener(currentLevel);
			currentLevel.theClustering.addListener(currentLevel.oracle);
			
			System.out.println("oldClusterCount = " + oldClusterCount + ", currentLevelCSize = " + currentLevel.theClustering.size());
			if (currentLevel.theClustering.size() >= oldClusterCount) {
				// we've reached the end, we do NOT want to do it again ;)
				break;
			} else {
			
				System.out.println("creating level " + (levelToHierarchyLevel.size()-1));
				// Contracting uses the clusters of this level. The constructor records the new
				// level under the next integer key.
				currentLevel = new HierarchyLevel(currentLevel);
			}
		}
		
		System.out.println("No more contractions, hierarchy done");
		unfurlHierarchy(outputClustering);
		System.out.println("Finished at mod:" + incrementalModularity + " and rand: " + (incrementalRand / alpha) + ", with " + neighborHandShakes + " neighbors' handshakes.");
		System.out.println("===== Done =====");
	}
	
	private void addRandWeights(HierarchyLevel currentLevel, Clustering oldClustering, HierarchyLevel originalLevel) {
		int additionalEdges = 0;
		// needed to recreate the previous weights of the edges
		double zeroAugWeight = 0;
		EdgeMap newRandEdgeMap = currentLevel.theGraph.createEdgeMap();
		EdgeMap zeroAugmentedEdgeMap = currentLevel.theGraph.createEdgeMap();
		// one has to add new edge weights in the HierarchyLevel (the shadowLevel, or currentLevel) and not in the original graph!
		HashSet<Edge> newZeroEdges = new HashSet<Edge>();
		GYCursor<Cluster> cc = oldClustering.clusters();
		while(cc.ok()) {
			
			// All (old) cluster internal nodes could relate to each other in the new Graph
			// => Build a complete graph for the micro graph of every cluster
			
			NodeCursor nc1 = cc.active().members();
			while(nc1.ok()) {
				// From _nodes_ to _nodes_: conversion from the old world to the new!
				Cluster c1 = originalLevel.theClustering.getCluster(nc1.node());
				// Old-clustering members are nodes of the original graph. They are mapped through
				// the shadow level, which holds one node per original singleton.
				Node newN1 = originalLevel.clusterToNextLevelNode.get(c1);
				
				NodeCursor nc2 = cc.active().members();
				while(nc2.ok()) {
					// Comparing indices visits each unordered pair once and skips pairing a node
					// with itself.
					if(nc1.node().index() < nc2.node().index()) {
						// a pair of nodes from the same old cluster: make sure there is an edge
						// between them in the new Graph
											
						Cluster c2 = originalLevel.theClustering.getCluster(nc2.node());
						Node newN2 = originalLevel.clusterToNextLevelNode.get(c2);	
						Edge theEdge = newN1.getEdge(newN2);
						
						if (theEdge == null) {
							// if there was no previous edge, we have to create one with a negligible weight
							theEdge = currentLevel.theGraph.createEdge(newN1, newN2);
							// The new edge gets the smallest positive double as its weight. This
							// keeps modularity almost unchanged while still giving the edge a Rand
							// weight.
							zeroAugWeight = Double.MIN_NORMAL;
							
							additionalEdges ++;
							newZeroEdges.add(theEdge);
						} else {
							zeroAugWeight = currentLevel.theClustering.getInterpretation().getWeight(theEdge);
						}
						// Every pair of nodes that shared an old cluster gets Rand weight
						// 2*randNormFactor. This map replaces randWeights, so edges not in any
						// old-cluster pair read the map default.
						newRandEdgeMap.setDouble(theEdge, 2 * randNormFactor);
						zeroAugmentedEdgeMap.setDouble(theEdge, zeroAugWeight);
					}
					
					nc2.next();
				}
				nc1.next();
			}
			cc.next();
		}
		
		EdgeCursor ec = currentLevel.theGraph.edges();
		while(ec.ok()) {
			// Edges already in the graph keep their original weight. The new zero edges already
			// hold their tiny weight from the loop above.
			if(!newZeroEdges.contains(ec.edge())) {
				zeroAugmentedEdgeMap.setDouble(ec.edge(), currentLevel.theClustering.getInterpretation().getWeight(ec.edge()));
			}
			ec.next();
		}
		
		// The shadow clustering is rebuilt so that its interpretation sees the augmented edges.
		// Any clustering of the shadow level built earlier is discarded.
		currentLevel.theClustering = new Clustering(currentLevel.theGraph,
				new WeightedGraph(currentLevel.theGraph, zeroAugmentedEdgeMap));	
		currentLevel.theClustering.resetSingletons();
		
		currentLevel.theGraph.disposeEdgeMap(zeroAugmentedEdgeMap);
		// reset the mapping for the new clustering
		currentLevel.clusterToNextLevelNode = new ClusterMap<Node>(currentLevel.theClustering);
		
		// every pair within an old cluster now carries the rand weight 2*randNormFactor, so this map suffices
		currentLevel.randWeights = newRandEdgeMap;
	}

	/*****       *****/
	/**** Util Methods  ****/
	/*****       *****/

	/**
	 * Depending of nodeOrderStrategy, a node ordering is returned (array containing indices).
	 * 
	 * @param theGraph
	 * @param nodeArray
	 * @return
	 */
	protected int[] orderNodes(Graph theGraph, Node[] nodeArray) {
		int n = nodeArray.length;
		int order[] = new int[n];
		switch (nodeOrderStrategy) {
		case Array:
			for (int i = 0; i < n; i++) {
				order[i] = i;
			}
			break;
		case InvArray:
			for (int i = 0; i < n; i++) {
				order[i] = n - 1 - i;
			}
			break;
		case Random:
			for (int i = 0; i < n; i++) {
				order[i] = i;
			}
			order = permuteArrray(order);
			break;
		// Unknown strategies fall through to an all-zero order, so only node 0 is visited, n
		// times.
		default:
			System.out.println("Error, invalid node order strategy!");
			break;
		}
		return order;
	}

	@Override
	public String id() {
		return "TDStaticBlondel(" + nodeOrderStrategy + ","
				+ stoppingCriterion + "):" + uniqueID;
	}

	/*****       *****/
	/****  Internal Factory Class  ****/
	/*****       *****/

	/**
	 * Factory to produce Blondel Algorithm instances with selected parameters.
	 */
	public static class Factory implements AlgorithmFactory {

		public Blondel.NodeOrderStrategy nodeOrderStrategy;
		public Blondel.StoppingCriterion stoppingCriterion;
		public double alpha;
		@Override
		public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
			return new TDRandNStaticBlondel(dynGraph, nodeOrderStrategy, stoppingCriterion, alpha);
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
			// Only the node order is required. A missing stopping criterion stays null, and alpha
			// is never set here, so it defaults to 0.
			if (nodeOrderStrategy == null) {
				throw new IncompleteArgumentException(
						"Required Parameters: Blondel.NodeOrderStrategy");
			}
		}
	}
}
