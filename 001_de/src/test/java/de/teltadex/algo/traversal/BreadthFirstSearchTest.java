package de.teltadex.algo.traversal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.traversal.implementations.BreadthFirstSearch;

import y.base.Graph;

/** Breadth-first search from node 1 of the two-cliques graph. */
public class BreadthFirstSearchTest {

	@Test
	public void reachesEveryNodeWithItsDistance() {
		Graph g = TwoCliques.graph();
		BreadthFirstSearch bfs = new BreadthFirstSearch();
		bfs.from(TwoCliques.node(g, 1));
		int[] distance = new int[8];
		for (; bfs.ok(); bfs.next()) {
			distance[bfs.node().index()] = bfs.distance() + 1;
		}
		assertEquals(8, bfs.count());
		// stored +1 so that an unreached node shows as 0
		assertEquals("[1, 2, 2, 2, 3, 4, 4, 4]", java.util.Arrays.toString(distance));
	}
}
