package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import java.util.Comparator;

import y.base.Edge;
import y.base.EdgeMap;

/**
 * Orders edges ascending by their value in an EdgeMap, e.g. their betweenness centrality.
 */
public class EdgeComparator implements Comparator<Edge> {

	private EdgeMap scores;

	public EdgeComparator(EdgeMap scores) {
		this.scores = scores;
	}

	public int compare(Edge e1, Edge e2) {
		// Double.compare keeps the order total even for NaN scores, so sorting stays consistent.
		return Double.compare(scores.getDouble(e1), scores.getDouble(e2));
	}
}
