package de.teltadex.algo.math.linalg.vectors;

import de.teltadex.algo.math.linalg.generic.Cell1D;
import de.teltadex.algo.math.linalg.generic.MatrixAdapter;
import de.teltadex.algo.math.linalg.generic.Vector;
import de.teltadex.algo.math.linalg.matrices.VectorMatrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A sparse vector storing only its non-zero coordinates.
 * 
 */
public class HashVector extends Vector {
	/**
	 * size only bounds the indices; the map holds the non-zero coordinates alone.
	 */
	private int size;

	/** The non-zero coordinates. */
	private HashMap<Integer, Double> values = new HashMap<Integer, Double>();

	/**
	 * Constructs a vector of zeros.
	 * 
	 * @param size
	 *            number of coordinates
	 */
	public HashVector(int size) {
		this.size = size;
	}

	public int size() {
		return size;
	}

	public double get(int index) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException();
		Double value = values.get(index);
		// A missing key is a zero coordinate.
		return value == null ? 0 : value;
	}

	/**
	 * Removing on zero keeps the map free of zero entries, so nonZeros can return it unfiltered;
	 * -0.0 counts as zero too.
	 */
	public void assign(int index, double value) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException();
		// zeros are not stored
		if (value == 0)
			values.remove(index);
		else
			values.put(index, value);
	}

	@Override
	public Iterator<Cell1D> nonZeros() {
		// The order follows the HashMap, not ascending index; deg sorts by index itself.
		ArrayList<Cell1D> result = new ArrayList<Cell1D>(values.size());
		for (Map.Entry<Integer, Double> entry : values.entrySet())
			result.add(new Cell1D(entry.getKey(), entry.getValue()));
		return result.iterator();
	}

	/**
	 * A sparse matrix with rows of {@link HashVector}s.
	 * 
	 */
	public static class Matrix extends VectorMatrix {
		/**
		 * Constructs a matrix of zeros.
		 * 
		 * @param rows
		 *            number of rows
		 * @param columns
		 *            number of columns
		 */
		public Matrix(int rows, int columns) {
			super(rows, columns);
		}

		/**
		 * Constructs a sparse copy of a matrix.
		 * 
		 * @param source
		 *            the matrix to copy
		 */
		public Matrix(MatrixAdapter source) {
			this(source.rows(), source.columns());
			assign(source);
		}

		protected Vector newRow(int size) {
			// Rows store only non-zeros, so multiply and nonZeros skip empty cells.
			return new HashVector(size);
		}

		public Matrix getLike() {
			return new Matrix(rows(), columns());
		}
	}
}
