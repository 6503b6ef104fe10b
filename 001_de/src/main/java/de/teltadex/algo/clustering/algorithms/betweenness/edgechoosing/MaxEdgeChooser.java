package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import de.teltadex.algo.clustering.Clustering;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/**
 * <p>
 * This edge chooser simply selects all edges with a maximum edge score.
 * </p>
 * 
 */

public class MaxEdgeChooser implements EdgeChooser {
	public EdgeList chooseEdge(Graph g, EdgeMap edgeBetweenness, Clustering clustering) {
		//find edges with maximal betweenness centrality
		EdgeList l = new EdgeList();
		// Starting below any real score, the first edge always starts the list.
		double max = Double.NEGATIVE_INFINITY;
		EdgeCursor cursor = g.edges();
		while (cursor.ok()) {
			Edge e = cursor.edge();
			double v = edgeBetweenness.getDouble(e);
			if (v > max) {
				// A strictly higher score discards the edges collected so far; equal scores are
				// all kept.
				l.clear();
				l.add(e);
				max = v;
			} else if (v == max) {
				l.add(e);
			}
			cursor.next();
		}
		EdgeCursor c = l.edges();
		while (c.ok()) {
			// The returned edges are hidden here, as BetweennessClusterer expects.
			g.hide(c.edge());
			c.next();
		}
		return l;
	}
}
