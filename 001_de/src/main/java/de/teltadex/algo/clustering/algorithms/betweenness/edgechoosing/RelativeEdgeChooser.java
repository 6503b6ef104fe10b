package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import de.teltadex.algo.clustering.Clustering;

import java.util.Arrays;

import y.base.Edge;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/**
 * <p>
 * This algorithm selects edges whose score reaches a given percentage of the
 * maximum score.
 * </p>
 * 
 */

public class RelativeEdgeChooser implements EdgeChooser {

	private double percentage;

	public RelativeEdgeChooser(double p) {
		percentage = p;
	}

	public EdgeList chooseEdge(Graph graph, EdgeMap map, Clustering clustering) {
		// sort edges by score
		Edge[] edges = graph.getEdgeArray();
		Arrays.sort(edges, new EdgeComparator(map));
		// selects the edges with maximal betweenness centrality and adds them
		// to a list
		EdgeList l = new EdgeList();
		if (edges.length > 0) {
			int i = edges.length - 1;
			// The threshold is relative to the top score. For example, p = 0.8 and a top score of
			// 10 keep scores of 8 or more.
			double minChoose = percentage * map.getDouble(edges[i]);
			while (i >= 0) {
				// The array is sorted, so the first edge below the threshold ends the selection.
				if (map.getDouble(edges[i]) < minChoose) {
					break;
				} else {
					graph.hide(edges[i]);
					l.add(edges[i]);
				}
				i--;
			}
		}
		return l;
	}
}
