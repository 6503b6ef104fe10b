/*
 * Reruns a Newman-style greedy clusterer over the whole current graph at each time step, and
 * ignores the graph and clustering events in between. The constructor builds one clusterer and
 * keeps it for the object's lifetime. onTimeStepEvent passes the shared clustering to that
 * clusterer, times the run and prints the elapsed milliseconds. Between steps only node creation
 * changes the clustering: each new node gets a singleton cluster, so every node is clustered
 * before the next run.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.algorithms.newman.NewmanClusterer;
import de.teltadex.algo.clustering.algorithms.newman.internal.CoverageQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveDeltaQMatrix;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

/**
 * This class runs the static Newman clustering algorithm from scratch at every time step.
 */
public class StaticNewman extends DynamicClusteringAlgorithm
{
	/** Instance of the Newman algorithm working on static graphs */
	protected NewmanClusterer newman;
	/** Algorithm name */
	private static final String NAME = "StaticNewman";
		
	/**
	 * Creates a new instance of the static Newman algorithm
	 * @param dynGraph dynamic graph the algorithm will work on
	 */
  public StaticNewman(DynamicGraph dynGraph)
  {
    super(dynGraph);
    // The same coverage/Q interface instance feeds both the adapter and its delta-Q matrix, so
    // both work from one quality definition.
    CoverageQInterface modI  = new CoverageQInterface();
    @SuppressWarnings("rawtypes")
		GenericAdditiveAdapter ma = new GenericAdditiveAdapter(true, modI, new GenericAdditiveDeltaQMatrix(modI));
    this.newman = new NewmanClusterer(ma);
    // The clusterer is set to skip building a dendrogram and to stop on peak; these settings apply
    // to every later run.
    this.newman.setCreatingDendro(false);
    this.newman.setStoppingOnPeak(true);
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
	protected void nodeCreationEvent(Node newNode) 
	{
    // Creating the singleton runs inside the timer, so this bookkeeping counts toward the
    // algorithm's measured runtime.
    timer.start();
    this.clustering.newCluster(newNode);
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
    // The clusterer is invoked only when the graph has nodes; an empty graph leaves the clustering
    // untouched while the timer still runs and reports.
    if (!this.clustering.getGraph().isEmpty())
    {
    	this.newman.run(this.clustering);
    }
    timer.stop();
    System.out.println(">> "+this.id()+" done after "+timer.read(RunTimer.TimeUnit.MilliSeconds)+" [ms]");
	}
	
	/**
	 * @return the id of this algorithm
	 */
  @Override
	public String toString()
	{
		// Delegates to id(), so printed output shows the name plus the unique instance number.
		return this.id();
	}
	
	/**
	 * Has no parameters; every call returns a fresh instance with its own clusterer.
	 */
	public static class Factory implements AlgorithmFactory
	{
		@Override
		public StaticNewman getAlgorithm(DynamicGraph dynGraph)
		{
			return new StaticNewman(dynGraph);
		}
	}

	@Override
	public String id()
	{
		return "StaticNewman:"+this.uniqueID;
	}	
  
}
