package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.algorithms.newman.NewmanClusterer;
import de.teltadex.algo.clustering.algorithms.newman.internal.CoverageQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveDeltaQMatrix;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.algos.newman.BacktrackAdapter;
import de.teltadex.algo.dynclustering.algos.newman.DynBacktrackStrategy;
import de.teltadex.algo.dynclustering.algos.newman.FreeingAdapter;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.update.SubsetStrategy;
import de.teltadex.algo.dynclustering.update.UpdateStrategy;
import de.teltadex.algo.dynclustering.util.RunTimer;

import java.util.List;

import org.apache.commons.lang.IncompleteArgumentException;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

/**
 * Dynamic clustering with the Newman algorithm.
 * This class uses the strategies in the package de.teltadex.algo.dynclustering.algos.newman.
 */
public class Newman extends DynamicClusteringAlgorithm {

    protected NewmanClusterer newmanClusterer;
    protected UpdateStrategy updateStrategy;
    private static final String NAME = "Newman";


    // factory to create new Newman Algos with given Strategy for dyn Graph
    public static class Factory implements AlgorithmFactory {
        public UpdateStrategy strategy;

        @SuppressWarnings("deprecation")
        @Override
        public void setParams(final List<Object> params) throws IncompleteArgumentException { }

        @Override
        public DynamicClusteringAlgorithm getAlgorithm(final DynamicGraph dynGraph) {
            return new Newman(dynGraph, this.strategy);
        }
    }

    // constructor calls constructor of parent class method, algorithm data
    // and generates the NewmanClusterer
    public Newman(final DynamicGraph dynGraph, final UpdateStrategy updateStrategy) {
        super(dynGraph);

        CoverageQInterface modI = new CoverageQInterface();
        // The modularity adapter and its delta matrix share one CoverageQInterface instance.
        GenericAdditiveAdapter ma = new GenericAdditiveAdapter(true, modI, new GenericAdditiveDeltaQMatrix(modI));

        this.newmanClusterer = new NewmanClusterer(ma);
        this.updateStrategy = updateStrategy;
        // The strategy learns of this algorithm before the clusterer is set up, so initialize must
        // not depend on the clusterer's settings.
        this.updateStrategy.initialize(this);
        //Do not create dendrogram
        this.newmanClusterer.setCreatingDendro(false);
        //Stop newman computation on peak Q value
        this.newmanClusterer.setStoppingOnPeak(true);
        //Use the adapter that matches the update strategy
        if (this.updateStrategy instanceof DynBacktrackStrategy) {
            this.newmanClusterer.setUpdateStrategy(new BacktrackAdapter((DynBacktrackStrategy) this.updateStrategy));
        } else {
            this.newmanClusterer.setUpdateStrategy(new FreeingAdapter((SubsetStrategy) this.updateStrategy));
        }
    }

    @Override
    public String toString() {
        return id();
    }

    @Override
    protected void addEvent(final boolean notificationTime, final Cluster to, final NodeCursor nc) {

    }

    @Override
    protected void deleteEvent(final boolean notificationTime, final Cluster deletedCluster) {

    }


    // the edge creation and removal events call the corresponding methods from the strategies
    @Override
    protected void edgeCreationEvent(final Edge newEdge) {
        this.timer.start();
        this.updateStrategy.onEdgeCreation(newEdge);
        this.timer.stop();
    }

    @Override
    protected void edgeRemovalEvent(final boolean notificationTime, final Edge edgeToRemove) {
        // The update strategy is called only when notificationTime is true; other calls only pass
        // through here.
        if (notificationTime) {
            this.timer.start();
            this.updateStrategy.onEdgeRemoval(edgeToRemove);
            this.timer.stop();
        }
    }

    @Override
    protected void extractEvent(final boolean notificationTime, final Cluster from, final NodeCursor nodes) {

    }

    // the merge events calls the method for this event from the corresponding strategies
    @Override
    protected void mergeEvent(final boolean notificationTime, final Cluster c1, final Cluster c2) {
        if (notificationTime) {
            this.timer.start();
            this.updateStrategy.onMerge(c1, c2);
            this.timer.stop();
        }
    }

    @Override
    protected void moveEvent(final boolean notificationTime, final Cluster from, final Cluster to, final NodeCursor nc) {

    }

    @Override
    protected void newClusterEvent(final boolean notificationTime, final Cluster newCluster) {

    }


    @Override
    protected void newWeightsEvent() {
    }

    // the node creation event first lets the clustering create a new cluster for the new node,
    // then calls the method for this event from the corresponding strategy
    @Override
    protected void nodeCreationEvent(final Node newNode) {
        this.timer.start();
        // The singleton cluster is created before the strategy is told, so the strategy already
        // sees the node in a cluster.
        this.clustering.newCluster(newNode);
        this.updateStrategy.onNodeCreation(newNode);
        this.timer.stop();
    }

    // the node removal event calls the method for this event from the corresponding strategies
    @Override
    protected void nodeRemovalEvent(final boolean notificationTime, final Node nodeToRemove) {
        if (notificationTime) {
            this.timer.start();
            this.updateStrategy.onNodeRemoval(nodeToRemove);
            this.timer.stop();
        }

    }

    @Override
    protected void policyChanged(final boolean policy) {

    }

    @Override
    protected void resetEvent(final boolean notificationTime) {

    }

    @Override
    protected void resetLargeClusterEvent(final boolean notificationTime, final Cluster c) {

    }

    @Override
    protected void resetSingletonsEvent(final boolean notificationTime) {

    }

    @Override
    protected void splitEvent(final boolean notificationTime, final Cluster c1, final Cluster c2) {

    }

    // the weight changed event call the method for this event from the corresponding strategies
    @Override
    protected void weightChangedEvent(final Edge e, final double oldWeight, final double newWeight) {
        this.timer.start();
        this.updateStrategy.onWeightChange(e, oldWeight, newWeight);
        this.timer.stop();
    }

    @Override
    public void onTimeStepEvent() {
        this.timer.start();
        // The clusterer is not run on an empty graph; the time is still logged.
        if (!this.dynGraph.isEmpty()) {
            this.newmanClusterer.run(this.clustering);
        }
        this.timer.stop();
        System.out.println(">> " + this.id() + " done after " +
                    this.timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
    }


    // String to identify the algorithm with the used strategy
    @Override
    public String id() {
        // The strategy's toString is part of the id, so runs with different strategies get
        // different names.
        return "Newman(" + this.updateStrategy + "):" + this.uniqueID;
    }
}
