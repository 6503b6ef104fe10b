/*
 * Checks that an edge mirrored into the super graph reads back the weight the sub graph's edge map
 * gave it.
 */
package de.teltadex.algo.dynclustering.graphs;

import static org.junit.Assert.assertEquals;

import de.teltadex.algo.graphs.WeightedGraph;

import org.junit.Test;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Graph;

/** The super graph of a weighted sub graph. */
public class SuperGraphCouplerTest {

	@Test
	public void mirroredEdgesKeepTheirWeights() {
		Graph g = new Graph();
		Edge e = g.createEdge(g.createNode(), g.createNode());
		EdgeMap weights = g.createEdgeMap();
		weights.setDouble(e, 2.5);
		SuperGraphCoupler coupler = new SuperGraphCoupler(g, new WeightedGraph(g, weights));
		// Reads the first edge of the super graph; a delta of 0 requires exactly 2.5.
		assertEquals(2.5, coupler.getSuperGraphInterpretation().getWeight(coupler.getSuperGraph().edges().edge()), 0);
	}
}
