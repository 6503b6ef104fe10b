package de.teltadex.algo.clustering;

import de.teltadex.algo.util.datastructures.parasitic.SlotData;

/**
 * This class provides the possibility of storing
 * information associated to the different clusters of 
 * a clustering.
 *
 * @param <T> The type of the datavalues for this map. 
 */
	
public final class ClusterMap<T> extends SlotData<T> {

	/**
	 * Create a data map that stores information
	 * associated to the clusters from a clustering.
	 * 
	 * @param clustering The clustering this map is associated to
	 */
	public ClusterMap(Clustering clustering) {
		// Values live in the slots that the clustering keeps for its clusters. get and set here
		// only narrow the key type to Cluster.
		super(clustering);
	}
	
	/**
	 * Returns the data for the given cluster
	 * 
	 * @param aCluster The cluster where data should be fetched
	 * @return The data stored for the given cluster
	 */
	public T get(Cluster aCluster) {
		return super.get(aCluster);
	}
	
	/**
	 * Stores the given data for the given cluster.
	 * 
	 * @param aCluster The cluster where the data should be stored 
	 * @param aValue The data to be stored
	 */
	public void set(Cluster aCluster, T aValue) {
		super.set(aCluster, aValue);
	}
	
}
