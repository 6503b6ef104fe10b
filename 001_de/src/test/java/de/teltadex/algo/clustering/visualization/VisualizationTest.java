/*
 * Checks the clustering visualizers on the two-cliques drawing: a visualizer paints a clustering
 * into a Graph2D and the matching extractor must read the same partition back. Other cases check
 * that labels count only clusters of two or more nodes, roman numerals, and the colours for a
 * one-cluster clustering and for nodes outside every cluster.
 */
package de.teltadex.algo.clustering.visualization;

import static de.teltadex.algo.clustering.visualization.Drawing.A;
import static de.teltadex.algo.clustering.visualization.Drawing.partition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;

import java.awt.Color;

import org.junit.Test;

import y.view.Graph2D;

public class VisualizationTest {

	/** Drawing A with each visualizer and reading it back with the matching extractor gives A. */
	@Test
	public void visualizeThenExtractGivesTheClustering() {
		// Each row is a visualizer and its extractor; the array is untyped, so the loop casts each
		// side to its interface.
		Object[][] pairs = {
				{ new NodeColorizer(), new NodeColorizer() },
				{ new Grouping(), new Grouping() },
				{ new BorderColorizer(), new BorderColorizer() },
				{ new Shapifier(), new Shapifier() },
				{ new Labeller(Labeller.LabelType.letters), new LabelExtractor() },
				{ new Labeller(Labeller.LabelType.numbers), new LabelExtractor() },
				{ new Labeller(Labeller.LabelType.roman), new LabelExtractor() } };
		for (Object[] pair : pairs) {
			// A new drawing for every pair keeps colours or labels from an earlier visualizer from
			// reaching a later extractor.
			Graph2D g = Drawing.twoCliques();
			((Graph2DVisualizer) pair[0]).visualize(TwoCliques.A(g), false);
			assertEquals(pair[0].toString(), A, partition(((Graph2DExtractor) pair[1]).extract(g, false)));
		}
	}

	/** Labels: letters from A, numbers from 0, roman from I; singletons get no label and use up no number. */
	@Test
	public void labellersNumberOnlyNonSingletonClusters() {
		String[][] expected = { { "A", "B" }, { "0", "1" }, { "I", "II" } };
		for (Labeller.LabelType type : Labeller.LabelType.values()) {
			Graph2D g = Drawing.twoCliques();
			Clustering c = new Clustering(g);
			c.newCluster(TwoCliques.nodes(g, 1, 4).nodes());
			// Nodes 5 to 8, outside the new cluster, become singletons here; merge then joins 7
			// and 8.
			c.pool2Singletons();
			c.merge(TwoCliques.nodes(g, 7, 8).nodes());
			new Labeller(type).visualize(c, false);
			String[] labels = new String[8];
			for (int k = 1; k <= 8; k++) {
				labels[k - 1] = g.getLabelText(TwoCliques.node(g, k));
			}
			String[] e = expected[type.ordinal()];
			// Worked for letters: A,A,A,A,,,B,B, so nodes 5 and 6 get empty labels and the 7-8
			// cluster gets B, not C.
			assertEquals(type.toString(), String.join(",", e[0], e[0], e[0], e[0], "", "", e[1], e[1]),
					String.join(",", labels));
		}
		assertEquals("MCMXCIV", Labeller.toRoman(1994));
		assertEquals("MMMCMXCIX", Labeller.toRoman(3999));
	}

	/** A single cluster gets black borders, several get colours; pool nodes are painted dark grey by both colourizers. */
	@Test
	public void colourizersMarkTrivialClusteringsAndPoolNodes() {
		Graph2D g = Drawing.twoCliques();
		Clustering one = new Clustering(g);
		one.resetLargeCluster();
		new BorderColorizer().visualize(one, false);
		assertEquals(Color.BLACK, g.getRealizer(TwoCliques.node(g, 1)).getLineColor());

		Clustering part = new Clustering(g);
		part.newCluster(TwoCliques.nodes(g, 1, 4).nodes());
		part.newCluster(TwoCliques.nodes(g, 5, 6).nodes());
		new NodeColorizer().visualize(part, false);
		new BorderColorizer().visualize(part, false);
		// Nodes 7 and 8 are in neither cluster, so node 7 shows the dark grey that both
		// colourizers use there.
		assertEquals(Color.DARK_GRAY, g.getRealizer(TwoCliques.node(g, 7)).getFillColor());
		assertEquals(Color.DARK_GRAY, g.getRealizer(TwoCliques.node(g, 7)).getLineColor());
		assertNotEquals(Color.DARK_GRAY, g.getRealizer(TwoCliques.node(g, 1)).getFillColor());
		assertNotEquals(Color.BLACK, g.getRealizer(TwoCliques.node(g, 1)).getLineColor());
	}
}
