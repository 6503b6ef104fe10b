package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;

/**
 * This - as it's name suggests - is an algorithm to move all nodes to a single cluster.
 */
public final class LargeCluster implements Algorithm {
    /**
	 * Creates one giant cluster.
	 * @param aClustering the clustering to be reset to a single cluster
	 */
	public void run(Clustering aClustering) {
		// Any existing clustering is discarded and all nodes end up in one cluster.
		aClustering.resetLargeCluster();
	}
}
