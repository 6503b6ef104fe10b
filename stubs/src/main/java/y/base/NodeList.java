// Stand-in for the yFiles class y.base.NodeList (yFiles cannot be had here); written from the project's calls.
package y.base;

/** A {@link YList} of nodes. */
public class NodeList extends YList {
	public NodeList() {
	}

	/** A list holding just v. */
	public NodeList(Node v) {
		addLast(v);
	}

	/** A list of the nodes from the cursor's position on. */
	public NodeList(NodeCursor c) {
		super(c);
	}

	/** A live cursor over the nodes of this list. */
	public NodeCursor nodes() {
		return (NodeCursor) cursor();
	}

	public Node firstNode() {
		return (Node) first();
	}

	/** Removes and returns the first node. */
	public Node popNode() {
		return (Node) pop();
	}

	/** The nodes in list order. */
	public Node[] toNodeArray() {
		Node[] a = new Node[size()];
		int i = 0;
		for (Object o : this) {
			a[i++] = (Node) o;
		}
		return a;
	}
}
