// Stand-in for the yFiles class y.base.Node (yFiles cannot be had here); written from the project's calls.
package y.base;

/**
 * A node of a {@link Graph}. Nodes are compared by identity. Edges at a node are listed out-edges first, then
 * in-edges, so a self loop appears twice.
 */
public class Node {
	Graph graph;
	int index;
	ListCell cell;
	final YList outList = new YList();
	final YList inList = new YList();

	Node(Graph graph) {
		this.graph = graph;
	}

	/** The graph this node is in, or null once it was removed. */
	public Graph getGraph() {
		return graph;
	}

	/** The position of this node in its graph's node order (0..n-1). */
	public int index() {
		if (graph != null) {
			graph.updateNodeIndices();
		}
		return index;
	}

	public int degree() {
		return outList.size() + inList.size();
	}

	public int inDegree() {
		return inList.size();
	}

	public int outDegree() {
		return outList.size();
	}

	/** The out-edges and then the in-edges of this node. */
	public EdgeCursor edges() {
		return new AdjacencyCursor(this, false);
	}

	public EdgeCursor outEdges() {
		return (EdgeCursor) outList.cursor();
	}

	public EdgeCursor inEdges() {
		return (EdgeCursor) inList.cursor();
	}

	/** The opposite node of every entry of {@link #edges()}. */
	public NodeCursor neighbors() {
		return new AdjacencyCursor(this, true);
	}

	/** An edge between this node and w in either direction, or null. */
	public Edge getEdge(Node w) {
		for (Object o : outList) {
			if (((Edge) o).target == w) {
				return (Edge) o;
			}
		}
		for (Object o : inList) {
			if (((Edge) o).source == w) {
				return (Edge) o;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "node " + index();
	}
}
