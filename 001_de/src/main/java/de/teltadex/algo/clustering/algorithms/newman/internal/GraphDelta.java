package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.WeightedGraph;

import java.util.LinkedHashMap;
import java.util.Map;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;

/**
 * The difference of two weighted graphs on the same nodes: one edge for every node pair whose
 * summed edge weight changed, weighted with the new minus the old weight. Nodes are matched by
 * index, and the delta graph has the nodes of the new graph with the same indices.
 */
public class GraphDelta extends WeightedGraph {

	/**
	 * @param oldGraph the graph before the change
	 * @param newGraph the graph after the change
	 */
	public GraphDelta(GraphInterpretation oldGraph, GraphInterpretation newGraph) {
		this(new Graph(), oldGraph, newGraph);
	}

	private GraphDelta(Graph delta, GraphInterpretation oldGraph, GraphInterpretation newGraph) {
		// The delta graph is filled by a static helper because no instance method may run before
		// the super constructor, which needs the finished weight map.
		super(delta, differences(delta, oldGraph, newGraph));
	}

	/**
	 * Fills the empty graph <code>delta</code> with the changed pairs and returns their weights.
	 */
	private static EdgeMap differences(Graph delta, GraphInterpretation oldGraph,
			GraphInterpretation newGraph) {
		int n = newGraph.getGraph().N();
		// Size must exceed every node index of both graphs so that v * size + w decodes uniquely;
		// with size 5 the pair (2, 3) gives key 13. Since size is long, the key is computed in
		// long and cannot overflow int.
		long size = Math.max(n, oldGraph.getGraph().N());
		// weight change per unordered node pair, keyed by smaller index * size + larger index
		Map<Long, Double> change = new LinkedHashMap<Long, Double>();
		// Old weights are subtracted and new ones added, so each key ends as new minus old weight;
		// parallel edges of one pair are summed into the same key.
		addWeights(change, oldGraph, -1, size);
		addWeights(change, newGraph, 1, size);

		// All nodes are created first, so every index below n has a node when the edges are built.
		Node[] nodes = new Node[n];
		for (int i = 0; i < n; i++) {
			nodes[i] = delta.createNode();
		}
		EdgeMap weights = delta.createEdgeMap();
		for (Map.Entry<Long, Double> entry : change.entrySet()) {
			int v = (int) (entry.getKey() / size);
			int w = (int) (entry.getKey() % size);
			// unchanged pairs and pairs with a node that is gone are left out
			if (entry.getValue() != 0 && w < n) {
				Edge e = delta.createEdge(nodes[v], nodes[w]);
				weights.setDouble(e, entry.getValue());
			}
		}
		return weights;
	}

	private static void addWeights(Map<Long, Double> change, GraphInterpretation graph, int sign,
			long size) {
		for (EdgeCursor ec = graph.getGraph().edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			int v = Math.min(e.source().index(), e.target().index());
			int w = Math.max(e.source().index(), e.target().index());
			Long key = v * size + w;
			Double old = change.get(key);
			change.put(key, (old == null ? 0 : old) + sign * graph.getWeight(e));
		}
	}
}
