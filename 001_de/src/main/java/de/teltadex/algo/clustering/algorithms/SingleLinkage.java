package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.Index;
import de.teltadex.algo.clustering.index.IndexFactory;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.NodeList;
import y.base.YCursor;

/**
 * <p>
 * A single linkage algorithm adds edges from a pool of edges in a greedy
 * fashion. The result is a spanning tree that is cut such that a rated
 * Clustering's quality is maximal.
 * </p>
 * 
 * <p>
 * An extension of this class uses some order strategy to determine which edge
 * to try adding next to the Clustering. For an example see the
 * SpectralSingleLinkage.
 * </p>
 * 
 */
public abstract class SingleLinkage implements Algorithm {

	/** Creates an EdgeCursor over all edges in the order we want to try adding them */
	protected abstract EdgeCursor sortedEdges(Clustering aClustering);

	protected abstract IndexFactory quality();

	/**
	 * Merges the Clusters at both ends of each edge in the sorted order and
	 * finally restores the Clustering with the best quality encountered.
	 * 
	 * @param aClustering
	 *            Clustering to modify
	 */
	public void run(Clustering aClustering) {
		Index qualityIndex = quality().getIndex(aClustering);
		double bestQuality = qualityIndex.getValue();

		// This snapshots the starting Clustering, so it is restored if no merge ever beats the
		// initial quality.
		NodeList[] members = new NodeList[aClustering.clusterCount()];
		int clusterNumber = 0;
		YCursor c = aClustering.clusters();
		while (c.ok()) {
			Cluster cluster = (Cluster) c.current();
			members[clusterNumber] = new NodeList(cluster.members());
			c.next();
			clusterNumber++;
		}

		EdgeCursor ec = sortedEdges(aClustering);
		// Once everything is in one Cluster, further edges cannot merge anything.
		while (ec.ok() && aClustering.clusterCount() > 1) {
			Edge anEdge = ec.edge();
			Cluster source = aClustering.getCluster(anEdge.source());
			Cluster target = aClustering.getCluster(anEdge.target());
			// A null Cluster means an end node is in the pool. Such edges and edges inside one
			// Cluster are skipped.
			if (source != target & source != null & target != null) {
				aClustering.merge(source, target);
				double thisQuality = qualityIndex.getValue();
				// Only a strict improvement replaces the snapshot, so on ties the earlier
				// Clustering with more Clusters is kept.
				if (thisQuality > bestQuality) {
					bestQuality = thisQuality;
					members = new NodeList[aClustering.clusterCount()];
					clusterNumber = 0;
					YCursor c1 = aClustering.clusters();
					while (c1.ok()) {
						Cluster cluster = (Cluster) c1.current();
						members[clusterNumber] = new NodeList(cluster.members());
						c1.next();
						clusterNumber++;
					}
				}
			}
			ec.next();
		}
		// The merges have changed aClustering, so it is cleared and rebuilt from the best
		// snapshot.
		aClustering.reset();
		for (clusterNumber = 0; clusterNumber < members.length; clusterNumber++) {
			aClustering.newCluster(members[clusterNumber].nodes());
		}
	}
}
