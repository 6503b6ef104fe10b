/*
 * Clusters a changing graph by modularity-based local moves on a stack of contracted graphs, and
 * repairs that stack step by step as the graph changes. Construction runs a full pass: every node
 * starts alone, bestNeighborsForEveryOne keeps moving nodes to the neighboring cluster with the
 * largest modularity gain, and each level whose cluster count dropped is contracted by
 * contractClustering into the graph of the next level. Graph events go to the SubsetStrategy,
 * which marks nodes. onTimeStepEvent hands those marks to refreshClustering, which redoes local
 * moves only around them and patches each higher level from the change records kept by the level
 * below. unfurlHierarchy then maps every base node up through the levels into the output
 * clustering.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.algos.blondel.ClusterChangeListener;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.update.SubsetStrategy;
import de.teltadex.algo.dynclustering.util.RunTimer;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.WeightedGraph;
import de.teltadex.algo.util.GYCursor;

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

/**
 * Keeps one HierarchyLevel per contraction level in levelToHierarchyLevel and writes the final
 * result into the inherited clustering field.
 */
public class Blondel extends DynamicClusteringAlgorithm
{

	private static final String NAME = "Blondel";

	protected NodeOrderStrategy nodeOrderStrategy;

	protected StoppingCriterion stopCrit;

	protected UpdatePolicy updatePolicy;

	protected SubsetStrategy subsetStrategy;

	/**
	 * Marked nodes gathered by getInitialBadNodes; they pile up across calls until tagAsValid
	 * clears the list at the end of refreshClustering.
	 */
	protected NodeList initialBadNodesList;

	protected boolean isWeighted;

	/**
	 * Shared scratch value: bestNeighborsForEveryOne sets it to 0 before each bestNeighbor call,
	 * bestNeighbor uses it as the bar a candidate gain must beat, and it leaves the best gain
	 * found in it.
	 */
	protected double bestInnerIncrease;

	/**
	 * Counts neighbor inspections in bestNeighbor; reset at the start of each refreshClustering.
	 */
	protected int neighborHandShakes = 0;

	/**
	 * Same count as neighborHandShakes, but reset after every sweep of bestNeighborsForEveryOne.
	 */
	protected int innerHS = 0;

	/**
	 * Running modularity value: init sets its starting value, and every accepted move adds its
	 * gain.
	 */
	protected double incrementalModularity;

	/**
	 * Level index to level; each HierarchyLevel constructor registers itself under the current
	 * size, so keys stay 0..size-1 and the highest key holds the most contracted graph.
	 */
	protected HashMap<Integer, HierarchyLevel> levelToHierarchyLevel = new HashMap<Integer, HierarchyLevel>();

	protected HashSet<Node> invalidNodes = new HashSet<Node>(4);

	public Blondel(DynamicGraph dynGraph, NodeOrderStrategy nodeOrderStrategy,
			StoppingCriterion stopCrit,
			UpdatePolicy updatePolicy, SubsetStrategy subsetStrategy)
	{
		super(dynGraph);

		this.nodeOrderStrategy = nodeOrderStrategy;
		this.stopCrit = stopCrit;
		this.updatePolicy = updatePolicy;

		this.subsetStrategy = subsetStrategy;
		// initialize receives this object before init runs, so the strategy is set up before the
		// first clustering is built.
		subsetStrategy.initialize(this);

		initialBadNodesList = new NodeList();

		// Builds the full hierarchy and the output clustering right away, using the inherited
		// clustering field as the target.
		init(clustering);
	}

	@Override
	public String toString()
	{
		return id();
	}

	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc)
	{

	}

	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster)
	{

	}

	protected void edgeCreationEvent(Edge newEdge)
	{
		// Graph changes only reach the subset strategy, which marks nodes for the next refresh;
		// the time spent is added to the algorithm's timer.
		timer.start();
		subsetStrategy.onEdgeCreation(newEdge);
		timer.stop();
	}

	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove)
	{
		// Removals are passed on only when notificationTime is set.
		if (notificationTime) {
			timer.start();
			subsetStrategy.onEdgeRemoval(edgeToRemove);
		}
		timer.stop();
	}

	protected void extractEvent(boolean notificationTime, Cluster from,
			NodeCursor nc)
	{

	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b)
	{

	}

	protected void moveEvent(boolean notificationTime, Cluster from,
			Cluster to, NodeCursor nc)
	{

	}

	protected void newClusterEvent(boolean notificationTime,
			Cluster newCluster)
	{
	}

	protected void newWeightsEvent()
	{
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void nodeCreationEvent(Node newNode)
	{
		// A new node enters the output clustering as a cluster of its own.
		clustering.newCluster(newNode);
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove)
	{
		if (notificationTime) {
			timer.start();
			subsetStrategy.onNodeRemoval(nodeToRemove);
			timer.stop();
		}
	}

	protected void policyChanged(boolean policy)
	{

	}

	protected void resetEvent(boolean notificationTime)
	{

	}

	protected void resetLargeClusterEvent(boolean notificationTime,
			Cluster c)
	{
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void resetSingletonsEvent(boolean notificationTime)
	{
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b)
	{

	}

	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight)
	{
		timer.start();
		subsetStrategy.onWeightChange(e, oldWeight, newWeight);
		timer.stop();
	}

	public void onTimeStepEvent()
	{
		timer.start();
		// Collects the nodes marked since the last step and repairs the hierarchy around them; the
		// whole repair is timed and the duration printed.
		refreshClustering(getInitialBadNodes());
		timer.stop();
		System.out.println(">> " + id() + " done after "
				+ timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
	}

	/**
	 * Finds where moving searchingNode raises modularity most. A returned neighbor means joining
	 * that neighbor's cluster, null means a new singleton cluster, and searchingNode itself means
	 * staying. Only gains above the incoming bestInnerIncrease count, and the winning gain is left
	 * in that field.
	 */
	protected Node bestNeighbor(Node searchingNode, Clustering theClustering)
	{
		double currentIncrease = 0;
		GraphInterpretation gi = theClustering.getInterpretation();

		Node currentNeighbor = null;
		Node newNeighbor = searchingNode;
		Cluster oldCluster = theClustering.getCluster(searchingNode);

		// W is the total edge weight; nonSimpleWeight is the node's degree plus its self-loop
		// weight, the node's share in the expected-value terms.
		double W = gi.getEdgeWeightSum();
		double selfLoopWeight = gi.getAdjacency(searchingNode, searchingNode);
		double nonSimpleWeight = gi.getDegree(searchingNode) + selfLoopWeight;

		NodeCursor nc = searchingNode.neighbors();

		while (nc.ok()) {
			neighborHandShakes++;
			innerHS++;
			currentNeighbor = nc.node();

			Cluster newCluster = theClustering.getCluster(currentNeighbor);

			if (oldCluster.getClustering() == newCluster.getClustering()) {
			}

			// Candidates in the node's own cluster are skipped. Gain = (link to new cluster + self
			// loop − link to old cluster)/W + node weight × (old cluster volume − node weight −
			// new cluster volume)/(2W²), where volume is border weight plus twice inner weight.
			// Example: W=10, weight 3, links 1 old and 2 new, volumes 5 and 6: 0.2 − 0.1 + 3·2/200
			// − 3·6/200 = 0.04.
			if (!newCluster.equals(oldCluster)) {
				// diff in coverage
				double covMinus = adjacencyToCluster(searchingNode, oldCluster)
						/ W;
				double covPlus = (adjacencyToCluster(searchingNode, newCluster) + selfLoopWeight)
						/ W;

				// diff in expected value
				double expPlus = nonSimpleWeight
						* ((theClustering.getBorderWeight(oldCluster) + 2.0
								* theClustering
										.getInnerWeight(oldCluster)) - nonSimpleWeight)
						/ (2.0 * W * W);
				double expMinus = nonSimpleWeight
						* (theClustering.getBorderWeight(newCluster) + 2.0
								* theClustering.getInnerWeight(newCluster))
						/ (2.0 * W * W);

				// sum up
				currentIncrease = covPlus - covMinus + expPlus - expMinus;

				// Strict greater-than keeps the first neighbor among equal gains.
				if (currentIncrease > bestInnerIncrease) {
					bestInnerIncrease = currentIncrease;
					newNeighbor = currentNeighbor;
				}
			}

			nc.next();
		}

		// If the interpreted degree is zero the method returns null. Otherwise the singleton
		// option is scored like joining an empty cluster, so its expected-value loss is zero.
		if (gi.getDegree(searchingNode) == 0) {
			newNeighbor = null;
		} else { // check the "new" singelton cluster, TODO optimize

			// diff in coverage
			double covMinus = adjacencyToCluster(searchingNode, oldCluster)
					/ W;
			double covPlus = selfLoopWeight / W;

			// diff in expected value
			double expPlus = nonSimpleWeight
					* ((theClustering.getBorderWeight(oldCluster) + 2.0 * theClustering
							.getInnerWeight(oldCluster)) - nonSimpleWeight)
					/ (2.0 * W * W);
			double expMinus = 0;

			// sum up
			currentIncrease = covPlus - covMinus + expPlus - expMinus;

			// The singleton wins over a chosen neighbor only with a strictly larger gain; on a tie
			// the neighbor stays chosen.
			if (currentIncrease > bestInnerIncrease) {
				bestInnerIncrease = currentIncrease;
				newNeighbor = null;
			}
		}

		// null means a new singleton cluster
		return newNeighbor;
	}

	

	/**
	 * Sums the weights of the node's edges whose other end lies in aCluster, read through that
	 * cluster's own clustering interpretation. When the node belongs to aCluster, its self
	 * adjacency is subtracted so the result measures links to the other members.
	 */
	protected double adjacencyToCluster(Node aNode, Cluster aCluster) {
		
		double weight = 0.0;
		Clustering aClustering = aCluster.getClustering();
		GraphInterpretation gi = aClustering.getInterpretation();
		EdgeCursor ec = aNode.edges();
		while(ec.ok()) {
			Edge theEdge = ec.edge();
			Node neighbor = theEdge.opposite(aNode);						
			if (aCluster.equals(aClustering.getCluster(neighbor)))
				weight += gi.getWeight(theEdge);
			ec.next();
		}
		// if my node was in the cluster, cancel adjacency out
		if (aCluster.equals(aClustering.getCluster(aNode))) {
			weight -= gi.getAdjacency(aNode, aNode);
		}  			
		return weight;
	}
	
	/**
	 * Returns positions into nodeArray that give the visiting order: ascending, descending or
	 * shuffled. For n=3, InvArray gives 2,1,0.
	 */
	protected int[] orderNodes(Graph theGraph, Node[] nodeArray) {

		int n = nodeArray.length;

		int[] order = new int[n];

		switch (nodeOrderStrategy) {
			case Array :

				for (int i = 0; i < n; i++) {
					order[i] = i;
				}

				break;

			case InvArray :

				for (int i = 0; i < n; i++) {
					order[i] = n - 1 - i;
				}

				break;
			case Random :

				for (int i = 0; i < n; i++) {
					order[i] = i;
				}

				order = permuteArrray(order);

				break;
			default :

				System.out.println("Error, invalid node order strategy!");

				break;

		}

		return order;

	}

	/**
	 * Shuffles in place and returns the same array: each position swaps with one position drawn
	 * uniformly from the whole array. A new Random is made on every call, so the Random order
	 * differs between runs.
	 */
	protected int[] permuteArrray(int[] order) {
		Random myRandom = new Random();
		for (int i = 0; i < order.length; i++) { // for loop, simple
			int swapID = myRandom.nextInt(order.length);
			int tmp = order[i];
			order[i] = order[swapID];
			order[swapID] = tmp;
		}
		return order;
	}

	protected void init(Clustering theClustering)
	{

		// compute Q
		incrementalModularity = 0.0;

		GraphInterpretation gi = dynGraph.getInterpretation();
		NodeCursor nc = dynGraph.nodes();
		while (nc.ok()) {
			// Accumulates −Σ(degree + self-loop)² over all nodes, then divides by 4W². Example:
			// two nodes of weight 1 with W=1 give −2/4 = −0.5.
			incrementalModularity -= (gi
					.getDegree(nc.node()) + gi.getAdjacency(nc.node(),
					nc.node()))
					* (gi.getDegree(nc.node()) + gi.getAdjacency(nc
							.node(), nc.node()));
			nc.next();
		}
		incrementalModularity /= 4.0 * gi.getEdgeWeightSum()
				* gi.getEdgeWeightSum();

		// recursively, unless no improvement is made <- Stop at first peak

		double currentBestImprovement = 1; // improvement in old mod, is not
		// new mod...
		int oldClusterCount = dynGraph.N() + 1;
		int hierarchyLevel = 0;

		Clustering currentClustering = new Clustering(
				dynGraph, gi);

		currentClustering.resetSingletons();
		HierarchyLevel currentLevel = new HierarchyLevel(
				dynGraph, currentClustering);

		// Runs while a level's local moves reduced the cluster count; oldClusterCount starting at
		// N+1 forces the first pass over the N singletons. A level without any reduction ends the
		// loop and becomes the top level, whose own clustering unfurlHierarchy does not read.
		while (currentClustering.size() < oldClusterCount) {

			oldClusterCount = currentClustering.size();

			currentBestImprovement = 1;

			int it = 1;

			Node[] badNodes = currentClustering.getGraph()
					.getNodeArray();

			// Sweeps over all nodes repeat until no move in a sweep gains more than 1e-7.
			while (currentBestImprovement > 0.0000001) {
				currentBestImprovement = bestNeighborsForEveryOne(currentLevel,
						badNodes);
			}

			// The listener is attached only after the moves, so it records the changes made later
			// by refreshClustering, which uses them to patch the next level's graph.
			currentLevel.oracle = new ClusterChangeListener(
					currentLevel);
			currentClustering.addListener(currentLevel.oracle);

			// Contraction happens only if the count dropped; the new level's singleton clustering
			// then has exactly as many clusters as this level, so the loop goes on.
			if (currentClustering.size() < oldClusterCount) {
				HierarchyLevel nextLevel = new HierarchyLevel(currentLevel);
				currentClustering = nextLevel.theClustering;
				currentLevel = nextLevel;
			}
		}

		unfurlHierarchy(clustering);
	}

	/**
	 * Maps every node of the output graph up through levels 0 to size−2 via clusterToNextLevelNode
	 * and uses the index of the node it reaches as its cluster number. Example with three levels:
	 * v lies in level-0 cluster C, C maps to x, x's level-1 cluster maps to y, so v gets
	 * y.index().
	 */
	protected void unfurlHierarchy(Clustering outputClustering) {
		Graph theGraph = outputClustering.getGraph();
		int n = theGraph.N();
		int[] nodeAssignment = new int[n];

		NodeCursor nc = theGraph.nodes();
		while (nc.ok()) {
			Node theNode = nc.node();
			for (int i = 0; i <= levelToHierarchyLevel.size() - 2; i++) { // left
				// out
				// last
				// level
				Cluster theCluster = levelToHierarchyLevel.get(i).theClustering
						.getCluster(theNode);
				theNode = levelToHierarchyLevel.get(i).clusterToNextLevelNode
						.get(theCluster);
			}
			nodeAssignment[nc.node().index()] = theNode.index();
			nc.next();
		}

		// The output clustering must report no pool nodes both before and after resetToClustering;
		// otherwise a RuntimeException stops the run.
		if(outputClustering.poolNodes().ok()){
			throw new RuntimeException("not ok.");
		}
		outputClustering.resetToClustering(nodeAssignment);
		if(outputClustering.poolNodes().ok()){
			throw new RuntimeException("not ok.");
		}
	}

	/**
	 * Graph built by the latest contractClustering call.
	 */
	protected Graph abstractedGraph;

	/**
	 * creates a contracted graph as specified in blondel(s) paper using the
	 * clustering provided
	 */
	protected Clustering contractClustering(HierarchyLevel oldLevel) {

		// compute adjacency structure

		Clustering oldClustering = oldLevel.theClustering;
		ClusterMap<Node> oldClusterMap = oldLevel.clusterToNextLevelNode;

		abstractedGraph = new Graph();
		GraphInterpretation theInterpretation;

		theInterpretation = oldClustering
				.getInterpretation();

		int k = oldClustering.size();

		// adjMatrix[a][b] sums the weights of edges whose source lies in cluster a and whose
		// target lies in cluster b. Cluster indices must run 0..k−1, since they index this array
		// and newNodes.
		double[][] adjMatrix = new double[k][k];

		for (int i = 0; i < k; i++) {
			for (int j = 0; j < k; j++) {
				adjMatrix[i][j] = 0.0;
			}
		}

		Edge currentEdge = null;

		EdgeCursor ec = oldClustering.getGraph().edges();
		while (ec.ok()) {
			currentEdge = ec.edge();

			int c1 = oldClustering.getCluster(currentEdge.source())
					.getIndex();
			int c2 = oldClustering.getCluster(currentEdge.target())
					.getIndex();

			adjMatrix[c1][c2] += theInterpretation.getWeight(currentEdge);

			ec.next();
		}

		// create graph of k nodes

		Node[] newNodes = new Node[k];

		for (int i = 0; i < k; i++) {
			newNodes[i] = abstractedGraph.createNode();
		}

		GYCursor<Cluster> cc = oldClustering.clusters();
		while (cc.ok()) {
			// Points each old cluster at the new node with the same index; refreshClustering and
			// unfurlHierarchy follow these links upward.
			oldClusterMap.set(cc.current(), newNodes[cc.current().getIndex()]);

			cc.next();
		}
		// create edges of graph, where weight != 0

		double currentWeight = 0;
		EdgeMap newEdgeMap = abstractedGraph.createEdgeMap();

		// Makes one edge per unordered cluster pair with positive total weight, so a cluster's
		// inner weight becomes a self-loop. Example: a–b of weight 2 inside cluster 0 and b→c of
		// weight 1 from cluster 0 to 1 give a loop of 2 on node 0 and an edge 0–1 of weight 1.
		for (int i = 0; i < k; i++) {
			for (int j = i; j < k; j++) {
				if (i == j) { // no double counting
					currentWeight = adjMatrix[i][j];
				} else {
					currentWeight = adjMatrix[i][j] + adjMatrix[j][i];
				}

				if (currentWeight > 0) {
					currentEdge = abstractedGraph.createEdge(newNodes[i],
							newNodes[j]);
					newEdgeMap.setDouble(currentEdge, currentWeight);
				}
			}
		}

		// USE A CLUSTERING WITH THE ABSTRACTED GRAPH!!!
		Clustering newClustering = new Clustering(abstractedGraph,
				new WeightedGraph(abstractedGraph, newEdgeMap));

		// The new level starts with every contracted node as its own cluster.
		newClustering.resetSingletons();

		abstractedGraph.disposeEdgeMap(newEdgeMap);

		return newClustering;
	}

	/**
	 * Makes one sweep over badNodes in the chosen order and moves each node where bestNeighbor
	 * says. It returns the largest gain seen, which callers compare with a threshold to decide on
	 * another sweep.
	 */
	protected double bestNeighborsForEveryOne(HierarchyLevel hl,
			Node[] badNodes) {

		Clustering currentClustering = hl.theClustering;
		Graph currentGraph = hl.theGraph;

		// Only prints a message for nodes missing from this level's graph; the sweep goes on
		// regardless.
		for (Node aNode : badNodes) {
			if (!currentGraph.contains(aNode)) {
				System.out.println("aaaaaaaaaaaaaaahhhhhhhhhhhhhhhh");
			}
		}

		int n = badNodes.length;

		int[] order = orderNodes(currentGraph, badNodes);

		double maxIncrease = 0;

		// compute improvement for every node
		for (int i = 0; i < n; i++) {

			// Reset so that bestNeighbor accepts only positive gains and reports this node's best
			// one.
			bestInnerIncrease = 0; // best first

			Node currentNode = badNodes[order[i]];
			Node currentBestNeighbor = bestNeighbor(currentNode, currentClustering);

			// move / "self" neighbor respected here	

			if (bestInnerIncrease > 0.0000001 || currentNode.degree() == 0) {

				// A move happens for gains over 1e-7, or for nodes without edges; the gain is
				// added to incrementalModularity.
				Cluster oldCluster = currentClustering
						.getCluster(currentNode);
				// The node leaves its cluster first, then joins either a fresh cluster (null) or
				// the best neighbor's cluster, which bestNeighbor never picks from the old one.
				currentClustering.extract(oldCluster, currentNode);
				
				// UGLY, can be done better...
				incrementalModularity += bestInnerIncrease;

				if (currentBestNeighbor == null) { // null is new ID
					currentClustering.newCluster(currentNode);
				} else {

					Cluster newCluster = currentClustering
							.getCluster(currentBestNeighbor);

					currentClustering.add(newCluster, currentNode);
				}

			}
			if (bestInnerIncrease > maxIncrease) {
				maxIncrease = bestInnerIncrease;
			}

		}

		innerHS = 0;

		return maxIncrease;

	}

	/**
	 * an online counterpart, use already computed levels, update best
	 * neighbors on these graphs...
	 * 
	 * @param initialBadNodesList nodes to be reconsidered on the lowest level
	 * @return the updated clustering
	 */

	protected Clustering refreshClustering(NodeList initialBadNodesList) {

		// Runs pool2Singletons on the output clustering and on level 0 before any level is walked;
		// unfurlHierarchy later throws if the output still reports pool nodes.
		clustering.pool2Singletons();
		levelToHierarchyLevel.get(0).theClustering.pool2Singletons();

		neighborHandShakes = 0; // statistics, reset count

		currentBadNodes = initialBadNodesList.toNodeArray();

		// Level 0 starts from its graph's node count. After each level this becomes that level's
		// cluster count, so each level is compared with the one below.
		int oldClusterCount = levelToHierarchyLevel.get(0).theGraph.N();

		int level = 0;

		while (level < levelToHierarchyLevel.size()) {

			HierarchyLevel hl = levelToHierarchyLevel.get(level);

			currentClustering = hl.theClustering;

			currentClustering.pool2Singletons();

			// Above level 0, the graph is first patched from the oracle of the level below, which
			// lists the clusters deleted, created and changed there.
			if (level > 0) {

				badNodesSet.clear(); // new, to be marked nodes

				lastHl = levelToHierarchyLevel.get(level - 1);
				myOracle = lastHl.oracle;

				currentGraph = (WeightedGraph) hl.theClustering
						.getInterpretation();

				// Nodes of deleted clusters leave this graph; under Neighbors their neighbors are
				// marked first, leaving out the deleted node itself.
				for (Node toDelete : myOracle.deletableNodes()) {
					// TODO deletable nodes contain null, why???
					if (toDelete != null) {
						if (updatePolicy == UpdatePolicy.Neighbors) {
							// mark the neighbors as well
							NodeCursor nc = toDelete.neighbors();
							while (nc.ok()) {
								badNodesSet.add(nc.node());
								nc.next();
							}
							badNodesSet.remove(toDelete); // will be deleted...
						}
						hl.theGraph.removeNode(toDelete);
					}
				}

				// Each new cluster on the level below gets a fresh node here and is mapped to it.
				for (Cluster insertedCluster : myOracle.newClusters()) {

					Node newNode = hl.theGraph.createNode();
					lastHl.clusterToNextLevelNode.set(insertedCluster, newNode);

				}

				// invalidOldClusters and invalidNewCluster Info needed

				for (Cluster invalidCluster : myOracle.invalidOldClusters()) {

					// Rebuilds the changed cluster's node: adjacenciesN sums, for each next-level
					// node, the weight of edges from the cluster's members to that node's cluster.
					Node invalidNode = lastHl.clusterToNextLevelNode
							.get(invalidCluster);

					HashMap<Node, Double> adjacenciesN = new HashMap<Node, Double>(); // TODO
					// n²
					// part!!!

					NodeCursor nc = invalidCluster.members();
					while (nc.ok()) {
						EdgeCursor ec = nc.node().edges();
						while (ec.ok()) {
							double tmp = lastHl.theClustering.getInterpretation().getWeight(ec
									.edge());
							Cluster otherCluster = lastHl.theClustering
									.getCluster(ec.edge().opposite(nc.node()));
							Node otherNode = lastHl.clusterToNextLevelNode
									.get(otherCluster);

							// if both on invalid node, divide by two to keep
							// weight here
							if (invalidCluster.equals(otherCluster)) {
								// An edge inside the cluster is reached once from each end, so the
								// halves add up to its full weight on the self-loop. Example: an
								// inner edge of weight 4 adds 2 twice.
								tmp /= 2.0;
							}

							if (adjacenciesN.containsKey(otherNode)) {
								adjacenciesN.put(otherNode, adjacenciesN
										.get(otherNode)
										+ tmp);
							} else {
								adjacenciesN.put(otherNode, tmp);
							}

							ec.next();

						}

						nc.next();
					}

					// TODO, look if adj to to be deleted nodes...

					// now delete or transform already existing edges...

					// preserve self loops, change their weight as well

					boolean selfLoopSeen = false;

					// Existing edges of invalidNode take their new weight from adjacenciesN, and
					// the used entry is dropped; edges with no entry are removed. Example: old
					// edges to X (3) and Y (1), new sums X 5 and Z 2: X becomes 5, Y goes, and Z
					// is created below.
					EdgeCursor ec = invalidNode.edges();
					while (ec.ok()) {
						Node otherNode = ec.edge().opposite(invalidNode);

						if (otherNode.equals(invalidNode)) {
							// Only the first encounter of a self-loop is updated or removed; later
							// encounters are skipped through selfLoopSeen.
							if (!selfLoopSeen) { // only once, only two should
													// be
								// there...
								if (adjacenciesN.containsKey(otherNode)) { // still
																			// there...
									currentGraph.setWeight(ec.edge(),
											adjacenciesN.get(otherNode));
									adjacenciesN.remove(otherNode);
								} else {
									currentGraph.getGraph()
											.removeEdge(ec.edge());
								}
							}
							selfLoopSeen = true;

						} else {
							if (adjacenciesN.containsKey(otherNode)) {
								currentGraph.setWeight(ec.edge(),
										adjacenciesN.get(otherNode));
								adjacenciesN.remove(otherNode);
							} else {
								currentGraph.getGraph().removeEdge(ec.edge());
							}
						}
						ec.next();
					}

					// now, add new edges if there

					Iterator<Map.Entry<Node, Double>> neighNIt = adjacenciesN
							.entrySet().iterator();

					// Entries still left are neighbors without an edge yet, so each gets a new
					// edge with its summed weight.
					while (neighNIt.hasNext()) {

						Map.Entry<Node, Double> currentNeighNEntry = neighNIt
								.next();

						Node otherNode = currentNeighNEntry.getKey();

						Edge newEdge = currentGraph.getGraph()
								.createEdge(
										invalidNode,
										otherNode);
						currentGraph.setWeight(newEdge,
								currentNeighNEntry.getValue());

					}

					// The rebuilt node is marked for local search, and under Neighbors its
					// neighbors are marked too.
					badNodesSet.add(invalidNode); // for local search

					if (updatePolicy == UpdatePolicy.Neighbors) {
						NodeCursor nc1 = invalidNode.neighbors();
						while (nc1.ok()) {
							badNodesSet.add(nc1.node());
							nc1.next();
						}
					}
				}

				// The oracle is tagged valid only after all its records were used for this level.
				currentBadNodes = badNodesSet.toArray(new Node[0]);
				myOracle.tagAsValid();
			}

			double iterationBestImprovement = 1;

			// Newly created nodes have no cluster yet, so each gets its own before the sweeps.
			for (Node bn : currentBadNodes) {
				if (hl.theClustering.getCluster(bn) == null) {
					hl.theClustering.newCluster(bn);
				}
			}

			// Sweeps over only the marked nodes repeat until the best gain of a sweep is at most
			// 1e-6.
			while (iterationBestImprovement > 0.000001) {
				iterationBestImprovement = bestNeighborsForEveryOne(hl,
						currentBadNodes);
			}

			// now if old count != new count , decrement level if needed, and
			// add and init neccesary level or finish

			if (oldClusterCount != currentClustering.clusterCount()) {

				// A changed count means the level above must be revisited; if there is none, a new
				// top level is contracted from this one and gets its own listener.
				if (level == levelToHierarchyLevel.size() - 1) {
					HierarchyLevel nextHl = new HierarchyLevel(hl);
					nextHl.oracle = new ClusterChangeListener(nextHl);
					nextHl.theClustering.addListener(nextHl.oracle);
				}

				oldClusterCount = currentClustering.clusterCount();
				level++;
			} else { // reduce level number to current and end, clean up
						// unnesecessary levels

				int originalSize = levelToHierarchyLevel.size();

				// No change here: all levels above this one are detached, disposed and removed
				// from the top down, and the mappings of the level below are cleared, so this
				// level becomes the top.
				for (int higherLevel = originalSize - 1; higherLevel > level; higherLevel--) {
					// isolate and delete every higher level, iterate downwards,
					// dispose of higher levels

					levelToHierarchyLevel.get(higherLevel).theClustering
							.removeClusteringListener(levelToHierarchyLevel
									.get(higherLevel).oracle);
					levelToHierarchyLevel.get(higherLevel).theClustering
							.dispose();

					GYCursor<Cluster> cc = levelToHierarchyLevel.get(
							higherLevel - 1).theClustering.clusters();

					while (cc.ok()) {
						levelToHierarchyLevel.get(higherLevel - 1).clusterToNextLevelNode
								.set(cc.active(), null);
						cc.next();
					}

					levelToHierarchyLevel.remove(higherLevel);

					System.out.print("removing level " + higherLevel);
				}

				System.out.println();

				break;
			}
		}

		HierarchyLevel hierarchyLevel = levelToHierarchyLevel
				.get(levelToHierarchyLevel.size() - 1);
		if (hierarchyLevel == null) {
			System.out.println("alarm, kein hl");
		}
		if (hierarchyLevel.oracle == null) {
			System.out.println("alarm, kein oracle");
		}

		// The top level's oracle is tagged valid, since no level above reads its changes.
		ClusterChangeListener oracle = hierarchyLevel.oracle;
		oracle.tagAsValid();

		unfurlHierarchy(clustering);

		// Clearing initialBadNodesList ends the step; nodes marked later start a fresh list.
		tagAsValid();
		return clustering;
	}

	/**
	 * Clears the cluster-to-node mapping of the level below higherLevel and drops that level from
	 * the map, without detaching or disposing its clustering.
	 */
	private void removeHierarchyLevel(int higherLevel) {

		HierarchyLevel currentLevel = levelToHierarchyLevel.get(higherLevel - 1);

		GYCursor<Cluster> cc = currentLevel.theClustering.clusters();

		while (cc.ok()) {
			currentLevel.clusterToNextLevelNode.set(cc.active(), null);
			cc.next();
		}

		levelToHierarchyLevel.remove(higherLevel);
	}

	/**
	 * Working state of refreshClustering kept in fields: the nodes to revisit, the marks for the
	 * next level, and the level, oracle and graph being patched.
	 */
	private Node[] currentBadNodes;

	private HashSet<Node> badNodesSet = new HashSet<Node>();

	private Clustering currentClustering;
	private HierarchyLevel lastHl;
	private ClusterChangeListener myOracle;
	private WeightedGraph currentGraph;

	/**
	 * Appends the strategy's marked nodes to initialBadNodesList and resets the strategy's marks,
	 * so each mark is delivered once; the list keeps earlier entries until tagAsValid.
	 */
	protected NodeList getInitialBadNodes()
	{
		for(Node u : subsetStrategy.getMarkedNodes())
		{
			initialBadNodesList.add(u);
		}
		subsetStrategy.resetNodes();
		return initialBadNodesList;
	}

	protected void tagAsValid() {
		initialBadNodesList.clear();
	}

	/**
	 * One contraction level: its graph, a clustering of it, each cluster's node in the next
	 * level's graph, and the listener that records changes to this clustering.
	 */
	public class HierarchyLevel
	{
		public Graph theGraph;

		public Clustering theClustering;

		public ClusterMap<Node> clusterToNextLevelNode;

		public ClusterChangeListener oracle;

		public HierarchyLevel(Graph aGraph, Clustering aClustering)
		{
			theGraph = aGraph;
			theClustering = aClustering;
			clusterToNextLevelNode = new ClusterMap<Node>(theClustering);

			// Registering under the current size appends the level on top, so levels must be built
			// bottom up.
			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
		}

		/**
		 * Builds the level above oldLevel by contracting its clustering, which also fills
		 * oldLevel.clusterToNextLevelNode.
		 */
		public HierarchyLevel(HierarchyLevel oldLevel)
		{
			theClustering = contractClustering(oldLevel); // clusters
															// compressed

			theGraph = theClustering.getGraph();
			clusterToNextLevelNode = new ClusterMap<Node>(theClustering);

			levelToHierarchyLevel.put(levelToHierarchyLevel.size(), this);
		}
	}

	/**
	 * Visiting order used by orderNodes.
	 */
	public enum NodeOrderStrategy {
		Array, InvArray, Random
	}

	public enum StoppingCriterion {
		FirstPeak
	}

	/**
	 * Neighbors also marks the neighbors of changed nodes in refreshClustering; Affected marks
	 * only the changed nodes.
	 */
	public enum UpdatePolicy {
		Affected, Neighbors
	}

	/**
	 * Label made of the chosen strategies and uniqueID; toString and the timing message use it as
	 * well.
	 */
	@Override
	public String id()
	{
		return NAME + "(" + subsetStrategy + "," + nodeOrderStrategy + ","
				+ stopCrit + "," + updatePolicy + "):" + uniqueID;
	}

	/**
	 * Fields must be set before getAlgorithm. The same SubsetStrategy instance goes to every
	 * algorithm built, and each constructor calls initialize on it.
	 */
	public static class Factory implements AlgorithmFactory {

		public NodeOrderStrategy nodeOrderStrategy;
		
		public StoppingCriterion stoppingCriterion;
		
		public UpdatePolicy updatePolicy;
		
		public SubsetStrategy subsetStrategy;
		
		@Override
		public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph)
		{
			return new Blondel(dynGraph, nodeOrderStrategy, stoppingCriterion, updatePolicy, subsetStrategy);
		}
		
	}
}
