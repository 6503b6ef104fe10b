/*
 * Holds the clustering that subclasses such as listeners work on, set at construction.
 */
package de.teltadex.algo.clustering;

public abstract class ClusteringReference {

	protected Clustering clustering;
	
	protected ClusteringReference(Clustering aClustering) {
		clustering = aClustering;
	}
	
	public Clustering getClustering() {
		return clustering;
	}
}
