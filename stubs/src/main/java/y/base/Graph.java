// Stand-in for the yFiles class y.base.Graph (yFiles cannot be had here); written from the project's calls.
package y.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A directed graph. Nodes and edges are kept in creation order; {@code index()} is their position in that order
 * and is renumbered after removals. Listeners hear every structural change synchronously (see {@link GraphEvent});
 * hiding and unhiding an edge is silent. Cursors are live and survive the removal of their current element.
 */
public class Graph {
	private final YList nodeList = new YList();
	private final YList edgeList = new YList();
	private boolean nodeIndicesDirty;
	private boolean edgeIndicesDirty;
	private final ArrayList<GraphListener> listeners = new ArrayList<GraphListener>();
	private final ArrayList<NodeMap> nodeMaps = new ArrayList<NodeMap>();
	private final ArrayList<EdgeMap> edgeMaps = new ArrayList<EdgeMap>();
	private final HashMap<Object, DataProvider> dataProviders = new HashMap<Object, DataProvider>();

	public Graph() {
	}

	/** A new graph with copies of this graph's nodes and edges, in the same order. */
	public Graph createCopy() {
		Graph g = new Graph();
		HashMap<Node, Node> copies = new HashMap<Node, Node>();
		for (ListCell c = nodeList.firstCell(); c != null; c = c.succ) {
			copies.put((Node) c.info, g.createNode());
		}
		for (ListCell c = edgeList.firstCell(); c != null; c = c.succ) {
			Edge e = (Edge) c.info;
			g.createEdge(copies.get(e.source), copies.get(e.target));
		}
		return g;
	}

	// ---- nodes and edges

	/** Creates a node at the end of the node order (event 0). */
	public Node createNode() {
		Node v = new Node(this);
		v.index = nodeList.size();
		v.cell = nodeList.addLast(v);
		fire(GraphEvent.NODE_CREATION, v);
		return v;
	}

	/** Creates an edge from s to t at the end of the edge order (event 1). */
	public Edge createEdge(Node s, Node t) {
		Edge e = new Edge(this, s, t);
		e.index = edgeList.size();
		link(e);
		fire(GraphEvent.EDGE_CREATION, e);
		return e;
	}

	private void link(Edge e) {
		e.cell = edgeList.addLast(e);
		e.outCell = e.source.outList.addLast(e);
		e.inCell = e.target.inList.addLast(e);
	}

	private void unlink(Edge e) {
		edgeList.removeCell(e.cell);
		e.source.outList.removeCell(e.outCell);
		e.target.inList.removeCell(e.inCell);
		edgeIndicesDirty = true;
	}

	/** Removes the edge (events 4 before, 5 after). */
	public void removeEdge(Edge e) {
		fire(GraphEvent.PRE_EDGE_REMOVAL, e);
		unlink(e);
		e.graph = null;
		fire(GraphEvent.POST_EDGE_REMOVAL, e);
	}

	/** Removes the node: first its edges (with their events), then the node itself (events 2 before, 3 after). */
	public void removeNode(Node v) {
		deleteNode(v);
	}

	/** Does the work of {@link #removeNode(Node)}; {@link #clear()} uses it too, past subclass overrides. */
	private void deleteNode(Node v) {
		while (v.outList.size() > 0) {
			removeEdge((Edge) v.outList.first());
		}
		while (v.inList.size() > 0) {
			removeEdge((Edge) v.inList.first());
		}
		fire(GraphEvent.PRE_NODE_REMOVAL, v);
		nodeList.removeCell(v.cell);
		nodeIndicesDirty = true;
		v.graph = null;
		fire(GraphEvent.POST_NODE_REMOVAL, v);
	}

	/** Removes all nodes and edges, with the events of the single removals. */
	public void clear() {
		while (nodeList.size() > 0) {
			deleteNode((Node) nodeList.last());
		}
	}

	/** Takes the edge out of the graph without any event; {@link #unhide(Edge)} puts it back at the end. */
	public void hide(Edge e) {
		unlink(e);
	}

	/** Puts a hidden edge back, at the end of the edge order, without any event. */
	public void unhide(Edge e) {
		e.index = edgeList.size();
		link(e);
	}

	public boolean contains(Node v) {
		return v.graph == this;
	}

	public int nodeCount() {
		return nodeList.size();
	}

	public int N() {
		return nodeList.size();
	}

	public int edgeCount() {
		return edgeList.size();
	}

	public int E() {
		return edgeList.size();
	}

	/** Whether the graph has no nodes. */
	public boolean isEmpty() {
		return nodeList.size() == 0;
	}

	/** A live cursor over the nodes in order. */
	public NodeCursor nodes() {
		return (NodeCursor) nodeList.cursor();
	}

	/** A live cursor over the edges in order. */
	public EdgeCursor edges() {
		return (EdgeCursor) edgeList.cursor();
	}

	public Node firstNode() {
		return (Node) nodeList.first();
	}

	public Node lastNode() {
		return (Node) nodeList.last();
	}

	/** A fresh array of the nodes; entry i has index i. */
	public Node[] getNodeArray() {
		Node[] a = new Node[nodeList.size()];
		int i = 0;
		for (ListCell c = nodeList.firstCell(); c != null; c = c.succ) {
			a[i++] = (Node) c.info;
		}
		return a;
	}

	/** A fresh array of the edges; entry i has index i. */
	public Edge[] getEdgeArray() {
		Edge[] a = new Edge[edgeList.size()];
		int i = 0;
		for (ListCell c = edgeList.firstCell(); c != null; c = c.succ) {
			a[i++] = (Edge) c.info;
		}
		return a;
	}

	void updateNodeIndices() {
		if (nodeIndicesDirty) {
			int i = 0;
			for (ListCell c = nodeList.firstCell(); c != null; c = c.succ) {
				((Node) c.info).index = i++;
			}
			nodeIndicesDirty = false;
		}
	}

	void updateEdgeIndices() {
		if (edgeIndicesDirty) {
			int i = 0;
			for (ListCell c = edgeList.firstCell(); c != null; c = c.succ) {
				((Edge) c.info).index = i++;
			}
			edgeIndicesDirty = false;
		}
	}

	// ---- maps

	/** A node map of this graph; it stays registered until {@link #disposeNodeMap(NodeMap)}. */
	public NodeMap createNodeMap() {
		NodeMap m = new GraphDataMap();
		nodeMaps.add(m);
		return m;
	}

	/** An edge map of this graph; it stays registered until {@link #disposeEdgeMap(EdgeMap)}. */
	public EdgeMap createEdgeMap() {
		EdgeMap m = new GraphDataMap();
		edgeMaps.add(m);
		return m;
	}

	public void disposeNodeMap(NodeMap m) {
		nodeMaps.remove(m);
	}

	public void disposeEdgeMap(EdgeMap m) {
		edgeMaps.remove(m);
	}

	/** A fresh array of the node maps not yet disposed. */
	public NodeMap[] getRegisteredNodeMaps() {
		return nodeMaps.toArray(new NodeMap[0]);
	}

	/** A fresh array of the edge maps not yet disposed. */
	public EdgeMap[] getRegisteredEdgeMaps() {
		return edgeMaps.toArray(new EdgeMap[0]);
	}

	/** Registers a data provider under a key (read by layouters). */
	public void addDataProvider(Object key, DataProvider provider) {
		dataProviders.put(key, provider);
	}

	public DataProvider getDataProvider(Object key) {
		return dataProviders.get(key);
	}

	// ---- listeners

	public void addGraphListener(GraphListener l) {
		listeners.add(l);
	}

	public void removeGraphListener(GraphListener l) {
		listeners.remove(l);
	}

	/** An iterator over a copy of the registered listeners. */
	public Iterator<GraphListener> getGraphListeners() {
		return new ArrayList<GraphListener>(listeners).iterator();
	}

	/** Tells every listener, in registration order, about a change. */
	private void fire(byte type, Object data) {
		if (!listeners.isEmpty()) {
			GraphEvent ev = new GraphEvent(this, type, data);
			for (GraphListener l : new ArrayList<GraphListener>(listeners)) {
				l.onGraphEvent(ev);
			}
		}
	}
}
