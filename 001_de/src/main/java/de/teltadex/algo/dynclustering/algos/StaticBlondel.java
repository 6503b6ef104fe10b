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

/**
 * This class implements a static version of Blondels clustering algorithm.
 * At every time step the clustering is recomputed from singletons: nodes are moved to the neighboring
 * cluster that improves modularity the most, then the clustering is contracted to a new graph and the
 * process is repeated until the number of clusters no longer decreases.
 * The order in which nodes are checked is determined by the node order strategy
 * (array order, inverse array order or a random ordering).
 */
public class StaticBlondel extends DynamicClusteringAlgorithm
{
	/** Algorithm name */
	private static final String NAME = "StaticBlondel";
	/** Strategy to determine the order of nodes that are moved. */
	protected Blondel.NodeOrderStrategy nodeOrderStrategy;
	/** Determines when the algorithm stops. */
	protected Blondel.StoppingCriterion stoppingCriterion;
	/** Initial node chain */
	protected NodeList initialBadNodesList;
	/** True if the graph is weighted */
	protected boolean isWeighted;
	/** Maximum increased value */
  protected double bestInnerIncrease;
  /** The most recently contracted graph. */
  protected Graph abstractedGraph;
  /** Stores the number of inspected neighbors */
  protected int neighborHandShakes = 0;
  /** Incremental modularity */
  protected double incrementalModularity;
  /** Maps the level index to its hierarchy level */
  protected HashMap<Integer, HierarchyLevel> levelToHierarchyLevel = new HashMap<Integer, HierarchyLevel>();
  /** Set of invalid nodes */
  protected HashSet<Node> invalidNodes = new HashSet<Node>(4);
		
	/**
	 * Creates a new (dynamic) instance of Blondels community detection heuristic
	 * @param dynGraph the dynamic graph
	 * @param nodeOrderStrategy the order strategy (determines the order of nodes,
	 * which are checked whether they have to be moved or not
	 * @param stoppingCriterion determines when the algorithm stops
	 */
  public StaticBlondel(DynamicGraph dynGraph, Blondel.NodeOrderStrategy nodeOrderStrategy, Blondel.StoppingCriterion stoppingCriterion)
  {
    super(dynGraph);
    this.nodeOrderStrategy = nodeOrderStrategy;
    this.stoppingCriterion = stoppingCriterion;
  }
  
  @Override
	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {}
  @Override
	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {}
  @Override
	protected void edgeCreationEvent(Edge newEdge) {}
	@Override
	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {}
	@Override
	protected void extractEvent(boolean notificationTime, Cluster from, NodeCursor nc) {}
	@Override
	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {}
	@Override
	protected void moveEvent(boolean notificationTime, Cluster from, Cluster to, NodeCursor nc) {}
	@Override
	protected void newClusterEvent(boolean notificationTime, Cluster c) {}
	@Override
	protected void newWeightsEvent() {}
	@Override
	protected void nodeCreationEvent(Node newNode) {
    timer.start();
    // A new node gets its own cluster so the clustering covers every node until the next
    // recomputation.
    clustering.newCluster(newNode);
    timer.stop();
	}
	@Override
	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {}
	@Override
	protected void policyChanged(boolean newPolicyValue) {}
	@Override
	protected void resetEvent(boolean notificationTime) {}
	@Override
	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {}
	@Override
	protected void resetSingletonsEvent(boolean notificationTime) {}
	@Override
	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {}
	@Override
	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {}
	@Override
	public void onTimeStepEvent()
	{
	  timer.start();
	  this.clustering.resetSingletons();
    init();
    timer.stop();
    System.out.println(">> "+this.id()+" done after "+timer.read(RunTimer.TimeUnit.MilliSeconds)+" [ms]");
	}
	
	/**
   * Helper function, returns permutated array
   * @param order the array to permute in place
   * @return the permuted array
   */
  protected int[] permuteArrray(int order[])
  {
  	Random myRandom = new Random();
  	for(int i=0; i < order.length; i++)
  	{
  		// Each position is swapped with a random index over the whole array. The array is changed
  		// in place and also returned.
  		int swapID = myRandom.nextInt(order.length);
  		int tmp = order[i];
  		order[i] = order[swapID];
  		order[swapID] = tmp;
  	}
  	return order;
  }
  
  /**
   * Maps all the clusters to nodes of the original graph. (Blondel)
   * With this, the current clustering will be the final clustering.
   */
  protected void unfurlHierarchy(Clustering outputClustering) 
  {
    Graph theGraph = outputClustering.getGraph();
    int n = theGraph.N();
    int[] nodeAssignment = new int[n];
    NodeCursor nc = theGraph.nodes();
    while (nc.ok()) 
    {
      Node theNode = nc.node();
      // Only levels 0 to size-2 have a filled clusterToNextLevelNode. The loop follows the node
      // upward to a node of the last level's graph, and that node's index becomes the cluster id.
      for (int i = 0; i <= levelToHierarchyLevel.size()-2; i++) 
      {
        Cluster theCluster = levelToHierarchyLevel.get(i).theClustering.getCluster(theNode);
        theNode = levelToHierarchyLevel.get(i).clusterToNextLevelNode.get(theCluster);
      }
      // The array is indexed by original node index, so indices must run from 0 to n-1.
      nodeAssignment[nc.node().index()] = theNode.index();
      nc.next();
    }
    // The output clustering must have no pool nodes before and after the reset; otherwise this
    // throws.
    if (outputClustering.poolNodes().ok())
    {
      throw new RuntimeException("not ok.");
    }
    outputClustering.resetToClustering(nodeAssignment);
    if (outputClustering.poolNodes().ok())
    {
      throw new RuntimeException("not ok.");
    }
  }
  
  /**
   * Returns the weighted degree of a given node into a given cluster.
   * @param aNode
   * @param aCluster
   * @return Returns the weighted cluster adjacency of a given node, without the self loop!
   */
  protected double adjacencyToCluster (Node aNode, Cluster aCluster) 
  {
    double weight = 0.0;
    Clustering aClustering = aCluster.getClustering();
    GraphInterpretation gi = aClustering.getInterpretation();
    EdgeCursor ec = aNode.edges();
    while (ec.ok()) 
    {
      Edge theEdge = ec.edge();
      Node neighbor = theEdge.opposite(aNode);
      if (aCluster.equals(aClustering.getCluster(neighbor))) 
      {
        weight += gi.getWeight(theEdge);
      }
      ec.next();
    }
    // The self loop was counted in the edge loop above only if the node lies in aCluster, so it is
    // removed only in that case.
    if (aCluster.equals(aClustering.getCluster(aNode))) 
    {
      weight -= gi.getAdjacency(aNode,aNode);
    }
    return weight;
  }
  
  /**
   * Computes, if a node has a neighbor that increases Q. It returns the best neighbor.
   * @param searchingNode
   * @param theClustering
   * @return the neighbor whose cluster is best, null if a new singleton cluster is best,
   * or the node itself if no move improves Q
   */
  protected Node bestNeighbor(Node searchingNode, Clustering theClustering) 
  {
    double currentIncrease=0.0;
    GraphInterpretation gi = theClustering.getInterpretation();
    Node currentNeighbor=null;    
    Node newNeighbor=searchingNode;
    Cluster oldCluster = theClustering.getCluster(searchingNode);
    double W = gi.getEdgeWeightSum();
    double selfLoopWeight = gi.getAdjacency(searchingNode,searchingNode);
    double nonSimpleWeight = gi.getDegree(searchingNode)+selfLoopWeight;
    //First we consider only neighboring clusters
    NodeCursor nc = searchingNode.neighbors();
    while (nc.ok()) 
    {
      neighborHandShakes++;
      currentNeighbor = nc.node();
      Cluster newCluster = theClustering.getCluster(currentNeighbor);
      Clustering clustering1 = oldCluster.getClustering();
      Clustering clustering2 = newCluster.getClustering();
      if (!newCluster.equals(oldCluster))	//Moving inside the cluster has no point
      {
        // covMinus is the weight the node loses to the rest of its old cluster; adjacencyToCluster
        // already leaves out the self loop. covPlus is the weight it gains to the new cluster plus
        // its own self loop, which moves with it. Both are divided by W.
        double covMinus = adjacencyToCluster(searchingNode,oldCluster)/W;
        double covPlus = (adjacencyToCluster(searchingNode,newCluster)+selfLoopWeight)/W;
        // Expected-term gain from taking the node out of its old cluster. The old cluster's volume
        // is border weight plus twice inner weight. Subtracting nonSimpleWeight (degree plus self
        // loop) gives the volume that remains after the node leaves.
        double expPlus = nonSimpleWeight*(theClustering.getBorderWeight(oldCluster)+2*theClustering.getInnerWeight(oldCluster) - nonSimpleWeight)/(2*W*W);
        // Expected-term cost of adding the node's volume to the target cluster, measured against
        // that cluster's current volume. The node is not yet part of it.
        double expMinus = nonSimpleWeight*(theClustering.getBorderWeight(newCluster)+2*theClustering.getInnerWeight(newCluster))/(2*W*W);
        currentIncrease = covPlus-covMinus+expPlus-expMinus;
        // The caller resets bestInnerIncrease to 0, so only strictly positive gains are kept. On a
        // tie, the neighbor visited first stays the choice.
        if (currentIncrease > bestInnerIncrease) 
        {
          bestInnerIncrease = currentIncrease;
          newNeighbor = currentNeighbor;
        }
      }
      nc.next();
    }
    //A node without any weighted degree is put into a new cluster of its own
    if (gi.getDegree(searchingNode) == 0){
    	newNeighbor = null;
    }
    else{
	    //check the empty cluster, too! (would be a match to an artificial cluster)	    
	    double covMinus = adjacencyToCluster(searchingNode,oldCluster)/W;
	    // Moving into a new empty cluster leaves only the self loop as coverage. The empty cluster
	    // has no volume, so it adds no expected cost.
	    double covPlus = selfLoopWeight/W;
	    double expPlus = nonSimpleWeight*(theClustering.getBorderWeight(oldCluster)+2*theClustering.getInnerWeight(oldCluster) - nonSimpleWeight)/(2*W*W);
	    double expMinus = 0; //weight of the empty cluster is 0
	    currentIncrease = covPlus-covMinus+expPlus-expMinus;
	    if (currentIncrease > bestInnerIncrease){
	    	bestInnerIncrease = currentIncrease;
	    	newNeighbor = null;
	    }
    }
    return newNeighbor;
  }
  
  /**
   * Moves every given node of the hierarchy level to the cluster that improves Q the most.
   * @param hl
   * @param badNodes
   * @return the maximum increase of Q achieved by a single move
   */
  protected double bestNeighborsForEveryOne(HierarchyLevel hl, Node[] badNodes) 
  {
    Clustering currentClustering = hl.theClustering;
    Graph currentGraph = hl.theGraph;
    for (Node aNode: badNodes)
      if (!currentGraph.contains(aNode))
        System.out.println("aaaaaaaaaaaaaaahhhhhhhhhhhhhhhh");
    int n = badNodes.length;

    
    int[] order = orderNodes(currentGraph,badNodes);

    double maxIncrease = 0.0;
    for (int i = 0; i < n; i++) 
    {
      bestInnerIncrease = 0.0;
      Node currentNode = badNodes[order[i]];
      Node currentBestNeighbor = bestNeighbor(currentNode,currentClustering);
      // The 1e-6 threshold keeps moves driven by rounding noise from repeating. Zero-degree nodes
      // are always re-placed, even without any gain.
      if ((bestInnerIncrease > 0.000001)||(currentNode.degree()==0)) 
      {
        Cluster oldCluster = currentClustering.getCluster(currentNode);
        currentClustering.extract(oldCluster,currentNode);
        incrementalModularity+=bestInnerIncrease;
        // A null best neighbor means a new singleton cluster is best.
        if (currentBestNeighbor == null) 
        {
          currentClustering.newCluster(currentNode);
        }
        else 
        {
          Cluster newCluster = currentClustering.getCluster(currentBestNeighbor);
          currentClustering.add(newCluster,currentNode);
        }
      }
      // The largest single-move gain of the pass is returned. init repeats passes until it drops
      // to 1e-6 or below.
      if (bestInnerIncrease > maxIncrease)
      {
        maxIncrease = bestInnerIncrease;
      }
    }
    return maxIncrease;
  }
  
  /**
   * Contracts a given oldClustering to its representing graph. A node in the 
   * new graph represents a cluster, to which the new clustering is defined.
   * @param oldLevel - level of the clustering to derive the new graph from
   */
  protected Clustering contractClustering(HierarchyLevel oldLevel) 
  {
    Clustering oldClustering = oldLevel.theClustering;
    ClusterMap<Node> oldClusterMap = oldLevel.clusterToNextLevelNode;
    /* creating abstracted graph, and edge weight matrix to build the next clustering */
    abstractedGraph = new Graph();
    GraphInterpretation theInterpretation = oldClustering.getInterpretation();
    int k = oldClustering.size();
    double[][] adjMatrix = new double[k][k];
    //First, compute the connectivity matrix
    for (int i=0; i < k; i++)
    {
      for (int j=0; j < k; j++) 
      {
        adjMatrix[i][j] = 0.0;
      }
    }

		Edge currentEdge = null;
    EdgeCursor ec = oldClustering.getGraph().edges();
    while (ec.ok())
    {
      currentEdge = ec.edge();
      // Cluster indices serve as matrix rows and columns, so they must run from 0 to k-1.
      int c1 = oldClustering.getCluster(currentEdge.source()).getIndex();
      int c2 = oldClustering.getCluster(currentEdge.target()).getIndex();
      adjMatrix[c1][c2] += theInterpretation.getWeight(currentEdge);
      ec.next();
    }
    
    //Then create the according new nodes, and map the old clusters to them
    Node[] newNodes = new Node[k];
    for (int i = 0; i < k; i++) 
    {
      newNodes[i] = abstractedGraph.createNode();
    }
    
    GYCursor<Cluster> cc = oldClustering.clusters();
    while (cc.ok()) 
    {
      // This fills the old level's map from cluster to next-level node, which unfurlHierarchy uses
      // later.
      oldClusterMap.set(cc.current(), newNodes[cc.current().getIndex()]);
      cc.next();
    }
    
    // Build new graph with edges and weights
    double currentWeight = 0.0;
    EdgeMap newEdgeMap = abstractedGraph.createEdgeMap();
    for (int i = 0; i < k; i++) 
    {
      for (int j = i; j < k; j++) 
      {
        if (i == j) 
        {
          currentWeight = adjMatrix[i][j];
        }
        else 
        {
          // Both directions are summed into one undirected edge. Example: 2 from cluster 0 to 1
          // plus 3 from 1 to 0 gives one edge of weight 5. Edges inside a cluster add up on the
          // diagonal and become a self loop.
          currentWeight = adjMatrix[i][j] + adjMatrix[j][i]; 
        }
        // Cluster pairs with no weight between them get no edge.
        if (currentWeight > 0) 
        {
          currentEdge = abstractedGraph.createEdge(newNodes[i],newNodes[j]);
          newEdgeMap.setDouble (currentEdge,currentWeight);
        }
      }
    }
    
    Clustering newClustering = new Clustering(abstractedGraph, new WeightedGraph(abstractedGraph, newEdgeMap));
    // Each new level starts from singletons.
    newClustering.resetSingletons();
    abstractedGraph.disposeEdgeMap(newEdgeMap);
    return newClustering;
  }
  
  /**
   * Returns the set of nodes that should initially be treated to be moved into a community.
   * @return the initial bad nodes
   */
  protected NodeList getInitialBadNodes() 
  {
  return initialBadNodesList;
  }
  
  protected void init()
  {
    // Needed for incremental modularity
	levelToHierarchyLevel.clear();
    incrementalModularity = 0.0;
    GraphInterpretation gi = dynGraph.getInterpretation();
    NodeCursor nc = dynGraph.nodes();
    while (nc.ok()) 
    {
      // This is the modularity of the all-singleton start, -sum((deg+loop)^2)/(4W^2). Example: one
      // edge of weight 1 between two nodes gives -(1+1)/4 = -0.5. The gains of later moves are
      // added to this value.
      incrementalModularity -= (gi.getDegree(nc.node())+gi.getAdjacency(nc.node(),nc.node()))*(gi.getDegree(nc.node())+gi.getAdjacency(nc.node(),nc.node()));
      nc.next();
    }
    incrementalModularity /= (4.0 * gi.getEdgeWeightSum()*gi.getEdgeWeightSum());

    double currentBestImprovement = 1.0;
    // Starting at N+1 makes the outer loop run at least once. It stops after the first level whose
    // passes do not reduce the cluster count. That last level is never contracted.
    int oldClusterCount = dynGraph.N()+1;
    int hierarchyLevel=0;
    Clustering currentClustering = new Clustering(dynGraph, gi);
    currentClustering.resetSingletons();
    HierarchyLevel currentLevel = new HierarchyLevel(dynGraph,currentClustering);
    while (currentClustering.size() < oldClusterCount)  
    {
      oldClusterCount = currentClustering.size();
      currentBestImprovement = 1.0;
      int it=1;
      Node[] badNodes = currentClustering.getGraph().getNodeArray();
      while (currentBestImprovement > 0.000001) 
      {
        currentBestImprovement = bestNeighborsForEveryOne(currentLevel,badNodes);
      }
      // The listener is attached only after the moves of this level are done.
      currentLevel.oracle = new ClusterChangeListener(currentLevel);
      currentClustering.addListener(currentLevel.oracle);
      // Now we contract the graph to proceed with it...
      if (currentClustering.size() < oldClusterCount) 
      {
        HierarchyLevel nextLevel = new HierarchyLevel(currentLevel);

        currentClustering = nextLevel.theClustering;
        currentLevel = nextLevel;
      }
    }
    
    // The output clustering is overwritten from the hierarchy. Its reset to singletons in
    // onTimeStepEvent is not what the final result keeps.
    unfurlHierarchy(clustering);
     for (int i = 0; i < levelToHierarchyLevel.size(); i++) 
     {
      // disposeMaps is called only for contracted levels.
      if (i>0)
        levelToHierarchyLevel.get(i).oracle.disposeMaps();
      levelToHierarchyLevel.get(i).clusterToNextLevelNode.dispose();
      levelToHierarchyLevel.get(i).theClustering.removeClusteringListener(levelToHierarchyLevel.get(i).oracle);
      if (i>-1) 
      {
        levelToHierarchyLevel.get(i).theClustering.disposeAllListeners();
        levelToHierarchyLevel.get(i).theClustering.dispose();
      }
      
      //the initial graph probably contains some edge maps that should not be disposed
      if(i>0){
	      for (EdgeMap deletabeEdgeMap: levelToHierarchyLevel.get(i).theGraph.getRegisteredEdgeMaps()){
	      	levelToHierarchyLevel.get(i).theGraph.disposeEdgeMap(deletabeEdgeMap);
	      }
      }
     }
    // Clearing here and at the start of init means no level outlives one time step.
    levelToHierarchyLevel.clear();
  }

  protected int[] orderNodes(Graph theGraph, Node[] nodeArray)
  {
  	int n = nodeArray.length;
  	int[] order = new int[n];
    switch (nodeOrderStrategy){
	    case Array: 
	    			for (int i = 0; i < n; i++) 
	    			{
	      			order[i] = i;
	    			}
	    			break;
	    case InvArray:
	    			for (int i = 0; i < n; i++) 
	    			{
	      			order[i] = n-1-i;
	    			}
	    			break;
	    case Random: 
	    			for (int i = 0; i < n; i++) 
	    			{
	      			order[i] = i;
	    			} 
	    			order = permuteArrray(order);
	    			break;
	    // With an unknown strategy, order stays all zeros, so only badNodes[0] is visited, n
	    // times.
	    default:    System.out.println("Error, invalid node order strategy!");
	    			break;
    }
    return order;
  }
  
  @Override
  public String id()
  {
		return "StaticBlondel("+nodeOrderStrategy+","+stoppingCriterion+"):"+uniqueID;
  }
  
  public static class Factory implements AlgorithmFactory
  {
  	public Blondel.NodeOrderStrategy nodeOrderStrategy;
  	public Blondel.StoppingCriterion stoppingCriterion;
  	
  	@Override
		public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph)
		{
  		return new StaticBlondel(dynGraph, nodeOrderStrategy, stoppingCriterion);
		}

		@Override
		public void setParams(List<Object> params) throws IncompleteArgumentException
		{
			for(Object param : params)
			{
				if(param instanceof Blondel.NodeOrderStrategy)
				{
					nodeOrderStrategy = (Blondel.NodeOrderStrategy) param;
				}
				else if(param instanceof Blondel.StoppingCriterion)
				{
					stoppingCriterion = (Blondel.StoppingCriterion) param;
				}
			}
			// Only the node order strategy is required; stoppingCriterion may stay null. Later
			// parameters overwrite earlier ones, and unknown types are ignored.
			if(nodeOrderStrategy == null)
			{
				throw new IncompleteArgumentException("Required Parameters: Blondel.NodeOrderStrategy");
			}
		}
  	
  }
  public class HierarchyLevel 
  {
    public Graph theGraph;
    public Clustering theClustering;
    public ClusterMap<Node> clusterToNextLevelNode;
    public ClusterChangeListener oracle;
   
    public HierarchyLevel(Graph aGraph, Clustering aClustering) 
    {
      this.theGraph = aGraph;
      this.theClustering = aClustering;
      this.clusterToNextLevelNode = new ClusterMap<Node>(theClustering); 
      // Levels are keyed by creation order 0, 1, 2, ...; init and unfurlHierarchy depend on this.
      StaticBlondel.this.levelToHierarchyLevel.put(StaticBlondel.this.levelToHierarchyLevel.size(),this);
    }
    
    public HierarchyLevel(HierarchyLevel oldLevel) 
    {
      //Contract the clustering and register the new level
      this.theClustering = contractClustering(oldLevel);
      this.theGraph = theClustering.getGraph();
      this.clusterToNextLevelNode = new ClusterMap<Node>(theClustering);
      StaticBlondel.this.levelToHierarchyLevel.put(StaticBlondel.this.levelToHierarchyLevel.size(),this);
    }
    
  }
}
