package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import de.teltadex.algo.clustering.Clustering;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/**
 * <p>
 * This edge chooser selects only a single edge with maximum score.
 * </p>
 * 
 */

public class SingleEdgeChooser implements EdgeChooser {
	public EdgeList chooseEdge(Graph graph, EdgeMap map, Clustering clustering) {
		// search for the one edge with maximum betweenness-centrality
		double max = Double.NEGATIVE_INFINITY;
		Edge e = null;
		EdgeCursor cursor = graph.edges();
		while (cursor.ok()) {
			double d = map.getDouble(cursor.edge());
			// A strict comparison keeps the first edge found among equal maxima.
			if (d > max) {
				e = cursor.edge();
				max = d;
			}
			cursor.next();
		}
		// The chosen edge is hidden here, as BetweennessClusterer expects.
		graph.hide(e);
		return new EdgeList(e);
	}
}
