/*
 * Keeps, for each cluster, a bounded heap of the change in a measure that merging it with each
 * other cluster would bring, plus a global heap holding every row's best value, so the best merge
 * is found in two lookups. init fills the rows from the QInterface. merge rewrites the rows that a
 * merge touches. recomputeForAll, which the adapter calls at the peak, adds entries for the pairs
 * still missing. The QInterface computes both the pair values and the measure; this class only
 * stores and orders them.
 */
package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.datastructures.Pair;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GenericAdditiveDeltaQMatrix implements GenericDeltaQMatrix {

    /**
     * One row per cluster: a heap of the other clusters keyed by their delta value, with each pair
     * stored in both rows. A cluster with no entries at init gets no row, so lookups here can
     * return null.
     */
    Map<Cluster, BoundedHeap<Cluster>> deltaMeasurementMatrix;

    /**
     * Holds each row's cluster keyed by that row's maximum, so its top names the first cluster of
     * the best pair; it has to be rebuilt whenever a row's maximum may have changed.
     */
    BoundedHeap<Cluster> bestOfEachRow;

    Clustering clustering;

    ClusterAdjacencyMatrix adj;

    FractionOfEdgeWeights frac;

    boolean weighted;

    boolean peakIsReached = false;

    QInterface modInterface;

    /**
     * When true, init stores every pair of distinct clusters, not only adjacent ones.
     */
    boolean fullComputation;

    public GenericAdditiveDeltaQMatrix(
            final QInterface modI) {
        final Logger logger = Logger.getLogger(this.getClass());
        this.modInterface = modI;
        this.fullComputation = modI.needsFullComputation();
        logger
                .info("Full computation at start: "
                        + this.fullComputation);
    }

    public void init(final Clustering cl,
            final ClusterAdjacencyMatrix adj,
            final FractionOfEdgeWeights frac, final boolean weighted) {
        final Logger logger = Logger.getLogger(this.getClass());

        logger.info("Initializing matrix for quotient modularity.");
        this.peakIsReached = false;

        cl.getGraph();
        this.clustering = cl;
        this.adj = adj;
        this.frac = frac;
        this.weighted = weighted;
        // The interface is initialized before any pair value is requested from it below.
        this.modInterface.init(cl, frac, adj, weighted);

        double deltaij = 0.0;
        this.deltaMeasurementMatrix = new HashMap<Cluster, BoundedHeap<Cluster>>();
        for (GYCursor i = this.clustering.clusters(); i.ok(); i.next()) {
            final Cluster curCl1 = (Cluster) i.active();
            final BoundedHeap<Cluster> currentHeap = new BoundedHeap<Cluster>(this.clustering.size() - 1);
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster curCl2 = (Cluster) j.active();

                if (!curCl1.equals(curCl2)) {
                    final boolean Aij = adj.areAdjacent(curCl1, curCl2);
                    // Without full computation, non-adjacent pairs get no entry here;
                    // recomputeForAll adds them later.
                    if (Aij || this.fullComputation) {
                        deltaij = this.modInterface.getInitialDeltaQ(curCl1,
                                curCl2);
                        currentHeap.insertElement(deltaij, curCl2);
                    }
                }
            }
            // Rows left empty are not stored, which is why the later lookups check for null.
            if (currentHeap.size() > 0) {
                this.deltaMeasurementMatrix.put(curCl1, currentHeap);
            }
        }

        this.bestOfEachRow = new BoundedHeap<Cluster>(this.clustering.size());
        this.rebuildGlobalHeap();
    }

    /**
     * Precondition: the clustering already holds combinedCluster in place of c1 and c2, as
     * GenericQuotientAdapter.mergeClusters arranges by merging it first. The cursor below
     * therefore visits the surviving clusters and the new one, and the new one is skipped because
     * it has no row yet or equals c1 or c2.
     */
    public void merge(final Cluster c1, final Cluster c2, final Cluster combinedCluster) {

        double newDeltaQMod;
        boolean dontStore;

        // The value for (c1, c2) is read and passed to the interface before row c1 is removed
        // further down; after that removal, getValue(c1, c2) would throw.
        final Logger logger = Logger.getLogger(this.getClass());

        // modularity updates are needed to determine delta values
        this.modInterface.updateModularity(this.getValue(c1, c2));

        logger.info("Starting recomputation (merge of two clusters)");

        // The merged row gets at most one entry per other remaining cluster, hence the cluster
        // count after the merge minus one.
        final BoundedHeap<Cluster> heapOfMergedCluster = new BoundedHeap<Cluster>(this.clustering.clusterCount() - 1);
        for (GYCursor cc = this.clustering.clusters(); cc.ok(); cc.next()) {
            final Cluster currentCluster = (Cluster) cc.active();
            if (!currentCluster.equals(c1) && !currentCluster.equals(c2)) {
                final BoundedHeap<Cluster> currentHeap = this.deltaMeasurementMatrix.get(currentCluster);
                if (currentHeap != null) {
                    // The interface derives the new value from this row's old values for c1 and
                    // c2. When the second element of the pair is true, this row is left as it is
                    // and the merged row gets no entry for currentCluster.
                    final Pair<Double, Boolean> pair = this.modInterface.getUpdatedDeltaQ(c1, c2, combinedCluster,
                            currentCluster, currentHeap.valueOfElement(c1), currentHeap.valueOfElement(c2));
                    newDeltaQMod = pair.getFirst().doubleValue();
                    dontStore = pair.getSecond().booleanValue();
                    if (!dontStore) {
                        currentHeap.removeElement(c1);
                        currentHeap.removeElement(c2);
                        // The combined cluster replaces c1 and c2 in this row, and the same value
                        // goes into the merged row, so both directions of the pair agree.
                        currentHeap.insertElement(newDeltaQMod, combinedCluster);
                        heapOfMergedCluster.insertElement(newDeltaQMod, currentCluster);
                    }
                }
            }
        }
        this.deltaMeasurementMatrix.remove(c1);
        this.deltaMeasurementMatrix.remove(c2);
        // Unlike in init, the merged row is stored even when it is empty.
        this.deltaMeasurementMatrix.put(combinedCluster, heapOfMergedCluster);
        // Row maxima may have changed, so the global heap is rebuilt from scratch, the same way
        // rebuildGlobalHeap does it.
        this.bestOfEachRow.clear();
        if (this.clustering.clusterCount() > 1) {
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster clusterJ = (Cluster) j.active();
                final BoundedHeap<Cluster> heapForJ = this.deltaMeasurementMatrix.get(clusterJ);
                if ((heapForJ != null) && (heapForJ.size() > 0)) {
                    this.bestOfEachRow.insertElement(heapForJ.getMaximumValue(), clusterJ);
                }
            }
        }
    }

    public void setPeakIsReached() {
        this.peakIsReached = true;
        this.modInterface.setPeakIsReached();
    }

    /**
     * Gives each cluster a row if it lacks one, then fills every pair still missing with the
     * interface's value for non-connected clusters. Only non-adjacent pairs may be missing:
     * finding an adjacent one means the matrix lost an entry, and the method throws.
     */
    public void recomputeForAll() {
        final Logger logger = Logger.getLogger(this.getClass());

        for (GYCursor cc = this.clustering.clusters(); cc.ok(); cc.next()) {
            final Cluster c1 = (Cluster) cc.active();
            final BoundedHeap<Cluster> currentHeap;
            if (this.deltaMeasurementMatrix.containsKey(c1)) {
                currentHeap = this.deltaMeasurementMatrix.get(c1);
            } else {
                currentHeap = new BoundedHeap<Cluster>(this.clustering.clusterCount() - 1);
                this.deltaMeasurementMatrix.put(c1, currentHeap);
            }

            for (GYCursor cc2 = this.clustering.clusters(); cc2.ok(); cc2.next()) {
                final Cluster c2 = (Cluster) cc2.active();

                if ((c1 != c2) && !currentHeap.existsElement(c2)) {
                    final boolean adjacent = this.adj.areAdjacent(c1, c2);

                    if (adjacent) {
                        logger.error("Recomputation for adjacent clusters.");
                        throw new RuntimeException("Something has gone terribly wrong ...");
                    }
                    currentHeap.insertElement(this.modInterface.getNonInitialDeltaQNotConnected(c1, c2), c2);
                }
            } // cc2
        } // cc

        this.rebuildGlobalHeap();
    }

    /**
     * True when no row has an entry, which includes the case of fewer than two clusters.
     */
    public boolean isEmpty() {
        if (this.bestOfEachRow.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public Cluster getMaximumCluster1() {
        return this.bestOfEachRow.getMaximumElement();
    }

    /**
     * Column of the best entry in the best row; together with getMaximumCluster1 it names the best
     * pair, and getMaximumValue reads the value from the same row.
     */
    public Cluster getMaximumCluster2() {
        return this.deltaMeasurementMatrix.get(this.getMaximumCluster1()).getMaximumElement();
    }

    public double getMaximumValue() {
        final Logger logger = Logger.getLogger(this.getClass());

        return this.deltaMeasurementMatrix.get(this.getMaximumCluster1()).getMaximumValue();
    }

    /**
     * Throws NullPointerException when c1 has no row.
     */
    public double getValue(final Cluster c1, final Cluster c2) {
        return this.deltaMeasurementMatrix.get(c1).valueOfElement(c2);
    }

    /**
     * With fewer than two clusters the heap stays empty, so isEmpty returns true; absent or empty
     * rows are skipped.
     */
    private void rebuildGlobalHeap() {
        this.bestOfEachRow.clear();
        if (this.clustering.clusterCount() > 1) {
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster clusterJ = (Cluster) j.active();
                final BoundedHeap<Cluster> heapForJ = this.deltaMeasurementMatrix.get(clusterJ);
                if ((heapForJ != null) && (heapForJ.size() > 0)) {
                    this.bestOfEachRow.insertElement(heapForJ.getMaximumValue(), clusterJ);
                }
            }
        }
    }
}
