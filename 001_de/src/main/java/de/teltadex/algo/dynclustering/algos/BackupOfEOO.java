package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.ElementalOperationMinimizer;
import de.teltadex.algo.clustering.algorithms.ElementalOperationOptimizer;
import de.teltadex.algo.clustering.algorithms.ElementalOperationSimulatedAnnealing;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;

import java.util.List;

import org.apache.commons.lang.IncompleteArgumentException;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

/**
 * The EOO algorithm uses local optimization algorithms to find new clusterings, either with a minimizer or by
 * stopping after a maximum number of optimization steps.
 * <p>
 * The algorithm takes the following parameters:
 * <ol>
 * <li>the quality index</li>
 * <li>Flag indicating whether merge operations are allowed</li>
 * <li>Flag indicating whether split operations are allowed</li>
 * <li>Flag indicating whether shift operations are allowed</li>
 * <li>Optimization strategy: Run algorithm until minimum is reached, ...</li>
 * <li>Maximum number of optimizator steps (for all algorithms)</li>
 * </ol>
 */
public class BackupOfEOO extends DynamicClusteringAlgorithm {

    /**
     * Identifier shared with EOO, and never read inside this class.
     */
    private static final String NAME = "EOO";
    /**
     * The constructor maps each strategy to its own optimizer class; a new constant needs its own
     * branch there, or construction throws.
     */
    public enum Strategy { Optimizer, SimulatedAnnealing, Minimizer };

    protected Strategy strategy;
    /**
     * Built once in the constructor and reused at every time step, so any state it keeps carries
     * over between steps.
     */
    protected Algorithm optimizer;
    protected IndexFactory quality;
    /**
     * Only the Minimizer strategy receives this bound; the other two optimizers are built without
     * it.
     */
    protected int maxOps;
    protected boolean allowShift;
    protected boolean allowMerge;
    protected boolean allowSplit;

    /**
     * Factory to create new EOO algorithms.
     */
    public static class Factory implements AlgorithmFactory {
        public IndexFactory   quality;
        public Strategy       strategy;
        public int            maxOps;
        public boolean        allowShift;
        public boolean        allowMerge;
        public boolean        allowSplit;

        /**
         * Leaves every field at its Java default, so getAlgorithm then passes a null strategy and
         * the constructor throws.
         */
        public void readParams(final String[] args) {

        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public void setParams(final List<Object> params) throws IncompleteArgumentException {

        }

        @Override
        public DynamicClusteringAlgorithm getAlgorithm(final DynamicGraph dynGraph) {
            // The factory's public fields are read at this call, so they must be set before it;
            // later changes only affect algorithms created afterwards.
            return new BackupOfEOO(dynGraph, this.quality, this.strategy, this.maxOps, this.allowShift,
                    this.allowMerge, this.allowSplit);
        }

    }

    public BackupOfEOO(DynamicGraph dynGraph, IndexFactory quality, final Strategy strategy, final int maxOps,
            boolean allowShift, boolean allowMerge, boolean allowSplit) {
        super(dynGraph);
        this.quality = quality;
        this.maxOps = maxOps;
        this.allowShift = allowShift;
        this.allowMerge = allowMerge;
        this.allowSplit = allowSplit;
        this.strategy = strategy;
        // choose the correct optimizer strategy
        if(strategy == Strategy.Optimizer) {
            this.optimizer = new ElementalOperationOptimizer(quality, allowShift, allowMerge, allowSplit);
        } else if (strategy == Strategy.SimulatedAnnealing) {
            this.optimizer = new ElementalOperationSimulatedAnnealing(quality, allowShift, allowMerge, allowSplit);
        } else if (strategy == Strategy.Minimizer) {
            this.optimizer = new ElementalOperationMinimizer(quality, allowShift, allowMerge, allowSplit, maxOps);
        } else {
            throw new IllegalArgumentException("parameter strategy is wrong");
        }
    }

    @Override
    public String toString() {
        return id();
    }

    /**
     * We do no changes to the clustering here; the optimizer runs once per time step.
     */
    @Override
    protected void addEvent(final boolean notificationTime, final Cluster to, final NodeCursor nc) {
    }

    @Override
    protected void deleteEvent(final boolean notificationTime, final Cluster deletedCluster) {
        // nothing to do here
    }

    @Override
    protected void edgeCreationEvent(final Edge newEdge) {
        // nothing to do here

    }

    @Override
    protected void edgeRemovalEvent(final boolean notificationTime, final Edge edgeToRemove) {
        // nothing to do here

    }

    @Override
    protected void extractEvent(final boolean notificationTime, final Cluster from, final NodeCursor nodes) {
        // as soon as we're using an optimization strategy, we don't need to directly react here
    }

    @Override
    protected void mergeEvent(final boolean notificationTime, final Cluster c1, final Cluster c2) {
        // merging is carried out by the algorithms, so we do nothing
    }

    @Override
    protected void moveEvent(final boolean notificationTime, final Cluster from, final Cluster to, final NodeCursor nc) {
        // see extract event
    }

    @Override
    protected void newClusterEvent(final boolean notificationTime, final Cluster newCluster) {
        // should only be called from outside, so we don't need to do anything here
    }

    @Override
    protected void newWeightsEvent() {

        // A weight reset in one go is treated as an error here, while single edge changes are
        // ignored.
        throw new RuntimeException("Not implemented, should not happen!");
    }

    @Override
    protected void nodeCreationEvent(final Node newNode) {
        // the algorithm itself creates a new cluster for the newly created node
        this.clustering.newCluster(newNode);
    }

    @Override
    protected void nodeRemovalEvent(final boolean notificationTime, final Node nodeToRemove) {
        // nothing to be done here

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

    @Override
    protected void weightChangedEvent(final Edge e, final double oldWeight, final double newWeight) {

    }

    @Override
    public void onTimeStepEvent() {
        this.timer.start();

        // All clustering changes happen here, once per time step, which is why the event handlers
        // above do nothing.
        this.optimizer.run(this.clustering);

        this.timer.stop();
        System.out.println(">> " + this.id() + " done after" + this.timer.read(RunTimer.TimeUnit.MilliSeconds)
                + " [ms]");

    }

    @Override
    public String id() {
        // The strategy, operation flags and maxOps all appear in the id, so runs with different
        // settings log under different names.
        return "EOO(" + this.strategy + "," + this.quality + "," + (this.allowMerge ? "Merge," : "NoMerge,")
                + (this.allowShift ? "Shift," : "NoShift,") + (this.allowSplit ? "Split," : "NoSplit,") + this.maxOps
                + "):" + this.uniqueID;
    }
}
