/*
 * Rebuilds the whole clustering at each time step from the cluster ID that the generated graph
 * gives for each node. Nodes are first put into their own clusters, then nodes with equal IDs are
 * merged one by one. A map from ID to the cluster built so far for that ID is cleared and refilled
 * on every step. All other event handlers do nothing, so between time steps the clustering is left
 * as it is.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.graphs.GeneratedGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;

import java.util.HashMap;

import y.base.Edge;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;

public class Reference extends DynamicClusteringAlgorithm {

    public static class Factory implements AlgorithmFactory {

        public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
            return new Reference(dynGraph);
        }
    }
    private static final String NAME = "Reference";
    /**
     * Holds, for each ID seen in the current pass, the cluster that now contains all nodes with
     * that ID seen so far.
     */
    protected HashMap<Integer, Cluster> clusterID2cluster = new HashMap<Integer, Cluster>();
    protected GeneratedGraph jGraph;

    public Reference(DynamicGraph dynGraph) {
        super(dynGraph);
        // The cast makes construction fail with a ClassCastException unless the dynamic graph is a
        // GeneratedGraph, since getClusterID is only available there.
        this.jGraph = (GeneratedGraph) dynGraph;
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
     * Timing covers the full rebuild, including the reset to singletons.
     */
    public void onTimeStepEvent() {
        this.timer.start();
        this.reCluster();
        this.timer.stop();
        System.out.println(">> " + this.id() + " done after " + this.timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
    }

    /**
     * Runs in a single pass over all graph nodes, with one merge per node whose ID was already
     * seen.
     */
    protected void reCluster() {
        // The loop reads getCluster(u) as the node's own starting cluster, so these two calls must
        // come before it, with pooled nodes turned into clusters too.
        this.clustering.resetSingletons();
        this.clustering.pool2Singletons();
        // Entries from the previous step point to clusters the reset has replaced, so they are
        // dropped before reuse.
        this.clusterID2cluster.clear();
        Graph graph = this.clustering.getGraph();
        NodeCursor nc = graph.nodes();
        while (nc.ok()) {
            Node u = nc.node();
            Cluster singleton = this.clustering.getCluster(u);
            int clusterID = this.jGraph.getClusterID(u);
            // For nodes a, b, c with IDs 1, 2, 1: a is stored under 1, b under 2, then c's cluster
            // is merged with a's and the result stored under 1, giving two clusters.
            if (this.clusterID2cluster.containsKey(clusterID)) {
                Cluster cluster = this.clusterID2cluster.get(clusterID);
                // The merge result is stored back because it is the cluster the next node with
                // this ID must be merged into.
                Cluster merged = this.clustering.merge(singleton, cluster);
                this.clusterID2cluster.put(clusterID, merged);
            } else {
                this.clusterID2cluster.put(clusterID, singleton);
            }
            nc.next();
        }
    }

    @Override
    public String toString() {
        return NAME;
    }

    @Override
    public String id() {
        return "Reference:" + this.uniqueID;
    }
}
