package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import de.teltadex.algo.clustering.Clustering;

import java.util.Arrays;

import y.base.Edge;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/**
 * <p>
 * This edge chooser selects the first n edges with maximum centrality, or a
 * given fraction (at least one) of all edges.
 * </p>
 * 
 */

public class SimpleEdgeChooser implements EdgeChooser {

	private int n;
	private double f;
	private boolean fractional;

	public SimpleEdgeChooser(int n) {
		this.n = n;
		fractional = false;
	}

	public SimpleEdgeChooser(double f) {
		this.f = f;
		fractional = true;
	}

	public EdgeList chooseEdge(Graph graph, EdgeMap map, Clustering clustering) {
		// initialize comparator
		EdgeComparator comp = new EdgeComparator(map);
		Edge[] edges = graph.getEdgeArray();
		Arrays.sort(edges, comp);
		// selects the edges with maximal betweenness centrality and adds them
		// to a list
		EdgeList l = new EdgeList();
		int m = n;
		if (fractional) {
			// The count is rounded to nearest with a minimum of one. For example, f = 0.1 on 14
			// edges gives 1.9, which becomes 1.
			m = (int) (edges.length * f + 0.5);
			if (m <= 0)
				m = 1;
		}
		// This takes edges from the end of the sorted array and stops at m or when edges run out.
		for (int i = edges.length - 1; i >= 0 && l.size() < m; i--) {
			graph.hide(edges[i]);
			l.add(edges[i]);
		}
		return l;
	}
}
