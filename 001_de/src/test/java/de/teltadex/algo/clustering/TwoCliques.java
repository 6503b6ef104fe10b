package de.teltadex.algo.clustering;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/**
 * Shared test fixture: the graph of two 4-cliques {1..4} and {5..8} joined by the edge 4-5 (n=8, m=13),
 * with the clusterings A (the two cliques) and S (singletons). Node k is the k-th created node, i.e.
 * {@code node(g, k)} has index k-1; every edge runs from the lower to the higher node.
 */
public final class TwoCliques {

	private TwoCliques() {
	}

	/** A fresh graph: nodes 1..8, the edges of clique {1..4}, the edge 4-5, the edges of clique {5..8}. */
	public static Graph graph() {
		Graph g = new Graph();
		Node[] v = new Node[8];
		for (int i = 0; i < 8; i++) {
			v[i] = g.createNode();
		}
		// Each clique gets its 4*3/2 = 6 edges, always from the lower to the higher node.
		for (int i = 0; i < 4; i++) {
			for (int j = i + 1; j < 4; j++) {
				g.createEdge(v[i], v[j]);
			}
		}
		// This is the bridge between node 4 and node 5.
		g.createEdge(v[3], v[4]);
		for (int i = 4; i < 8; i++) {
			for (int j = i + 1; j < 8; j++) {
				g.createEdge(v[i], v[j]);
			}
		}
		return g;
	}

	/** Node k (1..8) of a graph made by {@link #graph()}. */
	public static Node node(Graph g, int k) {
		// The array holds the nodes the graph has now, so after a removal k-1 may hold another
		// node. A k outside 1..8 throws ArrayIndexOutOfBoundsException.
		return g.getNodeArray()[k - 1];
	}

	/** Clustering A on g: the clusters {1..4} and {5..8}. */
	public static Clustering A(Graph g) {
		Clustering c = new Clustering(g);
		c.newCluster(nodes(g, 1, 4).nodes());
		c.newCluster(nodes(g, 5, 8).nodes());
		return c;
	}

	/** Clustering S on g: every node its own cluster. */
	public static Clustering S(Graph g) {
		Clustering c = new Clustering(g);
		c.resetSingletons();
		return c;
	}

	/** The nodes from..to (1-based, inclusive) of g. */
	public static NodeList nodes(Graph g, int from, int to) {
		NodeList l = new NodeList();
		// The range is inclusive on both ends; from > to gives an empty list.
		for (int k = from; k <= to; k++) {
			l.add(node(g, k));
		}
		return l;
	}
}
