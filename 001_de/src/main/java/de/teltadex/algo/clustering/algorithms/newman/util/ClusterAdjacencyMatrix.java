package de.teltadex.algo.clustering.algorithms.newman.util;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.util.GYCursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import y.base.NodeCursor;

/**
 * Provides a datastructure for handling adjacency of {@link Cluster}s.
 * <p>
 * Adjacency matrices must be symmetric by definition, so all relations are set in both directions. Lookups are simple
 * set containment operations, merges are simple set operations, initialization is done in O(n²).
 * </p>
 */
public class ClusterAdjacencyMatrix {

	/**
	 * Maps each cluster to the set of clusters holding a neighbor of one of its members; a cluster
	 * appears in its own set when it has an internal edge.
	 */
	Map<Cluster, Set<Cluster>> clusterAdjacency;
	Clustering clustering;

	/**
	 * Initializes the AdjacencyMatrix with a {@link Clustering}.
	 */

	public void init(Clustering cl) {
		clustering = cl;
		// Sized to the cluster count with load factor 1, so the map is filled to capacity without
		// rehashing.
		clusterAdjacency = new HashMap<Cluster, Set<Cluster>>(
				cl.clusterCount(), 1);
		GYCursor<Cluster> cc = cl.clusters();
		while (cc.ok()) {
			// the clusters adjacent to the current cluster
			Set<Cluster> adjClusters = new HashSet<Cluster>();
			// iterate over all nodes of the current cluster
			NodeCursor nc = cc.active().members();
			while (nc.ok()) {
				// get nodes adjacent to the current node
				NodeCursor adjnc = nc.node().neighbors();
				while (adjnc.ok()) {
					// get clusters of the adjacent nodes
					adjClusters.add(cl.getCluster(adjnc.node()));
					adjnc.next();
				}
				nc.next();
			}
			// Replaces any earlier entry for this cluster, so calling init again rebuilds the
			// whole structure.
			clusterAdjacency.put(cc.active(), adjClusters);
			cc.next();
		}
	}

	/**
	 * Performs a merge operation on the AdjacencyMatrix.
	 * 
	 * @param c1
	 *            First {@link Cluster} to be merged.
	 * @param c2
	 *            Second {@link Cluster} to be merged.
	 * @param combinedCluster
	 *            The resulting {@link Cluster}.
	 */
	public void merge(Cluster c1, Cluster c2, Cluster combinedCluster) {
		// c1 and c2 must still be in the clustering and in the map; a missing entry makes the
		// contains calls below throw.
		Set<Cluster> adjCombinedCl = new HashSet<Cluster>(
				clustering.clusterCount() - 1);
		Set<Cluster> adjC1 = clusterAdjacency.get(c1);
		Set<Cluster> adjC2 = clusterAdjacency.get(c2);
		GYCursor<Cluster> cc = clustering.clusters();
		// Walks every current cluster, so one merge costs one pass over the clustering.
		while (cc.ok()) {
			Cluster c = cc.active();
			// only if the current cluster is adjacent to c1 or to c2 it is
			// adjacent to the combined cluster
			if (adjC1.contains(c) || adjC2.contains(c)) {
				adjCombinedCl.add(c);
				Set<Cluster> adjCurrent = clusterAdjacency.get(c);
				// Keeps the relation symmetric; entries for c1 and c2 are left in place and still
				// point to the old clusters.
				adjCurrent.add(combinedCluster);
			}
			cc.next();
		}
		// set up combined clusters symmetric adjacency
		clusterAdjacency.put(combinedCluster, adjCombinedCl);
	}

	/**
	 * Checks the AdjacencyMatrix for the adjacency relation.
	 * 
	 * @param c1
	 *            First {@link Cluster} to be checked.
	 * @param c2
	 *            Second {@link Cluster} to be checked.
	 * @return <code>true</code>, if both clusters are adjacent,
	 *         <code>false</code> otherwise.
	 */
	public boolean areAdjacent(Cluster c1, Cluster c2) {
		// Throws on a cluster that was never put into the map.
		Set<Cluster> setForC1 = clusterAdjacency.get(c1);
		return setForC1.contains(c2);
	}
}
