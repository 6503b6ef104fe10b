package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.math.linalg.generic.Vector;

import java.util.Comparator;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/**
 * Accessing vector for edge weights similar to {@link NodeMapVector}. Should
 * often simplify mappings of one-to-one relationships edge-to-number, e.g.,
 * edge distances ordering.
 * 
 */
public class EdgeMapVector extends Vector implements Comparator<Edge> {
	private EdgeMap edgeMap = null;

	private Graph graph = null;

	/**
	 * Constructs an empty EdgeMapVector.
	 * 
	 * @param aGraph
	 *            to create an edge map for
	 */
	public EdgeMapVector(Graph aGraph) {
		// A null graph is rejected at once, because the edge map could not be created or disposed
		// later.
		if (aGraph == null)
			throw new IllegalArgumentException();
		else {
			graph = aGraph;
			edgeMap = aGraph.createEdgeMap();
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Disposes the underlying edge map.
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// The edge map belongs to the graph, so it is handed back to that graph when this vector
		// is collected.
		graph.disposeEdgeMap(edgeMap);
		super.finalize();
	}

	/**
	 * Sets an edge map value.
	 * 
	 * @param index
	 *            the edge index for which the map value shall be set
	 * @param value
	 *            the value that shall be set
	 */
	public void assign(int index, double value) {
		// Builds the graph's full edge array on each call, so index-based access costs linear time
		// per call.
		assign(graph.getEdgeArray()[index], value);
	}

	/**
	 * Sets an edge map value.
	 * 
	 * @param edge
	 *            the edge for which the map value shall be set
	 * @param value
	 *            the value that shall be set
	 */
	public void assign(Edge edge, double value) {
		edgeMap.setDouble(edge, value);
	}

	/**
	 * Returns the number of coordinates, that is, edge count of underlying graph.
	 * 
	 * @return the edge count of underlying graph
	 */
	@Override
	public int size() {
		return graph.edgeCount();
	}

	/**
	 * Returns the map value associated with the edge of given index in the
	 * graph's edge array.
	 * 
	 * @param index
	 * @return edgeMap value associated with index
	 */
	@Override
	public double get(int index) {
		return edgeMap.getDouble(this.graph.getEdgeArray()[index]);
	}

	/**
	 * Returns the edges of underlying graph in ascending order of their map
	 * values.
	 * 
	 * @return sorted list of edges
	 */
	public EdgeList orderedList() {
		EdgeList result = new EdgeList(graph.edges());
		// Sorts by this vector's own map values through compare below.
		result.sort(this);
		return result;
	}

	/**
	 * Returns a cursor over the edges of underlying graph in ascending order of
	 * their map values.
	 * 
	 * @return cursor over the sorted edges
	 */
	public EdgeCursor orderedCursor() {
		return orderedList().edges();
	}

	/**
	 * Compares two edges by their map values.
	 * 
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	@Override
	public int compare(Edge o1, Edge o2) {
		double v1 = edgeMap.getDouble(o1);
		double v2 = edgeMap.getDouble(o2);
		// Double.compare gives a total order, so NaN and -0.0 still compare consistently.
		return Double.compare(v1, v2);
	}

	/**
	 * @return the edgeMap object encapsulated in this EdgeMapVector
	 */
	public EdgeMap getEdgeMap() {
		return edgeMap;
	}
}
