/*
 * Checks that Scaler, TypeSetter and DistanceWeighter return a clustering whose interpretation
 * carries new edge weights. Scaler and TypeSetter set a weight by whether an edge lies inside a
 * cluster of A or crosses between them, and DistanceWeighter by the drawn length of the edge.
 */
package de.teltadex.algo.clustering.edgeweighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.view.Graph2D;

/** Edge weighters on the two cliques A. */
public class EdgeWeightersTest {

	@Test
	public void scalerAndTypeSetterWeighIntraAndInterEdges() {
		Graph g = TwoCliques.graph();
		// The edge between nodes 4 and 5 is the only one crossing A's two clusters.
		Edge bridge = TwoCliques.node(g, 4).getEdge(TwoCliques.node(g, 5));
		Clustering scaled = new Scaler(2.0, 0.5).changeWeightsOnClustering(TwoCliques.A(g));
		Clustering typed = new TypeSetter(3, 4, 0, 1).changeWeightsOnClustering(TwoCliques.A(g));
		assertEquals(2, scaled.clusterCount());
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			double w = typed.getInterpretation().getWeight(ec.edge());
			if (ec.edge() == bridge) {
				assertEquals(0.5, scaled.getInterpretation().getWeight(ec.edge()), 0);
				assertTrue(w >= 0 && w < 1);
			} else {
				assertEquals(2.0, scaled.getInterpretation().getWeight(ec.edge()), 0);
				// TypeSetter(3, 4, 0, 1) is expected to put intra-cluster weights in [3, 4) and
				// the bridge weight in [0, 1).
				assertTrue(w >= 3 && w < 4);
			}
		}
		// The 12 intra-cluster edges at 2.0 plus the bridge at 0.5 give 24.5.
		assertEquals(12 * 2.0 + 0.5, scaled.getInterpretation().getEdgeWeightSum(), 1e-9);
	}

	@Test
	public void distanceWeighterDividesByTheDrawnDistance() {
		Graph2D g = new Graph2D();
		Node u = g.createNode(0, 0, "u");
		Node v = g.createNode(3, 4, "v");
		Edge e = g.createEdge(u, v);
		Clustering c = new Clustering(g, false);
		c.resetSingletons();
		// The nodes lie 5 apart (a 3-4-5 right triangle), so the weight is 2.0 / 5 = 0.4.
		assertEquals(2.0 / 5, new DistanceWeighter(2.0).changeWeightsOnClustering(c).getInterpretation().getWeight(e),
				1e-12);
	}
}
