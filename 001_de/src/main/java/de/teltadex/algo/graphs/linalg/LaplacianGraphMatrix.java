package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.math.linalg.generic.Cell2D;
import de.teltadex.algo.math.linalg.generic.CellAggregator;
import de.teltadex.algo.math.linalg.vectors.ArrayVector;

import java.util.Iterator;

import y.base.Graph;
import y.base.YList;

/**
 * Represents the Laplacian matrix L = D - A of a graph, where A is the
 * adjacency matrix as given by the {@link GraphInterpretation} and D the
 * diagonal matrix of its row sums, the degrees. Its first eigenvector is the
 * one of the smallest eigenvalue besides the trivial all-ones vector (the
 * Fiedler vector).
 * 
 */
public class LaplacianGraphMatrix extends GraphMatrix {
	/**
	 * The row sums of the adjacency matrix, indexed by node index.
	 */
	private double[] degrees;

	/**
	 * Constructor with parameters for graph and graph interpretation.
	 * 
	 * @param aGraph
	 * @param anInterpretation
	 */
	public LaplacianGraphMatrix(Graph aGraph, GraphInterpretation anInterpretation) {
		super(aGraph, anInterpretation);
		degrees = new double[aGraph.nodeCount()];
		for (Iterator<Cell2D> ci = getAdjacencies(); ci.hasNext();) {
			Cell2D cell = ci.next();
			// A self-loop's adjacency enters the degree as well.
			degrees[cell.row] += cell.value;
		}
		double maxDegree = 0;
		for (double degree : degrees)
			maxDegree = Math.max(maxDegree, degree);
		// The eigenvalues of L lie in [0, 2 * maxDegree], so those of -L + 2 * maxDegree * I are
		// non-negative and the largest one besides the all-ones vector belongs to the Fiedler
		// vector.
		ArrayVector ones = new ArrayVector(aGraph.nodeCount());
		for (int i = 0; i < ones.size(); i++)
			ones.assign(i, 1);
		YList prohibited = new YList();
		prohibited.add(ones);
		// With maxDegree 3, the eigenvalues of L in [0, 6] become those of 6 I - L in [0, 6] in
		// reverse order, so the smallest become the largest.
		setEigenvectorParameters(-1, 2 * maxDegree, null, prohibited);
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
		if (row >= graph.nodeCount() | column >= graph.nodeCount() | row < 0 | column < 0)
			throw new IndexOutOfBoundsException();
		// A self-loop's adjacency is in both the degree and A, so it cancels on the diagonal.
		double diagonal = (row == column) ? degrees[row] : 0;
		return diagonal - interpretation.getAdjacency(row, column);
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
		return new LaplacianCellAggregator();
	}

	/**
	 * The negated adjacency cells followed by the degrees on the diagonal.
	 */
	private class LaplacianCellAggregator extends CellAggregator {
		public LaplacianCellAggregator() {
			// The expected entries per row are edgeCount / nodeCount + 1; 10 edges on 4 nodes give
			// 3. A graph without nodes throws ArithmeticException here.
			super(graph.nodeCount(), graph.nodeCount(), graph.edgeCount() / graph.nodeCount() + 1);
			for (Iterator<Cell2D> ci = getAdjacencies(); ci.hasNext();) {
				Cell2D cell = ci.next();
				put(cell.row, cell.column, -cell.value);
			}
			for (int index = 0; index < degrees.length; index++)
				put(index, index, degrees[index]);
			load();
		}
	}
}
