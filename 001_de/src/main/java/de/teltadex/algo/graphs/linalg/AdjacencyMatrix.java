package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.math.linalg.generic.Cell2D;

import java.util.Iterator;

import y.base.Graph;

/**
 * Represents the adjacency matrix of a graph: a(i,j) is the adjacency value
 * between the node of index i and the node of index j as given by the
 * {@link GraphInterpretation}.
 * 
 */
public class AdjacencyMatrix extends GraphMatrix {

	/**
	 * Constructor with parameters for graph and graph interpretation.
	 * 
	 * @param aGraph
	 * @param anInterpretation
	 */
	public AdjacencyMatrix(Graph aGraph, GraphInterpretation anInterpretation) {
		super(aGraph, anInterpretation);
	}

	/**
	 * Returns the value of cell (i, j).
	 * 
	 * @param row the row index
	 * @param column the column index
	 * @throws IndexOutOfBoundsException if coordinates are out of graph scope or negative
	 * @return the value of cell (i, j).
	 */
	public double get(int row, int column) {
		// Non-short-circuit | evaluates all four checks; any out-of-range coordinate throws before
		// the interpretation is queried.
		if (row >= graph.nodeCount() | column >= graph.nodeCount() | row < 0 | column < 0)
			throw new IndexOutOfBoundsException();
		return interpretation.getAdjacency(row, column);
	}

	/**
	 * Returns the value of cell (i, j) without bounds checking.
	 * 
	 * @param row the row index
	 * @param column the column index
	 * @return the value of cell (i, j).
	 */
	public double getFast(int row, int column) {
		// No range check: out-of-range indices give whatever the interpretation does for them.
		return interpretation.getAdjacency(row, column);
	}

	/**
	 * Returns the number of graph's nodes.
	 */
	public int rows() {
		return graph.nodeCount();
	}

	/**
	 * Returns the number of graph's nodes.
	 */
	public int columns() {
		return graph.nodeCount();
	}
	
	@Override
	public Iterator<Cell2D> nonZeros() {
		// Non-zeros come from the graph's edges, so the iteration costs about the edge count
		// rather than n squared.
		return getAdjacencies();
	}
}
