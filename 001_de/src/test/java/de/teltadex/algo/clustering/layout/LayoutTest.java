/*
 * Checks that the Circle and SpringEmbedder layouters, each run on A over a fresh two-clique
 * Graph2D, place the 8 nodes at 8 distinct positions.
 */
package de.teltadex.algo.clustering.layout;

import static org.junit.Assert.assertEquals;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.layouts.Layouter;
import de.teltadex.algo.clustering.visualization.Drawing;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import y.base.NodeCursor;
import y.view.Graph2D;

public class LayoutTest {

	/** Circle and SpringEmbedder move the nodes (all at the origin at first) to distinct positions. */
	@Test
	public void layoutsGiveDistinctPositions() {
		for (Layouter layouter : new Layouter[] { new Circle(), new SpringEmbedder() }) {
			Graph2D g = Drawing.twoCliques();
			layouter.doLayout(TwoCliques.A(g));
			Set<String> positions = new HashSet<String>();
			for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
				// Centres are rounded to whole numbers, so nodes that coincide after rounding
				// count as one position and fail the size check.
				positions.add(Math.round(g.getCenterX(nc.node())) + "," + Math.round(g.getCenterY(nc.node())));
			}
			assertEquals(layouter.toString(), 8, positions.size());
		}
	}
}
