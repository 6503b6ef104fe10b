// Stand-in for the yFiles class y.algo.Paths (yFiles cannot be had here); written from the project's calls.
package y.algo;

import java.util.ArrayList;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.Graph;
import y.base.Node;

/** Paths in a graph. */
public class Paths {

	private Paths() {
	}

	/**
	 * A shortest path (fewest edges) from s to t as its edges in order, or an empty list if there is none.
	 * If directed is false, edges may be used in both directions.
	 */
	public static EdgeList findPath(Graph graph, Node s, Node t, boolean directed) {
		Edge[] reachedBy = new Edge[graph.N()];
		boolean[] seen = new boolean[graph.N()];
		ArrayList<Node> queue = new ArrayList<Node>();
		queue.add(s);
		seen[s.index()] = true;
		for (int head = 0; head < queue.size() && !seen[t.index()]; head++) {
			Node v = queue.get(head);
			for (EdgeCursor ec = directed ? v.outEdges() : v.edges(); ec.ok(); ec.next()) {
				Node w = ec.edge().opposite(v);
				if (!seen[w.index()]) {
					seen[w.index()] = true;
					reachedBy[w.index()] = ec.edge();
					queue.add(w);
				}
			}
		}
		EdgeList path = new EdgeList();
		if (seen[t.index()]) {
			for (Node v = t; v != s;) {
				Edge e = reachedBy[v.index()];
				path.addFirst(e);
				v = e.opposite(v);
			}
		}
		return path;
	}
}
