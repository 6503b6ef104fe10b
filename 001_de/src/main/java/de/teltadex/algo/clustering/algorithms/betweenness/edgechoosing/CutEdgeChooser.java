package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import de.teltadex.algo.clustering.Clustering;

import java.util.Arrays;

import y.algo.Paths;
import y.base.Edge;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;

/**
 * <p>
 * This edge chooser removes edges in order of decreasing score until the
 * removal of an edge disconnects its end nodes. As long as there is an
 * alternative route between the nodes of a removed edge, the next edge is
 * removed too, so multiple edges may be returned.
 * </p>
 * 
  */

public class CutEdgeChooser implements EdgeChooser {
	public EdgeList chooseEdge(Graph graph, EdgeMap map, Clustering clustering) {
		// sort edges by score
		Edge[] edges = graph.getEdgeArray();
		// The loop below walks from the end of the sorted array, taking edges in decreasing score.
		Arrays.sort(edges, new EdgeComparator(map));
		// selects the edges with maximal betweenness centrality and adds them
		// to a list
		EdgeList l = new EdgeList();
		for (int i = edges.length - 1; i > -1; i--) {
			Node v = edges[i].source();
			Node w = edges[i].target();
			// The edge is hidden before the path test, so the test asks whether v and w stay
			// connected without it.
			graph.hide(edges[i]);
			l.add(edges[i]);
			// A loop edge never disconnects, and a remaining path means the removal split nothing,
			// so the next edge is taken too.
			if ((v == w) || (!Paths.findPath(graph, v, w, false).isEmpty()))
				continue;
			else
				break;
		}
		return l;
	}
}
