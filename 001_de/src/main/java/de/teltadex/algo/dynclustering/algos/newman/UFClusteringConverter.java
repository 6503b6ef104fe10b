/*
 * Rebuilds a Clustering from a UnionFind by merging each graph node with its set's representative.
 */
package de.teltadex.algo.dynclustering.algos.newman;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.util.unionfind.UnionFind;

import y.base.Node;
import y.base.NodeCursor;

/**
 * Converts UnionFind objects to Clustering objects.
 */
public class UFClusteringConverter {
	public static void convert(Clustering zeta, UnionFind<Node> unionFind) {
		zeta.resetSingletons();
		NodeCursor nc = zeta.getGraph().nodes();
		while ( nc.ok() ) {
			Node u = nc.node();
			// find returns one representative per set, so all members of a set end in one cluster.
			Node v = unionFind.find(u);
			zeta.merge(u, v);
			nc.next();
		}
	}
}
