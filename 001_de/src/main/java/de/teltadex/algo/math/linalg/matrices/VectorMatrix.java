package de.teltadex.algo.math.linalg.matrices;

import de.teltadex.algo.math.linalg.WrongDimensionException;
import de.teltadex.algo.math.linalg.generic.Cell1D;
import de.teltadex.algo.math.linalg.generic.Cell2D;
import de.teltadex.algo.math.linalg.generic.Matrix;
import de.teltadex.algo.math.linalg.generic.MatrixAdapter;
import de.teltadex.algo.math.linalg.generic.Vector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A matrix stored as an array of row vectors. Subclasses decide the kind of
 * the rows (dense or sparse). Besides cell access it offers the operations of
 * the Markov Cluster Algorithm: powers, pruning of rows and inflation.
 * 
 */
public abstract class VectorMatrix extends Matrix {
	/** The rows of the matrix. */
	protected Vector[] rowVectors;

	/** The number of columns. */
	protected int columnCount;

	/**
	 * Constructs a matrix of zeros.
	 * 
	 * @param rows
	 *            number of rows
	 * @param columns
	 *            number of columns
	 */
	public VectorMatrix(int rows, int columns) {
		// clear calls the abstract newRow from this constructor, so columnCount must be set first,
		// and a subclass's newRow must not depend on its own fields.
		columnCount = columns;
		rowVectors = new Vector[rows];
		clear();
	}

	/**
	 * Creates an empty row of the kind this matrix stores.
	 * 
	 * @param size
	 *            number of coordinates
	 * @return a vector of zeros
	 */
	protected abstract Vector newRow(int size);

	/**
	 * Returns an empty matrix of the same kind and size.
	 * 
	 * @return a matrix of zeros
	 */
	public abstract Matrix getLike();

	/**
	 * Sets all cells to zero.
	 */
	protected void clear() {
		// Replaces the row objects, so vectors obtained earlier from getRow no longer belong to
		// the matrix.
		for (int row = 0; row < rowVectors.length; row++)
			rowVectors[row] = newRow(columnCount);
	}

	public int rows() {
		return rowVectors.length;
	}

	public int columns() {
		return columnCount;
	}

	public double get(int row, int column) {
		return rowVectors[row].get(column);
	}

	public void assign(int row, int column, double value) {
		rowVectors[row].assign(column, value);
	}

	/**
	 * Returns the row vector itself, so changes to it change the matrix.
	 * 
	 * @param row
	 *            the row index
	 * @return the row
	 */
	public Vector getRow(int row) {
		return rowVectors[row];
	}

	/**
	 * Returns the non-zero cells row by row.
	 */
	@Override
	public Iterator<Cell2D> nonZeros() {
		// Rows come in ascending order; within a row the order is that of the row's nonZeros,
		// unspecified for HashVector rows.
		ArrayList<Cell2D> result = new ArrayList<Cell2D>();
		for (int row = 0; row < rowVectors.length; row++)
			for (Iterator<Cell1D> ci = rowVectors[row].nonZeros(); ci.hasNext();) {
				Cell1D cell = ci.next();
				result.add(new Cell2D(row, cell.getIndex(), cell.value));
			}
		return result.iterator();
	}

	/**
	 * Copies another matrix. Cells the other matrix delivers twice add up.
	 * 
	 * @param other
	 *            matrix of the same size
	 */
	public void assign(MatrixAdapter other) {
		if (other.rows() != rows() || other.columns() != columns())
			throw new WrongDimensionException();
		// Clearing first makes the additions below start from zero.
		clear();
		for (Iterator<Cell2D> ci = other.nonZeros(); ci.hasNext();) {
			Cell2D cell = ci.next();
			assign(cell.row, cell.column, get(cell.row, cell.column) + cell.value);
		}
	}

	/**
	 * Copies the transpose of another matrix.
	 * 
	 * @param other
	 *            matrix of the transposed size
	 */
	public void assignTransposed(MatrixAdapter other) {
		if (other.rows() != columns() || other.columns() != rows())
			throw new WrongDimensionException();
		clear();
		for (Iterator<Cell2D> ci = other.nonZeros(); ci.hasNext();) {
			Cell2D cell = ci.next();
			// Row and column swap places; duplicate cells add up as in assign.
			assign(cell.column, cell.row, get(cell.column, cell.row) + cell.value);
		}
	}

	/**
	 * Replaces this square matrix by its power.
	 * 
	 * @param power
	 *            the exponent, at least 0
	 */
	public void exp(int power) {
		if (rows() != columns())
			throw new WrongDimensionException();
		// factor keeps the original rows while result is rebuilt, so each product reads the
		// unchanged matrix.
		Vector[] factor = rowVectors;
		Vector[] result = new Vector[rows()];
		// Starts from the identity; a power of 0 or less leaves the identity, e.g. exp(2) gives M
		// * M.
		for (int row = 0; row < result.length; row++) {
			result[row] = newRow(columnCount);
			result[row].assign(row, 1);
		}
		for (int p = 0; p < power; p++)
			result = multiply(result, factor);
		rowVectors = result;
	}

	/**
	 * The product of two matrices given by their rows.
	 */
	private Vector[] multiply(Vector[] left, Vector[] right) {
		Vector[] product = new Vector[left.length];
		// The scratch arrays are sized by columnCount, which holds since exp only runs on square
		// matrices.
		double[] sums = new double[columnCount];
		boolean[] touched = new boolean[columnCount];
		// touchedIndices lists the columns written in this row, so resetting costs only those
		// columns, not a full sweep.
		int[] touchedIndices = new int[columnCount];
		for (int row = 0; row < left.length; row++) {
			int touchedCount = 0;
			for (Iterator<Cell1D> li = left[row].nonZeros(); li.hasNext();) {
				Cell1D leftCell = li.next();
				for (Iterator<Cell1D> ri = right[leftCell.getIndex()].nonZeros(); ri.hasNext();) {
					Cell1D rightCell = ri.next();
					int column = rightCell.getIndex();
					if (!touched[column]) {
						touched[column] = true;
						touchedIndices[touchedCount++] = column;
					}
					sums[column] += leftCell.value * rightCell.value;
				}
			}
			// A column whose sum cancels to 0 is still assigned; HashVector rows drop it.
			product[row] = newRow(columnCount);
			for (int t = 0; t < touchedCount; t++) {
				int column = touchedIndices[t];
				product[row].assign(column, sums[column]);
				// Reset after use so the next row starts from zero sums.
				sums[column] = 0;
				touched[column] = false;
			}
		}
		return product;
	}

	/**
	 * Prunes the rows: in row i only the bounds[i] largest entries are kept,
	 * the others become zero. Of equal entries the ones of smaller column
	 * index are kept.
	 * 
	 * @param bounds
	 *            number of entries to keep per row
	 */
	public void deg(int[] bounds) {
		if (bounds.length != rows())
			throw new WrongDimensionException();
		for (int row = 0; row < rowVectors.length; row++) {
			ArrayList<Cell1D> cells = new ArrayList<Cell1D>();
			for (Iterator<Cell1D> ci = rowVectors[row].nonZeros(); ci.hasNext();)
				cells.add(ci.next());
			// Rows with at most bounds[row] non-zeros stay as they are.
			if (cells.size() <= bounds[row])
				continue;
			Cell1D[] sorted = cells.toArray(new Cell1D[cells.size()]);
			// Descending by value, ties by ascending column; e.g. values 3, 5, 5 at columns 0, 2,
			// 1 sort to columns 1, 2, 0.
			Arrays.sort(sorted, (a, b) -> a.value != b.value ? Double.compare(b.value, a.value)
					: Integer.compare(a.getIndex(), b.getIndex()));
			// A negative bound counts as 0 and clears the whole row.
			for (int i = Math.max(bounds[row], 0); i < sorted.length; i++)
				rowVectors[row].assign(sorted[i].getIndex(), 0);
		}
	}

	/**
	 * Inflation: every entry is raised to the given power, entries not above
	 * zero become 0, and every row is scaled to sum 1 (rows summing to 0 stay
	 * zero).
	 * 
	 * @param power
	 *            the exponent for the entries
	 * @param zero
	 *            entries up to this value are set to 0
	 */
	public void emphFixNormalize(double power, double zero) {
		for (int row = 0; row < rowVectors.length; row++) {
			Vector vector = rowVectors[row];
			ArrayList<Cell1D> cells = new ArrayList<Cell1D>();
			// Only non-zeros are visited, so zero entries stay zero under any power.
			for (Iterator<Cell1D> ci = vector.nonZeros(); ci.hasNext();)
				cells.add(ci.next());
			double sum = 0;
			for (Cell1D cell : cells) {
				double value = Math.pow(cell.value, power);
				if (value <= zero)
					value = 0;
				// The cell is a copy from nonZeros; it holds the powered value until the row sum
				// is known, e.g. entries 1 and 3 with power 2 become 1 and 9, then 0.1 and 0.9.
				cell.value = value;
				sum += value;
			}
			for (Cell1D cell : cells)
				vector.assign(cell.getIndex(), sum == 0 ? 0 : cell.value / sum);
		}
	}
}
