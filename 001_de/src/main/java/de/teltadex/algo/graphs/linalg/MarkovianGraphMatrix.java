package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.math.linalg.generic.Cell2D;
import de.teltadex.algo.math.linalg.generic.CellAggregator;
import de.teltadex.algo.math.linalg.vectors.ArrayVector;

import java.util.Iterator;

import y.base.Graph;
import y.base.YList;

/**
 * Represents the transition matrix of the random walk on a graph:
 * p(i,j) = (a(i,j) + loopWeight * [i = j]) / s(i), where a is the adjacency
 * as given by the {@link GraphInterpretation} and s(i) the row sum of the
 * numerator, so every row with a non-zero sum sums up to 1. Its first
 * eigenvectors are the ones of the largest eigenvalues besides the trivial
 * all-ones vector, orthogonal under the inner product weighted by s.
 * 
 */
public class MarkovianGraphMatrix extends GraphMatrix {
	/**
	 * The weight of the self-loop added to every node.
	 */
	private double loopWeight;

	/**
	 * The reciprocal row sums of the adjacency plus loop weight, indexed by
	 * node index; 0 for rows summing up to 0.
	 */
	private double[] inverseRowSums;

	/**
	 * Constructor with parameters for graph and graph interpretation, without
	 * self-loops.
	 * 
	 * @param aGraph
	 * @param anInterpretation
	 */
	public MarkovianGraphMatrix(Graph aGraph, GraphInterpretation anInterpretation) {
		this(aGraph, anInterpretation, 0);
	}

	/**
	 * Constructor with parameters for graph, graph interpretation and the
	 * weight of a self-loop added to every node.
	 * 
	 * @param aGraph
	 * @param anInterpretation
	 * @param loopWeight
	 *            weight added to the diagonal of the adjacency matrix
	 */
	public MarkovianGraphMatrix(Graph aGraph, GraphInterpretation anInterpretation, double loopWeight) {
		super(aGraph, anInterpretation);
		this.loopWeight = loopWeight;
		double[] rowSums = new double[aGraph.nodeCount()];
		for (int index = 0; index < rowSums.length; index++)
			rowSums[index] = loopWeight;
		for (Iterator<Cell2D> ci = getAdjacencies(); ci.hasNext();) {
			Cell2D cell = ci.next();
			rowSums[cell.row] += cell.value;
		}
		inverseRowSums = new double[rowSums.length];
		ArrayVector scalarProduct = new ArrayVector(rowSums.length);
		ArrayVector ones = new ArrayVector(rowSums.length);
		for (int index = 0; index < rowSums.length; index++) {
			// A zero row sum maps to 0 instead of a division by zero, so an isolated node without
			// a loop gives an all-zero row.
			inverseRowSums[index] = (rowSums[index] == 0) ? 0 : 1 / rowSums[index];
			// The row sums are the weights of the inner product under which P is self-adjoint.
			scalarProduct.assign(index, rowSums[index]);
			ones.assign(index, 1);
		}
		// The eigenvalues lie in [-1, 1], so those of (P + I) / 2 are non-negative. P is
		// self-adjoint under the row sum weighted inner product, and the all-ones vector is its
		// trivial eigenvector of eigenvalue 1.
		YList prohibited = new YList();
		prohibited.add(ones);
		// (P + I) / 2 maps eigenvalue -1 to 0, 0 to 0.5 and 1 to 1, keeping their order.
		setEigenvectorParameters(0.5, 0.5, scalarProduct, prohibited);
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
		double loop = (row == column) ? loopWeight : 0;
		// Each row is scaled by its own sum, so P is not symmetric even for a symmetric adjacency.
		return (interpretation.getAdjacency(row, column) + loop) * inverseRowSums[row];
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
		return new MarkovianCellAggregator();
	}

	/**
	 * The scaled adjacency cells followed by the scaled self-loops.
	 */
	private class MarkovianCellAggregator extends CellAggregator {
		public MarkovianCellAggregator() {
			// A graph without nodes throws ArithmeticException here, as the integer division is by
			// zero.
			super(graph.nodeCount(), graph.nodeCount(), graph.edgeCount() / graph.nodeCount() + 1);
			for (Iterator<Cell2D> ci = getAdjacencies(); ci.hasNext();) {
				Cell2D cell = ci.next();
				put(cell.row, cell.column, cell.value * inverseRowSums[cell.row]);
			}
			// Loop cells are skipped at weight 0, so no zero entries reach the non-zero list.
			if (loopWeight != 0)
				for (int index = 0; index < inverseRowSums.length; index++)
					put(index, index, loopWeight * inverseRowSums[index]);
			load();
		}
	}
}
