package de.teltadex.algo.dynclustering.base;

import de.teltadex.algo.clustering.Cluster;

public interface ClusterEventHandler {
	
	/**
	 * Handles the merging of two clusters.
	 * 
	 * @param c1 Lead cluster.
	 * @param c2 This cluster will be merged into <i>c1</i>.
	 */
	void onMerge(Cluster c1, Cluster c2);
	
	/**
	 * Handles the splitting of a cluster.
	 * 
	 * @param a Remaining cluster.
	 * @param b Deleted cluster.
	 */
	void onSplit(Cluster a, Cluster b);
}
