/*
 * Assigns every pooled node to a cluster picked uniformly at random, once per time step, and
 * ignores every individual graph or clustering event. The nested factory builds instances for a
 * dynamic graph. onTimeStepEvent walks the pool cursor and, for each node, either opens a new
 * cluster or adds the node to an existing one. The work is timed with the inherited timer and
 * printed in milliseconds.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;
import de.teltadex.algo.dynclustering.util.YUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class Randomly extends DynamicClusteringAlgorithm {

    /**
     * Created without a seed, so two runs over the same graph generally give different
     * clusterings.
     */
    protected Random rand = new Random();

    public static class Factory implements AlgorithmFactory {

        public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
            return new Randomly(dynGraph);
        }

        /**
         * No parameters are read; any list passed here is ignored.
         */
        public void setParams(List<Object> params) {

        }
    }
    private static final String NAME = "Randomly";

    public Randomly(DynamicGraph dynGraph) {
        super(dynGraph);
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
     * Only nodes still in the pool are placed; nodes already in a cluster keep it, and the cluster
     * count is read again for each node because earlier iterations may have added clusters.
     */
    public void onTimeStepEvent() {
        this.timer.start();
        NodeCursor nc = clustering.poolNodes();
        while (nc.ok()) {
            int k = this.clustering.clusterCount();
            // nextInt(k + 1) yields 0..k, and the extra value k means "open a new cluster". With k
            // = 3 each of the three clusters and a new cluster has probability 1/4. With k = 0 the
            // only result is 0, which equals k, so the first node placed on an empty clustering
            // always starts a new cluster.
            int r = this.rand.nextInt(k + 1);
            if (r == k) {
                this.clustering.newCluster(nc.node());
            } else {
                // The list is built after k was read, so r < k is a valid index into it, taken in
                // the order the clusters cursor yields them.
                ArrayList<Cluster> clusterList = YUtils.gYCursor2ArrayList(this.clustering.clusters());
                this.clustering.add(clusterList.get(r), nc.node());
            }
            nc.next();
        }
        timer.stop();
        // Prints the elapsed time between start and stop of this step.
        System.out.println(">> " + this.id() + " done after " + this.timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
    }

    @Override
    public String toString() {
        return this.id();
    }

    @Override
    public String id() {
        return "Randomly:" + this.uniqueID;
    }
}
