// Stand-in for the yFiles class y.base.GraphEvent (yFiles cannot be had here); written from the project's calls.
package y.base;

import java.util.EventObject;

/**
 * A structural change of a graph. Type codes: 0 node created, 1 edge created, 2 before / 3 after a node's
 * removal, 4 before / 5 after an edge's removal. The data is the node or edge concerned.
 */
public class GraphEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Only these six types exist in this stub; yFiles also has others, such as PRE_EVENT and
	 * POST_EVENT.
	 */
	public static final byte NODE_CREATION = 0;
	public static final byte EDGE_CREATION = 1;
	public static final byte PRE_NODE_REMOVAL = 2;
	public static final byte POST_NODE_REMOVAL = 3;
	public static final byte PRE_EDGE_REMOVAL = 4;
	public static final byte POST_EDGE_REMOVAL = 5;

	private final byte type;
	private final Object data;

	public GraphEvent(Graph source, byte type, Object data) {
		super(source);
		this.type = type;
		this.data = data;
	}

	public byte getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public Graph getGraph() {
		return (Graph) getSource();
	}
}
