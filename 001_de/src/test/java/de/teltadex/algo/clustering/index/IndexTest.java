/*
 * Checks coverage, modularity, significance, performance and expected performance of A on the
 * two-cliques graph. It also checks that a coverage built with an edge weight map counts the
 * weights only in its weighted value.
 */
package de.teltadex.algo.clustering.index;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.index.exspectation.EPerformance;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Graph;

/** Quality indices of the two cliques A on the two-cliques graph. */
public class IndexTest {

	/**
	 * Builds the index of the clustering from the factory and returns its weighted value.
	 */
	private static double value(IndexFactory f, Clustering c) {
		return f.getIndex(c).getValue();
	}

	@Test
	public void indicesOfTheTwoCliques() {
		Clustering a = TwoCliques.A(TwoCliques.graph());
		// 12 of the 13 edges lie inside clusters.
		assertEquals(12.0 / 13, value(new Coverage.Factory(), a), 1e-9);
		// Each clique has 6 inner edges and a degree sum of 13, so modularity is 2 * (6/13 -
		// (13/26)^2) = 12/13 - 1/2 ≈ 0.423077.
		assertEquals(0.423077, value(new Modularity.Factory(), a), 1e-6);
		assertEquals(0.423077, value(new Significance.Factory(Significance.Indizes.coverage,
				OperationIndex.Operations.sub), a), 1e-6);
		// Of 28 node pairs, the 12 intra pairs are all edges and 15 of the 16 inter pairs are
		// non-edges, so 27 are correct.
		assertEquals(27.0 / 28, value(new PerformanceConventional.Factory(), a), 1e-9);
		Index expected = new EPerformance.Factory().getIndex(a);
		assertEquals(4.0 / 7, expected.getValue(), 1e-9);
		assertEquals(4.0 / 7, expected.getUnweightedValue(), 1e-9);
	}

	@Test
	public void weightsCountInTheWeightedValue() {
		Graph g = TwoCliques.graph();
		EdgeMap weights = g.createEdgeMap();
		for (Edge e : g.getEdgeArray()) {
			weights.setDouble(e, 1.0);
		}
		weights.setDouble(TwoCliques.node(g, 4).getEdge(TwoCliques.node(g, 5)), 13.0);
		Clustering a = new Clustering(g, weights);
		a.resetToClustering(new int[] { 0, 0, 0, 0, 1, 1, 1, 1 });
		Index coverage = new Coverage.Factory().getIndex(a);
		// With the bridge weighted 13 the total is 25, of which 12 lies inside clusters. The
		// unweighted value still counts 12 of 13 edges.
		assertEquals(12.0 / 25, coverage.getValue(), 1e-9);
		assertEquals(12.0 / 13, coverage.getUnweightedValue(), 1e-9);
	}
}
