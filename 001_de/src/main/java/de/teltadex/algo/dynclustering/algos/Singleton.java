/*
 * Keeps each newly created node in a cluster of its own by opening a new cluster for it as it
 * appears. Every other event handler is empty, so nodes are never merged, moved or re-clustered.
 * The timer is started and stopped only around these cluster creations, and onTimeStepEvent just
 * prints what the timer reads.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class Singleton extends DynamicClusteringAlgorithm {

    public static class Factory implements AlgorithmFactory {

        public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
            return new Singleton(dynGraph);
        }
    }
    private static final String NAME = "Singleton";

    public Singleton(DynamicGraph dynGraph) {
        super(dynGraph);
    }

    /**
     * Returns the fixed name, while id() adds the instance's unique ID.
     */
    @Override
    public String toString() {
        return NAME;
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

    /**
     * Each new node gets a fresh cluster, and only this step is timed.
     */
    protected void nodeCreationEvent(Node newNode) {
        this.timer.start();
        this.clustering.newCluster(newNode);
        this.timer.stop();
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
     * No clustering work happens at the time step. The printed value is whatever the timer holds
     * after the node creations timed in nodeCreationEvent, so a step without new nodes reports no
     * new work.
     */
    public void onTimeStepEvent() {
        System.out.println(">> " + this.id() + " done after " + this.timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
    }

    @Override
    public String id() {
        return "Singleton:" + this.uniqueID;
    }
}
