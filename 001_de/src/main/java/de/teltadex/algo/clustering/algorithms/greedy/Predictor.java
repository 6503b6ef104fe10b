package de.teltadex.algo.clustering.algorithms.greedy;

import de.teltadex.algo.clustering.Cluster;

/**
 * Class to predict the change of the index function, in case certain clusters
 * are merged
 * 
 */
public abstract class Predictor {
	/**
	 * Struct to bundle the results of a prediction
	 * 
	 */
	public static class MergeResult {
		Cluster a;
		Cluster b;
		double value;

		/**
		 * Constructor
		 * 
		 * @param a
		 *            the resulting cluster a
		 * @param b
		 *            the resulting cluster b
		 * @param value
		 *            the calculated change
		 */
		public MergeResult(Cluster a, Cluster b, double value) {
			// a and b are the clusters that exist after the prediction and replace the caller's
			// originals.
			this.a = a;
			this.b = b;
			this.value = value;
		}

	}

	/**
	 * Calculates the change in the index function when merging two clusters.
	 * Also, this method does the clustering for you, to save time, but we give
	 * back the new cluster from cluster B. This is necessary, since B's nodes
	 * are moved to cluster A. However, if two clusters are merged, certain
	 * conditions must be met in order to allow this function to work.
	 * 
	 * @param a
	 *            the first cluster
	 * @param b
	 *            the second cluster
	 * @return the result of calculation
	 */
	public abstract MergeResult getChangeOnMerge(Cluster a, Cluster b);

}
