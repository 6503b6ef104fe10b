package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.SimpleGraph;

import y.base.Graph;

/**
 * Vector of the node degrees of a graph, indexed by node index. Access is
 * read-only.
 * 
 */

public class DegreeVector extends GraphVector {
	/**
	 * Constructor with parameters for graph and graph interpretation.
	 * 
	 * @param aGraph
	 * @param anInterpretation
	 */
	public DegreeVector(Graph aGraph, GraphInterpretation anInterpretation) {
		super(aGraph, anInterpretation);
	}

	/**
	 * Constructor with parameter for graph, using a simple interpretation of
	 * the graph.
	 * 
	 * @param aGraph
	 */
	public DegreeVector(Graph aGraph) {
		this(aGraph, new SimpleGraph(aGraph));
	}

	/**
	 * Returns number of coordinates.
	 * 
	 * @return number of coordinates.
	 */
	public int size() {
		return graph.nodeCount();
	}

	/**
	 * Returns the value of a coordinate.
	 * 
	 * @param index
	 *            the coordinate index
	 * @return the degree of the node with given index
	 * @throws IndexOutOfBoundsException
	 *             if coordinate is out of graph scope or negative
	 */
	public double get(int index) {
		// Indices are node indices, valid from 0 to nodeCount-1.
		if (index < 0 | index >= graph.nodeCount())
			throw new IndexOutOfBoundsException();
		return interpretation.getDegree(index);
	}

	/**
	 * Returns the value of a coordinate without bounds checking.
	 * 
	 * @param index
	 *            the coordinate index
	 * @return the degree of the node with given index
	 */
	public double getFast(int index) {
		// Skips the range check for use in loops that already stay within 0 to nodeCount-1.
		return interpretation.getDegree(index);
	}
}
