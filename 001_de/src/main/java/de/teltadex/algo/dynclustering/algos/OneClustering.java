/*
 * Keeps every node of the dynamic graph in one cluster. The first created node opens that cluster
 * through newCluster, and each later node is added to it. Every other event handler is empty, so
 * edges, weights, removals and cluster events never change the clustering. onTimeStepEvent does no
 * work and only prints the timer reading.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;

import java.util.List;

import org.apache.commons.lang.IncompleteArgumentException;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class OneClustering extends DynamicClusteringAlgorithm {

    /**
     * Null until the first node is created. After that, it is the cluster that every new node
     * joins.
     */
    protected Cluster oneCluster;
    private static final String NAME = "OneClustering";
    
    public OneClustering(DynamicGraph dynGraph) {
	super(dynGraph);
    }

    @Override
    public String toString() {
	return id();
    }

    protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
    }

    protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
    }

    protected void edgeCreationEvent(Edge newEdge) {
    }

    protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
    }

    protected void extractEvent(boolean notificationTime, Cluster from, NodeCursor nc) {
    }

    protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
    }

    protected void moveEvent(boolean notificationTime, Cluster from, Cluster to, NodeCursor nc) {
    }

    protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
    }

    protected void newWeightsEvent() {
    }

    protected void nodeCreationEvent(Node newNode) {
        timer.start();
	if (oneCluster == null) {
	    // The first node needs a new cluster because add needs an existing one to add to.
	    oneCluster = clustering.newCluster(newNode);
	} else {
	    clustering.add(oneCluster, newNode);
	}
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

    /**
     * No computation happens at a time step. Only nodeCreationEvent starts the timer, so the
     * printed time reflects node insertion alone.
     */
    public void onTimeStepEvent() {
        System.out.println(">> " + id() + " done after " + timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
    }

    @Override
    public String id() {
	return "OneClustering:" + uniqueID;
    }

    /**
     * setParams ignores its parameters. Each getAlgorithm call returns a fresh instance with its
     * own oneCluster.
     */
    public static class Factory implements AlgorithmFactory {

        public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
            return new OneClustering(dynGraph);
        }

        public void setParams(List<Object> params) throws IncompleteArgumentException {
        }
    }

}
