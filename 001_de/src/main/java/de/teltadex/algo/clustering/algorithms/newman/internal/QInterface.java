package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;
import de.teltadex.algo.util.datastructures.Pair;

/**
 * An additive measure for the {@link GenericAdditiveDeltaQMatrix}: the measure is a value minus its
 * expected value, and merges change it by the deltas computed here.
 */
public interface QInterface {

	/**
	 * Computes the measure of the given clustering and resets the running values.
	 */
	public void init(Clustering c, FractionOfEdgeWeights frac,
			ClusterAdjacencyMatrix adj, boolean weighted);

	/**
	 * @return the change of the measure when merging c1 and c2 in the initial clustering
	 */
	public double getInitialDeltaQ(Cluster c1, Cluster c2);

	/**
	 * @return the change of the measure when merging two clusters that share no edge
	 */
	public double getNonInitialDeltaQNotConnected(Cluster c1, Cluster c2);

	/**
	 * Computes the delta of <code>cc</code> with the cluster <code>merged</code> from c1 and c2,
	 * given the deltas of cc with c1 and with c2.
	 * @return the new delta and whether the pair should not be stored
	 */
	public Pair<Double, Boolean> getUpdatedDeltaQ(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaQ1, double deltaQ2);

	/**
	 * Changes the current measure by the given difference.
	 */
	public void updateModularity(double diff);

	/**
	 * @return the current value of the measure
	 */
	public double getModularity();

	/**
	 * @return true if deltas must be computed for all pairs, not only for adjacent ones
	 */
	public boolean needsFullComputation();

	/**
	 * Marks that the peak is reached; from now on updated deltas are the sums of the given deltas.
	 */
	public void setPeakIsReached();
}
