/*
 * For every ordered pair of distinct clusters, keeps the change that merging them would make to
 * the numerator and to the denominator of a quotient measure, together with the quotient that
 * would result. Each cluster has one heap ordered by that quotient, and a global heap holds each
 * row's best quotient so the best merge is found quickly. init fills every pair from the
 * QQInterface. merge advances the interface's totals, rewrites the rows the merge touches, and
 * then recomputes every stored quotient because the totals changed. Clusters also get integer
 * codes that are used only in console output.
 */
package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.datastructures.Triple;

import java.util.HashMap;
import java.util.Map;

import y.base.Graph;

public class GenericQuotientDeltaQMatrix implements GenericDeltaQMatrix {
    /**
     * Each entry stores the resulting quotient as its key, plus the numerator and denominator
     * deltas it was computed from; both directions of a pair are stored.
     */
    Map<Cluster, BoundedHeapOfClusterWithExtras> deltaMeasurementMatrix;

    /**
     * Maps each row's cluster to that row's best quotient; its top names the row that holds the
     * best pair.
     */
    BoundedHeap<Cluster> bestOfEachRow;

    Clustering clustering;

    ClusterAdjacencyMatrix adj;

    FractionOfEdgeWeights frac;

    boolean weighted;

    boolean peakIsReached = false;

    QQInterface modInterface;

    boolean fullComputation;

    /**
     * Integer code per cluster, used only for printing.
     */
    ClusterMap cl_map;

    public GenericQuotientDeltaQMatrix(final QQInterface modI) {
        this.modInterface = modI;
        // Full computation is fixed here, so init stores every pair, adjacent or not.
        this.fullComputation = true;
    }

    public void init(final Clustering cl, final ClusterAdjacencyMatrix adj,
            final FractionOfEdgeWeights frac, final boolean weighted) {

        final Graph graph = cl.getGraph();

        this.clustering = cl;
        this.adj = adj;
        this.frac = frac;
        this.weighted = weighted;
        this.cl_map = cl.createClusterMap();

        // each cluster gets a code derived from one of its members, used in the debug output
        for (GYCursor cc = cl.clusters(); cc.ok(); cc.next()) {
            System.out
                    .println("Setting code for cluster: " + ((Cluster) cc.active()).aMember().hashCode());
            this.cl_map.set((Cluster) cc.active(), ((Cluster) cc.active()).aMember().hashCode());
        }

        // The interface is initialized before its totals are read or any pair value is requested.
        this.modInterface.init(cl, frac, adj, weighted);

        System.out.println("initial modularity: " + this.modInterface.getValue() + "/"
                + this.modInterface.getEValue() + "=" + this.modInterface.getValue()
                / this.modInterface.getEValue());

        this.deltaMeasurementMatrix = new HashMap<Cluster, BoundedHeapOfClusterWithExtras>();
        for (GYCursor i = this.clustering.clusters(); i.ok(); i.next()) {
            final Cluster curCl1 = (Cluster) i.active();
            final BoundedHeapOfClusterWithExtras currentHeap = new BoundedHeapOfClusterWithExtras(
                    graph.N() - 1);
            final double measurementValue = this.modInterface.getValue();
            final double measurementEValue = this.modInterface.getEValue();
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster curCl2 = (Cluster) j.active();

                if (!curCl1.equals(curCl2)) {
                    final boolean Aij = adj.areAdjacent(curCl1, curCl2);
                    if (Aij || this.fullComputation) {
                        final double deltaijZ = this.modInterface.getInitialDeltaQValue(curCl1, curCl2);
                        final double deltaijN = this.modInterface.getInitialDeltaQEValue(curCl1, curCl2);
                        // The key is the measure after the merge, not its change: with totals 2/10
                        // and deltas 1 and 2, the entry is (2 + 1) / (10 + 2) = 0.25.
                        final double deltaij = (measurementValue + deltaijZ) / (measurementEValue + deltaijN);
                        System.out.println("initial value for "
                                + cl_map.get((Cluster) i.active()) + "/"
                                + cl_map.get((Cluster) j.active()) + ": " + deltaijZ + "/" + deltaijN
                                + "->" + deltaij);
                        currentHeap.insertElement(deltaij, curCl2, deltaijZ, deltaijN);
                    }
                }
            }
            // With every pair computed, a row is empty only when a single cluster exists, and such
            // a row is not stored.
            if (currentHeap.size() > 0) {
                this.deltaMeasurementMatrix.put(curCl1, currentHeap);
            }
        }

        this.bestOfEachRow = new BoundedHeap<Cluster>(graph.N());
        this.rebuildGlobalHeap();
    }

    /**
     * Precondition: the clustering already holds combinedCluster in place of c1 and c2, as
     * GenericQuotientAdapter.mergeClusters arranges; any cluster left without a row makes the
     * check further down throw.
     */
    public void merge(final Cluster c1, final Cluster c2, final Cluster combinedCluster) {

        int value1, value2;

        double newDeltaValueMod, newDeltaEValueMod, newDeltaQMod;
        boolean dontStore;

        // The totals are advanced by the stored deltas for (c1, c2) while row c1 still exists; the
        // new totals read next are the base for every quotient below.
        this.modInterface.updateValue(this.getValue(c1, c2));
        this.modInterface.updateEValue(this.getEValue(c1, c2));

        final double measurementValue = this.modInterface.getValue();
        final double measurementEValue = this.modInterface.getEValue();

        value1 = (Integer) this.cl_map.get(c1);
        value2 = (Integer) this.cl_map.get(c2);
        // The merged cluster keeps the smaller of the two codes.
        this.cl_map.set(combinedCluster, (value1 < value2) ? value1 : value2);
        System.out.println("merged " + value1 + " and " + value2 + " -> "
                + ((value1 < value2) ? value1 : value2));

        // Room for one entry per remaining cluster other than the merged one.
        final BoundedHeapOfClusterWithExtras heapOfMergedCluster = new BoundedHeapOfClusterWithExtras(
                this.clustering.clusterCount() - 1);
        for (GYCursor cc = this.clustering.clusters(); cc.ok(); cc.next()) {
            final Cluster currentCluster = (Cluster) cc.active();
            if (!currentCluster.equals(c1) && !currentCluster.equals(c2)) {
                final BoundedHeapOfClusterWithExtras currentHeap = this.deltaMeasurementMatrix
                        .get(currentCluster);
                if (currentHeap != null) {
                    // The interface combines this row's old deltas for c1 and c2 into the deltas
                    // for the combined cluster; the third element of the result is not consulted.
                    final Triple<Double, Double, Boolean> triple = this.modInterface.getUpdatedValues(
                            c1, c2, combinedCluster, currentCluster, currentHeap
                                    .getMeasurementValue(c1), currentHeap.getMeasurementValue(c2),
                            currentHeap.getMeasurementEValue(c1), currentHeap.getMeasurementEValue(c2));
                    newDeltaValueMod = triple.getFirst().doubleValue();
                    newDeltaEValueMod = triple.getSecond().doubleValue();
                    // With dontStore fixed to false, every existing row has its c1 and c2 entries
                    // replaced, and the merged row gets an entry for each of those rows.
                    dontStore = false;
                    // The new quotient uses the totals after the merge.
                    newDeltaQMod = (measurementValue + newDeltaValueMod)
                            / (measurementEValue + newDeltaEValueMod);
                    if (dontStore) {
                        System.out.println("meep!");
                    }
                    if (!dontStore) {
                        currentHeap.removeCluster(c1);
                        currentHeap.removeCluster(c2);
                        // The same deltas and quotient go into both rows, so the pair stays
                        // symmetric.
                        currentHeap.insertElement(newDeltaQMod, combinedCluster, newDeltaValueMod,
                                newDeltaEValueMod);
                        heapOfMergedCluster.insertElement(newDeltaQMod, currentCluster,
                                newDeltaValueMod, newDeltaEValueMod);
                    }
                }
            }
        }
        // Rows for c1 and c2 are dropped, and the merged row takes their place.
        this.deltaMeasurementMatrix.remove(c1);
        this.deltaMeasurementMatrix.remove(c2);
        this.deltaMeasurementMatrix.put(combinedCluster, heapOfMergedCluster);
        this.bestOfEachRow.clear();

        // the global measure changed, so every stored quotient is updated
        for (GYCursor i = this.clustering.clusters(); i.ok(); i.next()) {
            final Cluster cl1 = (Cluster) i.active();

            // This pass also checks the full-matrix rule: every cluster has a row, and every row
            // has an entry for every other cluster; any violation throws.
            if (!this.deltaMeasurementMatrix.containsKey(cl1)) {
                throw new RuntimeException("Outer error");
            }
            final BoundedHeapOfClusterWithExtras currentHeap = this.deltaMeasurementMatrix.get(cl1);
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster cl2 = (Cluster) j.active();
                if (cl1 != cl2) {
                    if (!currentHeap.existsElement(cl2)) {
                        throw new RuntimeException("Inner error");
                    }
                    final double temp = currentHeap.valueOfCluster(cl2);
                    final double tempV = currentHeap.getMeasurementValue(cl2);
                    final double tempEV = currentHeap.getMeasurementEValue(cl2);
                    // Example: if after the merge the totals are 3/12, an entry with deltas 1 and
                    // 2 becomes (1 + 3) / (2 + 12) ≈ 0.286.
                    final double newValue = (tempV + measurementValue) / (tempEV + measurementEValue);
                    // Only entries whose quotient changed are reinserted, since a heap key can
                    // change only by removing the entry and inserting it again.
                    if (newValue != temp) {
                        currentHeap.removeCluster(cl2);
                        currentHeap.insertElement(newValue, cl2, tempV, tempEV);
                    }
                }
            }
        }

        // The global heap is rebuilt only after all rows hold their final keys, because the pass
        // above can move any row's maximum.
        if (this.clustering.clusterCount() > 1) {
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster clusterJ = (Cluster) j.active();
                final BoundedHeapOfClusterWithExtras heapForJ = this.deltaMeasurementMatrix.get(clusterJ);
                if ((heapForJ != null) && (heapForJ.size() > 0)) {
                    this.bestOfEachRow.insertElement(heapForJ.getMaximumValue(), clusterJ);
                }
            }
        }

        System.out.println("neue Modularity: "
                + this.modInterface.getValue() / this.modInterface.getEValue());

    }

    /**
     * Only records the flag; unlike the additive matrix, this does not notify the interface.
     */
    public void setPeakIsReached() {
        this.peakIsReached = true;
    }

    /**
     * Since init and merge keep an entry for every pair, the inner insertion runs only for a pair
     * that a row lacks, and such a pair must be non-adjacent or the method throws. The global heap
     * is rebuilt in either case.
     */
    public void recomputeForAll() {

        final double measurementValue = this.modInterface.getValue();
        final double measurementEValue = this.modInterface.getEValue();

        for (GYCursor cc = this.clustering.clusters(); cc.ok(); cc.next()) {
            final Cluster c1 = (Cluster) cc.active();
            final BoundedHeapOfClusterWithExtras currentHeap;
            if (this.deltaMeasurementMatrix.containsKey(c1)) {
                currentHeap = this.deltaMeasurementMatrix.get(c1);
            } else {
                currentHeap = new BoundedHeapOfClusterWithExtras(this.clustering.clusterCount() - 1);
                this.deltaMeasurementMatrix.put(c1, currentHeap);
            }

            for (GYCursor cc2 = this.clustering.clusters(); cc2.ok(); cc2.next()) {
                final Cluster c2 = (Cluster) cc2.active();

                if ((c1 != c2) && !currentHeap.existsElement(c2)) {
                    final boolean adjacent = this.adj.areAdjacent(c1, c2);

                    if (adjacent) {
                        System.out.println("c1 und c2 sind adjazent!");
                        throw new RuntimeException("Something has gone terribly wrong ...");
                    }
                    final double valueMod = this.modInterface.getNonInitialDeltaValueNotConnected(c1, c2);
                    final double eValueMod = this.modInterface.getNonInitialDeltaEValueNotConnected(c1, c2);
                    // Same quotient form as in init, using the current totals.
                    final double qMod = (measurementValue + valueMod) / (measurementEValue + eValueMod);

                    currentHeap.insertElement(qMod, c2, valueMod, eValueMod);
                }
            } // cc2
        } // cc

        this.rebuildGlobalHeap();
    }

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
     * Column of the best entry in the best row; together with getMaximumCluster1 it names the pair
     * to merge.
     */
    public Cluster getMaximumCluster2() {
        return this.deltaMeasurementMatrix.get(this.getMaximumCluster1()).getMaximumCluster();
    }

    /**
     * Reads the same row as getMaximumCluster2, so this is the global best quotient.
     */
    public double getMaximumValue() {
        return this.deltaMeasurementMatrix.get(this.getMaximumCluster1()).getMaximumValue();
    }

    /**
     * Quotient stored for the pair, unlike getValue and getEValue, which return the numerator and
     * denominator deltas that merge passes to the interface; all three throw NullPointerException
     * when c1 has no row.
     */
    public double getQ(final Cluster c1, final Cluster c2) {
        return this.deltaMeasurementMatrix.get(c1).valueOfCluster(c2);
    }

    public double getValue(final Cluster c1, final Cluster c2) {
        return this.deltaMeasurementMatrix.get(c1).getMeasurementValue(c2);
    }

    public double getEValue(final Cluster c1, final Cluster c2) {
        return this.deltaMeasurementMatrix.get(c1).getMeasurementEValue(c2);
    }

    /**
     * With fewer than two clusters the global heap stays empty, so isEmpty returns true.
     */
    private void rebuildGlobalHeap() {
        this.bestOfEachRow.clear();
        if (this.clustering.clusterCount() > 1) {
            for (GYCursor j = this.clustering.clusters(); j.ok(); j.next()) {
                final Cluster clusterJ = (Cluster) j.active();
                final BoundedHeapOfClusterWithExtras heapForJ = this.deltaMeasurementMatrix.get(clusterJ);
                if ((heapForJ != null) && (heapForJ.size() > 0)) {
                    this.bestOfEachRow.insertElement(heapForJ.getMaximumValue(), clusterJ);
                }
            }
        }
    }
}
