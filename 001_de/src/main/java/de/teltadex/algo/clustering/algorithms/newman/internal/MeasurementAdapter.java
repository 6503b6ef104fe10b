package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.MaximumPair;

/**
 * A measurement the {@link de.teltadex.algo.clustering.algorithms.newman.NewmanClusterer NewmanClusterer}
 * optimizes: it proposes the best pair of clusters to merge, performs the merges and reports the
 * current value of the measurement.
 */
public interface MeasurementAdapter {

	/**
	 * Sets up the internal structures for the given clustering; must be called before any other
	 * method.
	 * @param aClustering the clustering that is merged step by step
	 */
	public void initialize(Clustering aClustering);

	/**
	 * Fills in the pair of clusters whose merge is rated best, or sets <code>exists</code> to false
	 * if no pair is left.
	 * @param maxPair filled with the maximum pair
	 */
	public void getMaximumPair(MaximumPair maxPair);

	/**
	 * Merges two clusters of the clustering and updates the internal structures.
	 */
	public void mergeClusters(Cluster c1, Cluster c2);

	/**
	 * @return true if no merge improves the measurement any more
	 */
	public boolean hasPeak();

	/**
	 * @return the current value of the measurement
	 */
	public double getMeasure();
}
