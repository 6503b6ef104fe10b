/*
 * Runs a static modularity clustering from scratch at each time step instead of updating the
 * clustering as the graph changes. Each newly created node is put in its own new cluster, and
 * every other graph or clustering event is ignored, so between time steps the clustering only
 * gains singletons. On a time step the whole clustering is handed to EdgeHeapModularity, and the
 * elapsed time is printed.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.algorithms.EdgeHeapModularity;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class StaticNewman2 extends DynamicClusteringAlgorithm {
	
	private static final String NAME = "StaticNewman2";
	/**
	 * Created once in the constructor and reused for every time step; its settings are fixed there
	 * and never changed later.
	 */
	protected EdgeHeapModularity ehm;
	
	public static class Factory implements AlgorithmFactory {
		
		/**
		 * Each call builds a new instance for the given graph, so every instance carries its own
		 * EdgeHeapModularity and its own timer.
		 */
		public StaticNewman2 getAlgorithm(DynamicGraph dynGraph) {
			return new StaticNewman2(dynGraph);
		}
	}
	
	public StaticNewman2(DynamicGraph dynGraph) {
		super(dynGraph);
		ehm = new EdgeHeapModularity();
		ehm.setRefreshCount(1);
		ehm.setAllowUpdate(false);
	}

	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
	}

	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
	}

	protected void edgeCreationEvent(Edge newEdge) {
	}

	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
	}

	protected void extractEvent(boolean notificationTime, Cluster from,
			NodeCursor nc) {
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
	}

	protected void moveEvent(boolean notificationTime, Cluster from,
			Cluster to, NodeCursor nc) {
	}

	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
	}

	protected void newWeightsEvent() {
	}

	protected void nodeCreationEvent(Node newNode) {
		// Making the singleton cluster is measured on the same timer that the time-step run uses.
		timer.start();
		clustering.newCluster(newNode);
		timer.stop();
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
	}

	protected void policyChanged(boolean policy) {
	}

	protected void resetEvent(boolean notificationTime) {
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
	}

	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
	}
	
	public void onTimeStepEvent() {
		timer.start();
		// An empty graph skips the run, so for that step only the timer overhead is recorded.
		if (!clustering.getGraph().isEmpty()) {
			ehm.run(clustering);
		}
		timer.stop();
		// Reads the timer without resetting it; getRuntime in the base class is what resets it.
		System.out.println(">> " + id() + " done after " + timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
	}
	
	public String toString() {
		return id();
	}
	
	public String id() {
		// uniqueID tells apart instances that share NAME, giving for example StaticNewman2:417.
		return NAME + ":" + uniqueID;
	}

}
