package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;

/**
 * An algorithm that resets any Clustering to a singleton Clustering. Use this
 * as an initializer with other Algorithms that need to act on a Clustering with
 * one or more Clusters.
 */
public final class Singletons implements Algorithm {

	public void run(Clustering aClustering) {
		// Every node ends up in its own Cluster, whatever the prior state.
		aClustering.resetSingletons();
	}

}
