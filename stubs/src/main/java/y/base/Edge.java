// Stand-in for the yFiles class y.base.Edge (yFiles cannot be had here); written from the project's calls.
package y.base;

/** A directed edge of a {@link Graph}. Edges are compared by identity; source and target stay readable after removal. */
public class Edge {
	Graph graph;
	final Node source;
	final Node target;
	int index;
	ListCell cell;
	ListCell outCell;
	ListCell inCell;

	Edge(Graph graph, Node source, Node target) {
		this.graph = graph;
		this.source = source;
		this.target = target;
	}

	/** The graph this edge is in, or null once it was removed. */
	public Graph getGraph() {
		return graph;
	}

	/** The position of this edge in its graph's edge order (0..m-1). */
	public int index() {
		if (graph != null) {
			graph.updateEdgeIndices();
		}
		return index;
	}

	public Node source() {
		return source;
	}

	public Node target() {
		return target;
	}

	/** The other end of this edge seen from v (v itself for a self loop). */
	public Node opposite(Node v) {
		return v == source ? target : source;
	}

	@Override
	public String toString() {
		return "edge " + index() + " (" + source.index() + "," + target.index() + ")";
	}
}
