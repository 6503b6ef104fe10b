/*
 * Drives a greedy merge loop for a measure that is a quotient of two values. It builds the cluster
 * adjacency and the edge-weight fractions, hands them to a GenericDeltaQMatrix, and asks that
 * matrix for the best pair. getMaximumPair detects the peak and then has the matrix recompute all
 * pairs. mergeClusters merges the clustering first and then each helper structure, and getMeasure
 * reports the current quotient.
 */
package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;
import de.teltadex.algo.clustering.algorithms.newman.util.MaximumPair;
import de.teltadex.algo.graphs.GraphInterpretation;

import org.apache.log4j.Logger;

import y.base.Graph;

public class GenericQuotientAdapter implements MeasurementAdapter {

    Clustering clustering;

    Graph graph;

    GraphInterpretation graphInt;

    boolean weighted;

    boolean considerWeightsOverride;

    double edgeWeightSum;

    boolean peakIsReached = false;

    ClusterAdjacencyMatrix adj;

    GenericDeltaQMatrix deltaQ;

    FractionOfEdgeWeights frac;

    QQInterface measurementInterface;

    /**
     * considerWeightsOverride is set here, so initialize keeps this weighting flag instead of
     * reading it from the graph.
     */
    public GenericQuotientAdapter(final boolean considerEdgeWeights, final QQInterface modI,
            final GenericDeltaQMatrix matrix) {
        this.weighted = considerEdgeWeights;
        this.considerWeightsOverride = true;
        this.measurementInterface = modI;
        this.deltaQ = matrix;
    }

    public void initialize(final Clustering aClustering) {
        this.clustering = aClustering;
        this.graph = aClustering.getGraph();
        this.graphInt = aClustering.getInterpretation();
        if (!this.considerWeightsOverride) {
            this.weighted = this.graphInt.isWeighted();
        }
        this.edgeWeightSum = this.graphInt.getEdgeWeightSum();

        this.frac = new FractionOfEdgeWeights();
        this.frac.init(aClustering, this.weighted);

        this.adj = new ClusterAdjacencyMatrix();
        this.adj.init(aClustering);

        // The matrix is initialized last because its init reads the adjacency and the fractions
        // built just above.
        this.deltaQ.init(aClustering, this.adj, this.frac, this.weighted);
    }

    public void getMaximumPair(final MaximumPair maxPair) {
        final Logger logger = Logger.getLogger(this.getClass());

        boolean recompute = false;

        // A single cluster leaves nothing to merge, so no pair exists.
        if (this.clustering.clusterCount() == 1) {
            maxPair.exists = false;
            return;
        }

        // once no positive entry is left, the peak is reached and all pairs are recomputed
        if (this.deltaQ.isEmpty()) {
            this.peakIsReached = true;
            this.deltaQ.setPeakIsReached();
            recompute = true;
        } else {
            final double maxValue = this.deltaQ.getMaximumValue();
            // A negative best value triggers the peak only once; later negative values are
            // returned as they are.
            if ((maxValue < 0) && !this.peakIsReached) {
                this.peakIsReached = true;
                this.deltaQ.setPeakIsReached();
                recompute = true;
            }
        }

        if (recompute) {
            this.deltaQ.recomputeForAll();
        }

        // After a recompute the matrix has to offer a pair while two or more clusters remain; if
        // it is still empty, this throws.
        if (!this.deltaQ.isEmpty()) {
            final Cluster c1 = this.deltaQ.getMaximumCluster1();
            final Cluster c2 = this.deltaQ.getMaximumCluster2();
            maxPair.c1 = c1;
            maxPair.c2 = c2;
            maxPair.value = this.deltaQ.getMaximumValue();
            logger.info("maximum deltaQ: " + maxPair.value);

            maxPair.exists = true;
        } else {
            throw new RuntimeException("Something has gone terribly wrong ...");
        }
    }

    public void mergeClusters(final Cluster c1, final Cluster c2) {
        // The clustering is merged first to obtain combinedCluster. The matrix then updates while
        // adj and frac still describe c1 and c2 separately, and only afterwards are those two
        // merged.
        final Cluster combinedCluster = this.clustering.merge(c1, c2);

        this.deltaQ.merge(c1, c2, combinedCluster);
        this.adj.merge(c1, c2, combinedCluster);
        this.frac.merge(c1, c2, combinedCluster);
    }

    /**
     * True when the best stored value does not exceed the current measure. With
     * GenericQuotientDeltaQMatrix the entries hold the measure after a merge, so a current value
     * of 0.40 and a best entry of 0.38 means no merge improves it.
     */
    public boolean hasPeak() {
        if (this.deltaQ.getMaximumValue() <= this.getMeasure()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Current value of the measure: the interface's numerator divided by its denominator.
     */
    public double getMeasure() {
        return this.measurementInterface.getValue() / this.measurementInterface.getEValue();
    }

}
