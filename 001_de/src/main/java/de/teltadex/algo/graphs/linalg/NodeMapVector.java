package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.math.linalg.generic.Vector;

import java.util.Comparator;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;
import y.base.NodeMap;

/**
 * Accessing vector for node values similar to {@link EdgeMapVector}. Should
 * often simplify mappings of one-to-one relationships node-to-number, e.g.,
 * spectral node ordering.
 * 
 */
public class NodeMapVector extends Vector implements Comparator<Node> {
	private NodeMap nodeMap = null;

	private Graph graph = null;

	/**
	 * Constructs an empty NodeMapVector.
	 * 
	 * @param aGraph
	 *            to create an node map for
	 */
	public NodeMapVector(Graph aGraph) {
		// A null graph is rejected at once, because the node map could not be created or disposed
		// later.
		if (aGraph == null)
			throw new IllegalArgumentException();
		else {
			graph = aGraph;
			// The map is created on this graph and holds values only for its nodes.
			nodeMap = aGraph.createNodeMap();
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Disposes the underlying node map.
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// The node map belongs to the graph, so it is handed back to that graph when this vector
		// is collected.
		graph.disposeNodeMap(nodeMap);
		super.finalize();
	}

	/**
	 * Sets a node map value.
	 * 
	 * @param index
	 *            the node index for which the map value shall be set
	 * @param value
	 *            the value that shall be set
	 */
	public void assign(int index, double value) {
		// Builds the graph's full node array on each call, so index-based access costs linear time
		// per call.
		assign(graph.getNodeArray()[index], value);
	}

	/**
	 * Sets a node map value.
	 * 
	 * @param node
	 *            the node for which the map value shall be set
	 * @param value
	 *            the value that shall be set
	 */
	public void assign(Node node, double value) {
		nodeMap.setDouble(node, value);
	}

	/**
	 * Returns the number of coordinates, that is, node count of underlying graph.
	 * 
	 * @return the node count of underlying graph
	 */
	@Override
	public int size() {
		// The size follows the graph, so nodes added after construction count too.
		return graph.nodeCount();
	}

	/**
	 * Returns the map value associated with the node of given index in the
	 * graph's node array.
	 * 
	 * @param index
	 * @return nodeMap value associated with index
	 */
	@Override
	public double get(int index) {
		// As in assign(int), the index is the position in the node array, which is built anew on
		// every call and follows the graph's current node order.
		return nodeMap.getDouble(this.graph.getNodeArray()[index]);
	}

	/**
	 * Returns the nodes of underlying graph in ascending order of their map
	 * values.
	 * 
	 * @return sorted list of nodes
	 */
	public NodeList orderedList() {
		// The list is a new one, so sorting it leaves the graph's node order unchanged.
		NodeList result = new NodeList(graph.nodes());
		// Sorts by this vector's own map values through compare below.
		result.sort(this);
		return result;
	}

	/**
	 * Compares two nodes by their map values.
	 * 
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	@Override
	public int compare(Node o1, Node o2) {
		double v1 = nodeMap.getDouble(o1);
		double v2 = nodeMap.getDouble(o2);
		// Double.compare gives a total order, so NaN and -0.0 still compare consistently.
		return Double.compare(v1, v2);
	}
}
