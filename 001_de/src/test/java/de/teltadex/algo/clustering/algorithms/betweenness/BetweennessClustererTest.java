/*
 * Runs Girvan-Newman clustering with each edge chooser on the singletons of a fresh two-cliques
 * graph, and checks both the first removal and the result. It then checks exact edge betweenness
 * from the BFS computation on the fixture and on a 4-cycle. A lambda wraps each chooser to record
 * the first edges it returns, while passing them on to the clusterer unchanged.
 */
package de.teltadex.algo.clustering.algorithms.betweenness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.CutEdgeChooser;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.EdgeChooser;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.MaxEdgeChooser;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.RelativeEdgeChooser;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.SimpleEdgeChooser;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.SingleEdgeChooser;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.graphs.centralities.betweenness.BetweennessBFS;
import de.teltadex.algo.graphs.centralities.betweenness.sampling.ExactSampler;

import y.base.Edge;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/** Girvan-Newman clustering on the two-cliques graph. */
public class BetweennessClustererTest {

	@Test
	public void eachChooserRemovesTheBridgeFirstAndFindsTheCliques() {
		EdgeChooser[] choosers = { new SimpleEdgeChooser(1), new MaxEdgeChooser(), new SingleEdgeChooser(),
				new RelativeEdgeChooser(0.9), new CutEdgeChooser() };
		for (final EdgeChooser chooser : choosers) {
			Graph g = TwoCliques.graph();
			Edge bridge = TwoCliques.node(g, 4).getEdge(TwoCliques.node(g, 5));
			final EdgeList first = new EdgeList();
			EdgeChooser recording = (graph, map, clustering) -> {
				EdgeList chosen = chooser.chooseEdge(graph, map, clustering);
				// Only the first call's edges are recorded; later calls pass straight through.
				if (first.isEmpty())
					first.addAll(chosen);
				return chosen;
			};
			Clustering c = TwoCliques.S(g);
			new BetweennessClusterer(new Modularity.Factory(), recording, new ExactSampler()).run(c);
			String name = chooser.getClass().getSimpleName();
			assertEquals(name, 1, first.size());
			// The bridge, with betweenness 32 against 10 for edge 1-4, has to be the one edge each
			// chooser takes first.
			assertSame(name, bridge, first.firstEdge());
			assertEquals(name, 0, new Rand(c, TwoCliques.A(g)).getValue(), 0);
			// After the run, g holds all 13 edges.
			assertEquals(name, 13, g.E());
		}
	}

	@Test
	public void bfsCountsShortestPathsOverEachEdge() {
		Graph g = TwoCliques.graph();
		EdgeMap betweenness = g.createEdgeMap();
		// calcEdgeBetweenness fills the given edge map, which is then read back as doubles.
		new BetweennessBFS(false).calcEdgeBetweenness(g, betweenness);
		// ordered pairs whose shortest paths use the edge: the bridge joins 4 x 4 nodes, the edge
		// 1-4 carries 1 to 4..8, the edge 1-2 only 1 to 2
		assertEquals(32, betweenness.getDouble(TwoCliques.node(g, 4).getEdge(TwoCliques.node(g, 5))), 1e-9);
		// The five targets 4 to 8, reached from 1 over this edge and counted in both directions,
		// give 10.
		assertEquals(10, betweenness.getDouble(TwoCliques.node(g, 1).getEdge(TwoCliques.node(g, 4))), 1e-9);
		// Only the pair 1-2 itself uses this edge, counted in both directions.
		assertEquals(2, betweenness.getDouble(TwoCliques.node(g, 1).getEdge(TwoCliques.node(g, 2))), 1e-9);
		// on a 4-cycle opposite nodes have two shortest paths, which share the pair equally
		Graph square = new Graph();
		for (int i = 0; i < 4; i++)
			square.createNode();
		for (int i = 0; i < 4; i++)
			square.createEdge(square.getNodeArray()[i], square.getNodeArray()[(i + 1) % 4]);
		EdgeMap sq = square.createEdgeMap();
		new BetweennessBFS(false).calcEdgeBetweenness(square, sq);
		// each edge: its own pair (2) plus half of the two opposite pairs it lies on (2 * 2 * 0.5)
		assertEquals(4, sq.getDouble(square.getEdgeArray()[0]), 1e-9);
	}
}
