// Stand-in for the yFiles class y.algo.GraphConnectivity (yFiles cannot be had here); written from the project's calls.
package y.algo;

import java.util.ArrayList;

import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

/** Connected components of a graph, edges taken as undirected (hidden edges are not in the graph). */
public class GraphConnectivity {

	private GraphConnectivity() {
	}

	/**
	 * One list per connected component, ordered by the smallest node index in it; each list holds its nodes in
	 * breadth-first order from that node.
	 */
	public static NodeList[] connectedComponents(Graph graph) {
		boolean[] seen = new boolean[graph.N()];
		ArrayList<NodeList> components = new ArrayList<NodeList>();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node start = nc.node();
			if (seen[start.index()]) {
				continue;
			}
			NodeList component = new NodeList();
			ArrayList<Node> queue = new ArrayList<Node>();
			queue.add(start);
			seen[start.index()] = true;
			for (int head = 0; head < queue.size(); head++) {
				Node v = queue.get(head);
				component.add(v);
				for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
					Node w = ec.edge().opposite(v);
					if (!seen[w.index()]) {
						seen[w.index()] = true;
						queue.add(w);
					}
				}
			}
			components.add(component);
		}
		return components.toArray(new NodeList[0]);
	}

	/** Whether the graph has at most one connected component. */
	public static boolean isConnected(Graph graph) {
		return connectedComponents(graph).length <= 1;
	}
}
