// Stand-in for the yFiles class y.base.EdgeList (yFiles cannot be had here); written from the project's calls.
package y.base;

/** A {@link YList} of edges. */
public class EdgeList extends YList {
	public EdgeList() {
	}

	/** A list holding just e. */
	public EdgeList(Edge e) {
		addLast(e);
	}

	/** A list of the edges from the cursor's position on. */
	public EdgeList(EdgeCursor c) {
		super(c);
	}

	public Edge firstEdge() {
		return (Edge) first();
	}

	/** A live cursor over the edges of this list. */
	public EdgeCursor edges() {
		return (EdgeCursor) cursor();
	}
}
