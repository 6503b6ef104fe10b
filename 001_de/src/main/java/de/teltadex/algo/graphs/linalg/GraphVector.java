package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.math.linalg.generic.VectorAdapter;

import y.base.Graph;

/**
 * Abstract superclass for vectors encapsulating graphs' nodes. Provides a
 * common graph and interpretation field.
 * 
 */
public abstract class GraphVector extends VectorAdapter {
	protected Graph graph = null;

	protected GraphInterpretation interpretation = null;

	/**
	 * @param aGraph
	 *            the graph to use
	 * @param anInterpretation
	 *            the interpretation to use
	 */
	public GraphVector(Graph aGraph, GraphInterpretation anInterpretation) {
		// Graph and interpretation are kept as given; subclasses index coordinates by node index
		// in this graph.
		graph = aGraph;
		interpretation = anInterpretation;
	}

}
