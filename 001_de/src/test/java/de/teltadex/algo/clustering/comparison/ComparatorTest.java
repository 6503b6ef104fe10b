/*
 * Checks node-based Rand and FredJain, and graph-based FredJain and adjusted Rand, on clusterings
 * of the two-cliques graph. A puts nodes 1-4 and 5-8 into two clusters, and S makes every node a
 * singleton. Each comparator is built from two clusterings and read through getValue, and every
 * identical pair here is expected to give 0.
 */
package de.teltadex.algo.clustering.comparison;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.comparison.graphbased.counting.AdjustedRandGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.informationTheory.FredJainGraphExt;
import de.teltadex.algo.clustering.comparison.nodebased.counting.AdjustedRand;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.comparison.nodebased.informationTheory.FredJain;

import y.base.Graph;

/** Comparators between the two cliques A and the singletons S. */
public class ComparatorTest {

	@Test
	public void twoCliquesAgainstSingletons() {
		Graph g = TwoCliques.graph();
		Clustering a = TwoCliques.A(g), s = TwoCliques.S(g);
		// Of the 28 node pairs, A joins the 12 inside the two 4-cliques and S joins none, so they
		// disagree on 12 pairs: 12/28.
		assertEquals(12.0 / 28, new Rand(a, s).getValue(), 1e-9);
		assertEquals(0.5, new FredJain(a, s).getValue(), 1e-9);
		assertEquals(0.0, new Rand(a, a).getValue(), 1e-9);
		assertEquals(0.0, new FredJain(a, a).getValue(), 1e-9);
	}

	@Test
	public void graphBasedFredJainWithAnIsolatedNode() {
		Graph g = TwoCliques.graph();
		// The added node has no edges, so the graph-based measure is checked on identical
		// clusterings that include an isolated node.
		g.createNode();
		assertEquals(0.0, new FredJainGraphExt(TwoCliques.S(g), TwoCliques.S(g)).getValue(), 1e-9);
	}

	@Test
	public void adjustedRandOfSingletonsWithThemselvesIsZero() {
		Clustering s = TwoCliques.S(TwoCliques.graph());
		assertEquals(0.0, new AdjustedRandGraphExt(s, s).getValue(), 1e-9);
		assertEquals(0.0, new AdjustedRand(s, s).getValue(), 1e-9);
	}
}
