/*
 * Clusters a graph by greedily raising modularity. run starts every node in its own cluster and
 * sweeps the nodes, moving each one to the neighboring cluster (or a fresh singleton) with the
 * largest gain until a sweep gains no more than 1E-8. It then contracts the clusters into a
 * weighted graph as the next HierarchyLevel and repeats while the cluster count keeps shrinking;
 * unfurlHierarchy maps each input node through all levels into the output clustering.
 * refreshClustering reuses those levels after graph edits: listeners registered by run supply the
 * changed nodes and clusters, only those (and optionally their neighbors) are re-swept level by
 * level, and levels are trimmed or added as needed. run must therefore come first, and
 * bestNeighbor reports its gain through the shared field bestInnerIncrease.
 */
package de.teltadex.algo.clustering.algorithms.blondel;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.WeightedGraph;
import de.teltadex.algo.util.GYCursor;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.view.Graph2D;

import yext.graphml.graph2D.GraphMLIOHandler;

public class Blondel implements Algorithm {
	
	
	 /**
	  * Order in which a sweep visits nodes: index order, reversed index order, or a fresh random
	  * permutation on every call.
	  */
	 public static enum NodeOrderStrategies{array, invArray, random};
	 /**
	  * In refreshClustering, affected re-sweeps only the changed nodes, while neighbors also adds
	  * the neighbors of changed or removed nodes.
	  */
	 public static enum UpdatePolicy{affected, neighbors};
	 public static enum StoppingCriteria{firstPeak};
	 
	 private NodeOrderStrategies nodeOrderStrategy 		= NodeOrderStrategies.random;
	 private StoppingCriteria stoppingCriterionCriterion = StoppingCriteria.firstPeak;
	 private UpdatePolicy updatePolicy = UpdatePolicy.affected;
	 
	 private boolean isWeighted;
	 /**
	  * Gain of the best move found by the latest bestNeighbor call. bestNeighbor only raises it,
	  * so callers reset it to 0 before each call and read it afterwards to decide whether to move
	  * the node.
	  */
	 private double bestInnerIncrease;
	 /**
	  * Graph built by the latest contractClustering call, replaced on each contraction.
	  */
	 private Graph abstractedGraph;
	 private BlondelBaseListener theBaseListener;
	 private Clustering outputClustering;
	 /**
	  * Counts neighbor visits in bestNeighbor; reset at the start of each refresh and printed in
	  * the summaries.
	  */
	 private int neighborHandShakes = 0;
	 /**
	  * Running modularity estimate: run sets it to the all-singletons value, and each applied move
	  * adds its gain.
	  */
	 double incrementalModularity;
	 /**
	  * Keys run 0..size-1 without gaps, because each HierarchyLevel registers itself under the
	  * current size; key 0 is the input graph.
	  */
	 HashMap<Integer, HierarchyLevel> levelToHierarchyLevel 	= new HashMap<Integer, HierarchyLevel>();
	 HashSet<Node> invalidNodes	= new HashSet<Node>(4);
		
	 
	public Blondel(NodeOrderStrategies calledNodeOrderStrategy, StoppingCriteria calledStoppingCriterion, UpdatePolicy calledUpdatePolicy) {
		nodeOrderStrategy = calledNodeOrderStrategy;
		stoppingCriterionCriterion = calledStoppingCriterion;
		updatePolicy = calledUpdatePolicy;
	}
	
	public Blondel() {
		this(NodeOrderStrategies.random, StoppingCriteria.firstPeak, UpdatePolicy.affected);
	}

	/**
	 * Returns the neighbor whose cluster gives the largest gain above the incoming
	 * bestInnerIncrease, null for a move into a new singleton or for a node of degree 0, or
	 * searchingNode itself when nothing beats the incoming value.
	 */
	public Node bestNeighbor(Node searchingNode, Clustering theClustering) {
		double currentIncrease = 0d;
		GraphInterpretation gi = theClustering.getInterpretation();
		Node currentNeighbor = null;
		Node newNeighbor = searchingNode;
		Cluster oldCluster = theClustering.getCluster(searchingNode);
		// A node without a cluster gets a new one, so that the gain formulas below have an old
		// cluster to work with.
		if(oldCluster == null) {
			System.out.println("oldCluster Kaputt, is null" );
			oldCluster = theClustering.newCluster(searchingNode);
		}
		Cluster newCluster;
		double 	W = gi.getEdgeWeightSum();
		double selfLoopWeight 	= gi.getAdjacency(searchingNode, searchingNode); 
		// Weight the node carries in the expected-edge terms: its degree from the interpretation
		// plus its self-loop weight once more.
		double nonSimpleWeight  = gi.getDegree(searchingNode) + selfLoopWeight;
		double covMinus, covPlus, expPlus, expMinus;
		NodeCursor nc = searchingNode.neighbors();
		while (nc.ok()) {
			neighborHandShakes++;
			currentNeighbor = nc.node();
			newCluster = theClustering.getCluster(currentNeighbor);
			if(oldCluster.getClustering() == null) {
				System.out.println("oldClustering Kaputt");
			}
			if(newCluster.getClustering() == null) {
				System.out.println("newCluster Kaputt");
			}
			// Neighbors in the node's own cluster are skipped. Several neighbors in one cluster
			// yield the same gain, and because the test below is strict only the first of them is
			// kept.
			if(!newCluster.equals(oldCluster)) {
				covMinus = adjacencyToCluster(searchingNode, oldCluster) / W;
				covPlus = (adjacencyToCluster(searchingNode, newCluster) + selfLoopWeight) / W;
				expMinus = nonSimpleWeight * (theClustering.getBorderWeight(oldCluster) + 2d * theClustering.getInnerWeight(oldCluster) - nonSimpleWeight)/(2d*W*W);
				expPlus  = nonSimpleWeight * (theClustering.getBorderWeight(newCluster) + 2d * theClustering.getInnerWeight(newCluster))/(2d*W*W);
				// Gain = change in covered weight plus change in the expected term. Example with
				// W=10, nonSimpleWeight=2, no self-loop, 1 to the old cluster, 2 to the new one,
				// and cluster totals (border + 2·inner) of 6 and 8: 0.2 − 0.1 + 2·4/200 − 2·8/200
				// = 0.06.
				currentIncrease = covPlus - covMinus + expMinus -expPlus;
				if(currentIncrease > bestInnerIncrease) {
					bestInnerIncrease = currentIncrease;
					newNeighbor = currentNeighbor;
				}
			}
			nc.next();
		}
		// An isolated node returns null, and bestNeighborsForEveryOne then puts it into a new
		// cluster whatever its gain.
		if(gi.getDegree(searchingNode) == 0d) {
			newNeighbor = null;
		} else {
			// gain of moving the node into a new singleton cluster
			covMinus = adjacencyToCluster(searchingNode, oldCluster) / W;
			// A new cluster covers only the node's self-loop and starts empty, so its expected
			// term is 0.
			covPlus = selfLoopWeight / W; // minus Null, dont care
			expMinus = nonSimpleWeight * (theClustering.getBorderWeight(oldCluster) + 2d * theClustering.getInnerWeight(oldCluster) - nonSimpleWeight)/(2d*W*W);
			expPlus  = 0;
			currentIncrease = covPlus - covMinus + expMinus -expPlus;
			// The singleton option wins only if it is strictly better than every neighbor cluster.
			if(currentIncrease > bestInnerIncrease) {
				bestInnerIncrease = currentIncrease;
				newNeighbor = null;
			}
		}
		return newNeighbor;
	}
	
	/**
	 * Sums the weights of aNode's edges whose opposite end lies in aCluster. When aNode itself is
	 * in aCluster, its self-loop adjacency is subtracted, so the result counts only links to the
	 * other members. bestNeighbor adds the self-loop back explicitly for the target cluster.
	 */
	public double adjacencyToCluster(Node aNode, Cluster aCluster) {
		double weight = 0;
		Clustering aClustering = aCluster.getClustering();
		GraphInterpretation gi = aClustering.getInterpretation();
		EdgeCursor ec = aNode.edges();
		Node neighbor;
		Edge theEdge;
		while(ec.ok()) {
			theEdge = ec.edge();
			neighbor = theEdge.opposite(aNode);
			if(aCluster.equals(aClustering.getCluster(neighbor))){
				weight += gi.getWeight(theEdge);
			}
			ec.next();
		}
		if(aCluster.equals(aClustering.getCluster(aNode))) {
			weight -= gi.getAdjacency(aNode, aNode);
		}
		return weight;
	}
	
	

	/**
	 * Returns positions into nodeArray in the order the sweep visits them. Under random, each call
	 * draws a new order.
	 */
	public int[] orderNodes(Graph theGraph, Node[] nodeArray) {
		int n = nodeArray.length;
		int[] order = new int[n];
		switch(nodeOrderStrategy){
		case array:
			for(int i=0;i<n;i++) {
				order[i] = i;
			}
			break;
		case invArray: 
			for(int i=0;i<n;i++){
				order[i] = n-1-i;
			}
			break;
		case random:
			for(int i=0;i<n;i++) {
				order[i] = i;
			}
			order = permuteArrray(order);
			break;
		default: System.out.println("Error, invalid node order strategy!");
			break;
		}
		return order;
	}

	/**
	 * Swaps every position in place with a uniformly drawn position and returns the same array.
	 */
	private int[] permuteArrray(int[] order) {
		Random myRandom = new Random();
		for(int i=0;i<order.length;i++) {
			int swapID = myRandom.nextInt(order.length);
			int tmp = order[i];
			order[i]=order[swapID];
			order[swapID]=tmp;
		}
		return order;
	}

	public void run(Clustering theClustering) {
		outputClustering = theClustering;
		Graph inputGraph = theClustering.getGraph();
		GraphInterpretation gi = theClustering.getInterpretation();
		theBaseListener = new BlondelBaseListener(theClustering);
		theClustering.addListener(theBaseListener);
		// Starts from −Σ(dᵢ+sᵢ)² / (4W²), where d is the degree and s the self-loop weight.
		// Example: two nodes joined by one edge of weight 1 give −(1+1)/4 = −0.5.
		incrementalModularity = 0d;
		NodeCursor nc = inputGraph.nodes();
		while(nc.ok()) {
			incrementalModularity -=	(gi.getDegree(nc.node()) 
										+ gi.getAdjacency(nc.node(),nc.node()))
										*(gi.getDegree(nc.node()) 
										+ gi.getAdjacency(nc.node(), nc.node()));
			nc.next();
		}
		incrementalModularity /= (4d*gi.getEdgeWeightSum()*gi.getEdgeWeightSum());
		

		double currentBestImprovement = 1d;
		// N+1 is larger than any possible cluster count, so the outer loop always runs at least
		// once.
		int oldClusterCount = inputGraph.N()+1;
		int hierarchyLevel = 0; 
		// The work happens on a copy reset to singletons; theClustering stays untouched until
		// unfurlHierarchy rewrites it.
		Clustering currentClustering = new Clustering(inputGraph, gi);
		currentClustering.copyClusterAssignmentFrom(theClustering);
		currentClustering.resetSingletons();
		// Registers itself as level 0.
		HierarchyLevel currentLevel = new HierarchyLevel(inputGraph, currentClustering);
				
		// Stops once a level's sweeps no longer reduce the number of clusters.
		while(currentClustering.size() < oldClusterCount)
		{
			System.out.println(new StringBuilder("Level:").append(hierarchyLevel++)
					.append(", n:").append(currentClustering.getGraph().N())
					.append(", m:").append(currentClustering.getGraph().E())
					.append(", mod:").append(incrementalModularity)
					.append(". ").toString());
			oldClusterCount = currentClustering.size();
			currentBestImprovement = 1d;
			int it=1;
			// While building, every node of the level is swept.
			Node[] badNodes = currentClustering.getGraph().getNodeArray();
			// Sweeps repeat until the largest gain seen in a sweep is at most 1E-8.
			while(currentBestImprovement > 1E-8) 
			{
				currentBestImprovement = bestNeighborsForEveryOne(currentLevel, badNodes);
				System.out.print(new StringBuilder("It:").append(it++)
						.append(", best increase:").append(currentBestImprovement)
						.append(" ... ").toString());
			}
			System.out.print(new StringBuilder("no more improvement, level done (").append(currentClustering.size())
					.append(" clusters). ").toString());
			// The listener is attached only after the level has converged, so it records just the
			// later changes that refreshClustering propagates upward.
			currentLevel.oracle = new ClusterChangeListener(currentLevel);
			currentClustering.addListener(currentLevel.oracle);
			// Only a level that merged something is contracted into a new, current level;
			// otherwise the loop condition fails and this level remains the top one.
			if(currentClustering.size() < oldClusterCount)
			{
				HierarchyLevel nextLevel = new HierarchyLevel(currentLevel);
				System.out.println();
				currentClustering = nextLevel.theClustering;
				currentLevel = nextLevel;
			}
		}
		System.out.println("No more contractions, hierarchy done");

		// Writes the final result into the caller's clustering.
		unfurlHierarchy(outputClustering);
		
		System.out.println(new StringBuilder("Finished at mod:").append(incrementalModularity)
				.append(", with ").append(neighborHandShakes).append(" neighbors' handshakes.").toString());
		System.out.println("===== Done =====");
		
	}

	/**
	 * Maps every node of the input graph through all hierarchy levels to its
	 * top level node and resets the output clustering accordingly.
	 * @param outputClustering
	 */
	private void unfurlHierarchy(Clustering outputClustering) {
		Graph theGraph = outputClustering.getGraph();
		int n = theGraph.N();
		int[] nodeAssignment = new int[n];
		System.out.println("Unfurling nodes");
		NodeCursor nc = theGraph.nodes();
		int i;
		while(nc.ok()) {
			Node theNode = nc.node();
			i=0;
			// Walks levels 0 to size−2, since the top level has no next-level nodes. Each step
			// replaces the node with the next-level node of its cluster. With three levels, a
			// level-0 cluster maps to a level-1 node, whose cluster maps to a level-2 node, and
			// that node's index becomes the cluster id.
			while(i <= levelToHierarchyLevel.size()-2) {
				Cluster theCluster = levelToHierarchyLevel.get(i).theClustering.getCluster(theNode);
				theNode = levelToHierarchyLevel.get(i).clusterToNextLevelNode.get(theCluster);
				i++;
			}
			nodeAssignment[nc.node().index()] = theNode.index();
			nc.next();
		}
		System.out.println("Finalizing");
		outputClustering.resetToClustering(nodeAssignment);
		// Nodes still left in the pool after the reset make this throw.
		if(outputClustering.poolNodes().ok()) {
			System.out.println("poolsize: "+outputClustering.poolSize());
			throw new RuntimeException("not ok.");
		}
	}

	/**
	 * Builds the next level's graph: one node per cluster, with edge weights summed between
	 * clusters. It also fills oldLevel's cluster-to-node map. Cluster indices must lie in 0..k−1,
	 * because they index the matrix and newNodes.
	 */
	private Clustering contractClustering(HierarchyLevel oldLevel) {
		
		Clustering oldClustering = oldLevel.theClustering;
		ClusterMap<Node> oldClusterMap = oldLevel.clusterToNextLevelNode;
		abstractedGraph = new Graph();
		GraphInterpretation theInterpretation = oldClustering.getInterpretation();
		int k = oldClustering.size();
		double[][] adjMatrix = new double[k][k];
		for(int i=0;i<k;i++) {
			for(int j=0;j<k;j++) {
				adjMatrix[i][j] = 0;
			}
		}
		// travers all edges and update adjacency matrix
		Edge currentEdge = null;
		EdgeCursor ec = oldClustering.getGraph().edges();
		int c1,c2;
		while(ec.ok()){
			currentEdge = ec.edge();
			c1 = oldClustering.getCluster(currentEdge.source()).getIndex();
			c2 = oldClustering.getCluster(currentEdge.target()).getIndex();
			// Rows follow edge direction; the two directions are merged when the edges are
			// created.
			adjMatrix[c1][c2] += theInterpretation.getWeight(currentEdge);
			ec.next();
		}
		
		//create Nodes in abstracted Graph
		Node[] newNodes = new Node[k];
		for(int i=0;i<k;i++) {
			newNodes[i] = abstractedGraph.createNode();
		}
		GYCursor<Cluster> cc = oldClustering.clusters();
		while(cc.ok()){
			// Node i stands for the cluster whose index is i.
			oldClusterMap.set(cc.current(), newNodes[cc.current().getIndex()]);
			cc.next();
		}
		
		//create Edges and fill edgeMap with data
		double currentWeight = 0d;
		EdgeMap newEdgeMap = abstractedGraph.createEdgeMap();
		for(int i=0;i<k;i++){
			// Because j starts at i, each unordered pair gets at most one edge. Example: weights 2
			// from cluster 0 to 1 and 3 from 1 to 0 give one edge of weight 5. The diagonal
			// becomes a self-loop holding the intra-cluster weight.
			for(int j=i;j<k;j++){
				if(i==j) {
					currentWeight = adjMatrix[i][j];
				} else {
					currentWeight = adjMatrix[i][j] + adjMatrix[j][i];
				}
				// Pairs with no weight get no edge.
				if(currentWeight>0) {
					currentEdge = abstractedGraph.createEdge(newNodes[i], newNodes[j]);
					newEdgeMap.setDouble(currentEdge, currentWeight);
				}
			}
		}
		Clustering newClustering = new Clustering(abstractedGraph, new WeightedGraph(abstractedGraph, newEdgeMap));
		// The new level starts with singletons, so its sweep begins from scratch.
		newClustering.resetSingletons();
		abstractedGraph.disposeEdgeMap(newEdgeMap);
		return newClustering;
	}
	
	@SuppressWarnings("unused")
	private void writeGraph(Clustering clustering, String fileName) {
		Graph graph = clustering.getGraph();
		Graph2D g2d = new Graph2D();
		for(int i = 0;i<graph.N();i++){g2d.createNode();}
		Node[] nodeArray = g2d.getNodeArray();
		EdgeCursor ec = graph.edges();
		while(ec.ok()){
			Edge currentEdge = g2d.createEdge(nodeArray[ec.edge().source().index()], nodeArray[ec.edge().target().index()]);
			g2d.setLabelText(currentEdge, Double.toString(clustering.getInterpretation().getAdjacency(ec.edge().source(), ec.edge().target())));
			ec.next();
		}
		GraphMLIOHandler gio = new GraphMLIOHandler();
		try {
			gio.write(g2d, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sweeps once over badNodes in the chosen order, applying each move whose gain exceeds 1E-8,
	 * and returns the largest gain seen.
	 */
	private double bestNeighborsForEveryOne(HierarchyLevel hl, Node[] badNodes) 
	{
		Clustering currentClustering = hl.theClustering;
		Graph currentGraph = hl.theGraph;
		// A node missing from the level's graph is only reported here; the sweep still visits it.
		for(final Node aNode: badNodes) {
			if(!currentGraph.contains(aNode)) {
				System.out.println("aaaaaaaaaaaaaaahhhhhhhhhhhhhhhh");
			}
		}
		Node currentNode, currentBestNeighbor;
		int n = badNodes.length;
		int[] order = orderNodes(currentGraph, badNodes);
		double maxIncrease = 0d;
		Cluster oldCluster, newCluster;
		for(int i=0;i<n;i++) {
			// Reset is required, since bestNeighbor only records gains that exceed this value.
			bestInnerIncrease = 0;
			currentNode = badNodes[order[i]];
			currentBestNeighbor = bestNeighbor(currentNode, currentClustering);
			// Moves when the gain is worth it, or when the node is isolated; bestNeighbor then
			// returned null, so the node lands in a new cluster.
			if((bestInnerIncrease > 1E-8) || currentNode.degree() == 0) {
				oldCluster = currentClustering.getCluster(currentNode);
				// The node leaves its old cluster before it joins the target, so the target's
				// cluster is looked up after extraction.
				currentClustering.extract(oldCluster, currentNode);
				incrementalModularity += bestInnerIncrease;
				if(currentBestNeighbor == null) {
					currentClustering.newCluster(currentNode);
				} else {
					newCluster = currentClustering.getCluster(currentBestNeighbor);
					currentClustering.add(newCluster, currentNode);
				}
			}
			// Counts gains too small to apply as well; such a value is at most 1E-8 and so ends
			// the caller's loop.
			if(bestInnerIncrease > maxIncrease) {
				maxIncrease = bestInnerIncrease;
			}
		}
		
		return maxIncrease;
	}

	/**
	 * Re-clusters after graph changes, starting from the nodes the base listener recorded since
	 * the last run or refresh; run must have been called first.
	 */
	public Clustering refreshClustering() {
		return refreshClustering(theBaseListener.getInitialBadNodes());
	}
	
	private Clustering refreshClustering(NodeList initialBadNodesList) {
		NodeCursor nc = initialBadNodesList.nodes();
		// Nodes no longer in the level-0 graph are dropped from the starting list.
		while(nc.ok()) {
			if(!levelToHierarchyLevel.get(0).theGraph.contains(nc.node())) {
				initialBadNodesList.remove(nc.node());
			}
			nc.next();
		}
		outputClustering.pool2Singletons();
		levelToHierarchyLevel.get(0).theClustering.pool2Singletons();
		neighborHandShakes = 0;
		// Under the neighbors policy, all neighbors of the bad nodes join the list; the contains
		// check avoids duplicates.
		if(updatePolicy == UpdatePolicy.neighbors) {
			NodeList neighbors = new NodeList();
			NodeCursor nc1 = initialBadNodesList.nodes();
			while(nc1.ok()) {
				NodeCursor nnc = nc1.node().neighbors();
				while(nnc.ok()) {
					neighbors.add(nnc.node());
					nnc.next();
				}
				nc1.next();
			}
			NodeCursor nc2 = neighbors.nodes();
			while(nc2.ok()) {
				if(!initialBadNodesList.contains(nc2.node())) {
					initialBadNodesList.add(nc2.node());
				} 
				nc2.next();
			}
		}
		System.out.println(new StringBuilder("Refresh called with initial bad nodes: ").append(initialBadNodesList.size())
				.append(" at old (new graph, old clustering) mod:").append(new Modularity.Factory().getIndex(outputClustering).getValue()).toString());
		
		
		Node[] currentBadNodes = initialBadNodesList.toNodeArray();
		// Level 0 starts with one cluster per node, so comparing its node count with its converged
		// cluster count shows whether it merged anything.
		int oldClusterCount = levelToHierarchyLevel.get(0).theGraph.N();
		int level = 0;
		HierarchyLevel hl;
		Clustering currentClustering;
		double iterationBestImprovement;
		while(level<levelToHierarchyLevel.size()) {
			System.out.println(new StringBuilder("refreshing level ").append(level)
					.append(" n/m = ").append(levelToHierarchyLevel.get(level).theGraph.N())
					.append("/").append(levelToHierarchyLevel.get(level).theGraph.E()).toString());
			hl = levelToHierarchyLevel.get(level);
			currentClustering = hl.theClustering;
			currentClustering.pool2Singletons();
			// Levels above 0 must first take over the changes the lower level's listener recorded,
			// before sweeping.
			if(level > 0) {
				// propagate the changes of the lower level into this level's graph
				System.out.print(new StringBuilder("Level:").append(level).append(" cleanup and updating. ").toString());
				HashSet<Node> badNodesSet = new HashSet<Node>();
				HierarchyLevel lastHl = levelToHierarchyLevel.get(level-1);
				ClusterChangeListener myOracle = lastHl.oracle;
				WeightedGraph currentGraph = (WeightedGraph) hl.theClustering.getInterpretation();
				//remove Nodes that were deleted
				for(final Node toDelete: myOracle.deletableNodes()) {
					if(toDelete != null) {
					if(updatePolicy == UpdatePolicy.neighbors) {
						NodeCursor nc1 = toDelete.neighbors();
						while(nc1.ok()){
							badNodesSet.add(nc1.node());
							nc1.next();
						}
						badNodesSet.remove(toDelete);
					}
					hl.theGraph.removeNode(toDelete);
					}
				}
				// Clusters created below get a fresh node here, linked in the lower level's map.
				for(final Cluster insertedCluster: myOracle.newClusters()) {
					Node newNode = hl.theGraph.createNode();
					lastHl.clusterToNextLevelNode.set(insertedCluster, newNode);
				}

				
				//update neighborhood of the remaining clusters
				for(final Cluster invalidCluster: myOracle.invalidOldClusters()) {
					Node invalidNode = lastHl.clusterToNextLevelNode.get(invalidCluster);
					//contract cluster to edges
					HashMap<Node, Double> adjacenciesN = new HashMap<Node, Double>();
					NodeCursor nc1 = invalidCluster.members();
					while(nc1.ok()) {
						EdgeCursor ec = nc1.node().edges();
						while(ec.ok()) {
							double tmp = lastHl.theClustering.getInterpretation().getWeight(ec.edge());
							Cluster otherCluster = lastHl.theClustering.getCluster(ec.edge().opposite(nc1.node()));
							Node otherNode = lastHl.clusterToNextLevelNode.get(otherCluster);
							if(invalidCluster.equals(otherCluster)) {
								// Edges inside the cluster are met from both endpoints, so each
								// half counts; an inner edge of weight 4 adds 2+2 to the self-loop
								// entry.
								tmp/=2d;
							}
							if(adjacenciesN.containsKey(otherNode)) {
								adjacenciesN.put(otherNode, adjacenciesN.get(otherNode)+tmp);
							} else {
								adjacenciesN.put(otherNode, tmp);
							}
							
							ec.next();
						}
						nc1.next();
					}
					
					//go over the graphs edges
					Node otherNode;
					Edge newEdge;
					Iterator<Map.Entry<Node, Double>> neighNIt;
					Map.Entry<Node, Double> currentNeighNEntry;
					boolean selfLoopSeen = false;
					// Existing edges are reweighted if still adjacent, or removed otherwise. Used
					// entries are deleted from the map, so whatever remains becomes a new edge
					// below. Only the first self-loop seen is processed.
					EdgeCursor ec = invalidNode.edges();
					while(ec.ok()) {
						otherNode = ec.edge().opposite(invalidNode);
						if(otherNode.equals(invalidNode)){
							if(!selfLoopSeen) {
								if(adjacenciesN.containsKey(otherNode)) {
									currentGraph.setWeight(ec.edge(), adjacenciesN.get(otherNode));
									adjacenciesN.remove(otherNode);
								} else {
									currentGraph.getGraph().removeEdge(ec.edge());
								}
							}
							selfLoopSeen = true;
						} else if(adjacenciesN.containsKey(otherNode)) {
							currentGraph.setWeight(ec.edge(), adjacenciesN.get(otherNode));
							adjacenciesN.remove(otherNode);
						}	else {
							currentGraph.getGraph().removeEdge(ec.edge());
						}
						ec.next();
					}
					neighNIt = adjacenciesN.entrySet().iterator();
					while(neighNIt.hasNext()) {
						currentNeighNEntry = neighNIt.next();
						otherNode = currentNeighNEntry.getKey();
						newEdge = currentGraph.getGraph().createEdge(invalidNode, otherNode);
						currentGraph.setWeight(newEdge, currentNeighNEntry.getValue());
					}
					//mark the cluster for reevaluation as it has been modified
					badNodesSet.add(invalidNode);
					if(updatePolicy == UpdatePolicy.neighbors) {
						NodeCursor nc2 = invalidNode.neighbors();
						while(nc2.ok()){
							badNodesSet.add(nc2.node());
							nc2.next();
						}
					}	
				}
				// This level's changed nodes replace the list from the level below.
				currentBadNodes = badNodesSet.toArray(new Node[0]);
				// Marked valid once its recorded changes have been applied here.
				myOracle.tagAsValid();
			}
			System.out.println(new StringBuilder("Refresh, n:").append(hl.theGraph.N())
					.append(", m:").append(hl.theGraph.E()).toString());
			//start refreshing the clustering
			
			
			iterationBestImprovement = 1d;
			int it=1;
			
			//fix clustering inbalances
			for(final Node bn: currentBadNodes) {
				// Nodes without a cluster, such as ones created just above, get a singleton first.
				if(hl.theClustering.getCluster(bn) == null) {
					hl.theClustering.newCluster(bn);
				}
			}
			// As in run, this loop stops once a sweep's best gain is no more than 1E-8.
			while(iterationBestImprovement > 1E-8) {
				iterationBestImprovement = bestNeighborsForEveryOne(hl, currentBadNodes);
				System.out.print(new StringBuilder("It:").append(it++).append(", best increase:")
						.append(iterationBestImprovement).append(" ... ").toString());
			}
			System.out.println(new StringBuilder("no more improvement, level done (").append(currentClustering.size())
					.append(" clusters). ").toString());
			// If the level merged nothing, every higher level is out of date. They are removed
			// from the top down: listener detached, clustering disposed, lower map entries
			// cleared. Refreshing then stops.
			if(oldClusterCount == currentClustering.clusterCount()) {
				int originalSize = levelToHierarchyLevel.size();
				//trim hierarchy
				for(int higherLevel = originalSize - 1;higherLevel>level;higherLevel--) {
					levelToHierarchyLevel.get(higherLevel).theClustering.removeClusteringListener(levelToHierarchyLevel.get(higherLevel).oracle);
					levelToHierarchyLevel.get(higherLevel).theClustering.dispose();
					GYCursor<Cluster> cc = levelToHierarchyLevel.get(higherLevel-1).theClustering.clusters();
					while(cc.ok()) {
						levelToHierarchyLevel.get(higherLevel-1).clusterToNextLevelNode.set(cc.active(), null);	
						cc.next();
					}
					levelToHierarchyLevel.remove(higherLevel);
					System.out.print(new StringBuilder("removing level ").append(higherLevel).toString());
				}
				System.out.println();
				break;
			} else {
				//should we add a hl?
				if(level == levelToHierarchyLevel.size()-1) {
					HierarchyLevel nextHl = new HierarchyLevel(hl);
					nextHl.oracle = new ClusterChangeListener(nextHl);
					nextHl.theClustering.addListener(nextHl.oracle);
					System.out.println(new StringBuilder("adding level ").append(level+1).toString());
				}
				//choose next level
				oldClusterCount = currentClustering.clusterCount();
				level++;
			}
		}
		
		//mark current last oracle as valid, and unfurl the whole hierarchy
		levelToHierarchyLevel.get(levelToHierarchyLevel.size()-1).oracle.tagAsValid();
		unfurlHierarchy(outputClustering);

		// The base listener is marked valid, so the next refresh sees only nodes changed after
		// this one.
		theBaseListener.tagAsValid();
		
		System.out.println(new StringBuilder("Refresh finished at current mod:").append(new Modularity.Factory().getIndex(outputClustering).getValue())
				.append(", with ").append(neighborHandShakes).append(" neighbors' handshakes.").toString());
		System.out.println("===== Done =====");
		return outputClustering;
	}
	
	/**
	 * One hierarchy level: its graph, its clustering, the map from its clusters to nodes of the
	 * next level's graph, and the listener recording changes after convergence. Both constructors
	 * register the level under the next free key, so creation order defines the level number.
	 */
	public class HierarchyLevel{
		public Graph theGraph;
		public Clustering theClustering;
		public ClusterMap<Node> clusterToNextLevelNode;
		public ClusterChangeListener oracle;
		
		public HierarchyLevel(Graph aGraph, Clustering aClustering) {
			this.theGraph = aGraph;
			this.theClustering = aClustering;
			this.clusterToNextLevelNode = new ClusterMap<Node>(this.theClustering);
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
		}
		
		public HierarchyLevel(HierarchyLevel oldLevel) {
			// Contracting oldLevel also fills oldLevel's cluster-to-node map with this level's
			// nodes.
			this.theClustering = contractClustering(oldLevel);
			this.theGraph = theClustering.getGraph();
			this.clusterToNextLevelNode = new ClusterMap<Node>(this.theClustering);
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
		}
	}
}
