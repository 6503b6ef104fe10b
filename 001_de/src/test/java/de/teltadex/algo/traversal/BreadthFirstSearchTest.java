package de.teltadex.algo.traversal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.traversal.implementations.BreadthFirstSearch;

import y.base.Graph;

/** Breadth-first search from either end of the two-cliques graph. */
public class BreadthFirstSearchTest {

	@Test
	public void reachesEveryNodeWithItsDistance() {
		assertEquals("[1, 2, 2, 2, 3, 4, 4, 4]", distances(1));
		// every edge at node 8 is stored towards it, so the search must cross edges backwards
		assertEquals("[4, 4, 4, 3, 2, 2, 2, 1]", distances(8));
	}

	/** BFS distances from node k, stored +1 so that an unreached node shows as 0. */
	private static String distances(int k) {
		Graph g = TwoCliques.graph();
		BreadthFirstSearch bfs = new BreadthFirstSearch();
		bfs.from(TwoCliques.node(g, k));
		int[] distance = new int[8];
		for (; bfs.ok(); bfs.next()) {
			distance[bfs.node().index()] = bfs.distance() + 1;
		}
		assertEquals(8, bfs.count());
		return java.util.Arrays.toString(distance);
	}
}
