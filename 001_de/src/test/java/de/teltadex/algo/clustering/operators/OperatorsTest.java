/*
 * Checks that Coarse and Product combine A with a second clustering B in place on A. Coarse merges
 * clusters that B links, and Product keeps the intersections.
 */
package de.teltadex.algo.clustering.operators;

import static de.teltadex.algo.clustering.TwoCliques.node;
import static de.teltadex.algo.clustering.TwoCliques.nodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;

import y.base.Graph;

/** Coarsening and product of A and B = {1,2},{3,4,5},{6,7,8} on the two-cliques graph. */
public class OperatorsTest {

	/**
	 * The middle cluster {3,4,5} overlaps both of A's clusters, which is what makes the two
	 * operators' results differ.
	 */
	private static Clustering b(Graph g) {
		Clustering b = new Clustering(g);
		b.newCluster(nodes(g, 1, 2).nodes());
		b.newCluster(nodes(g, 3, 5).nodes());
		b.newCluster(nodes(g, 6, 8).nodes());
		return b;
	}

	@Test
	public void coarseningJoinsWhatEitherJoins() {
		Graph g = TwoCliques.graph();
		Clustering a = TwoCliques.A(g);
		new Coarse().run(a, b(g));
		// 3,4,5 link both cliques
		assertEquals(1, a.clusterCount());
		assertEquals(8, a.getCluster(node(g, 1)).size());
	}

	@Test
	public void productKeepsWhatBothJoin() {
		Graph g = TwoCliques.graph();
		Clustering a = TwoCliques.A(g);
		// Intersecting A's {1..4} and {5..8} with B gives {1,2}, {3,4}, {5} and {6,7,8}.
		new Product().run(a, b(g));
		assertEquals(4, a.clusterCount());
		int[][] expected = { { 1, 2 }, { 3, 4 }, { 5 }, { 6, 7, 8 } };
		for (int[] cluster : expected) {
			assertEquals(cluster.length, a.getCluster(node(g, cluster[0])).size());
			// The first and last node of each expected cluster must share one Cluster object.
			assertSame(a.getCluster(node(g, cluster[0])), a.getCluster(node(g, cluster[cluster.length - 1])));
		}
		// Nodes 2 and 3 share A's cluster but not B's, so they must end up apart.
		assertNotSame(a.getCluster(node(g, 2)), a.getCluster(node(g, 3)));
	}
}
