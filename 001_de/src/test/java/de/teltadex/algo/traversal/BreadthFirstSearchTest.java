package de.teltadex.algo.traversal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.dynclustering.eval.GlobalVars;
import de.teltadex.algo.traversal.implementations.BreadthFirstSearch;
import de.teltadex.algo.traversal.implementations.MultiSourcePrioritySearch;
import de.teltadex.algo.traversal.priorities.DistanceBeforeDegreePriority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import y.base.Graph;

/** Breadth-first search from either end of the two-cliques graph. */
public class BreadthFirstSearchTest {

	@Test
	public void reachesEveryNodeWithItsDistance() {
		// From node 1: nodes 2 to 4 at distance 1, node 5 at 2 over the bridge, nodes 6 to 8 at 3,
		// each stored + 1.
		assertEquals("[1, 2, 2, 2, 3, 4, 4, 4]", distances(1));
		// every edge at node 8 is stored towards it, so the search must cross edges backwards
		assertEquals("[4, 4, 4, 3, 2, 2, 2, 1]", distances(8));
	}

	/**
	 * The neighbourhood strategies reset one priority search for every event and read its
	 * distances, so each run must visit the nodes by their hop distance from its own source.
	 */
	@Test
	public void prioritySearchVisitsByHopDistanceOnEveryRun() {
		Graph g = TwoCliques.graph();
		// GlobalVars.n is static and keeps this value after the test.
		GlobalVars.n = g.N();
		MultiSourcePrioritySearch ps = new MultiSourcePrioritySearch(new DistanceBeforeDegreePriority());
		// One search serves both sources, so state left by the first run would show in the second.
		for (int k : new int[] { 1, 8 }) {
			ps.from(Collections.singleton(TwoCliques.node(g, k)));
			List<Integer> distances = new ArrayList<Integer>();
			for (; ps.ok(); ps.next()) {
				distances.add(ps.distance());
			}
			// The same list from either end: the three clique neighbours, the bridge end, then the
			// far clique.
			assertEquals("from " + k, "[0, 1, 1, 1, 2, 3, 3, 3]", distances.toString());
		}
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
		// All eight nodes are reached.
		assertEquals(8, bfs.count());
		return java.util.Arrays.toString(distance);
	}
}
