package de.teltadex.algo.math.linalg.vectors;

import de.teltadex.algo.math.linalg.generic.MatrixAdapter;
import de.teltadex.algo.math.linalg.generic.Vector;
import de.teltadex.algo.math.linalg.matrices.VectorMatrix;

/**
 * A dense vector backed by an array.
 * 
 */
public class ArrayVector extends Vector {
	private double[] values;

	/**
	 * Constructs a vector of zeros.
	 * 
	 * @param size
	 *            number of coordinates
	 */
	public ArrayVector(int size) {
		// A negative size throws NegativeArraySizeException.
		values = new double[size];
	}

	public int size() {
		return values.length;
	}

	public double get(int index) {
		// An index out of range throws ArrayIndexOutOfBoundsException from the array access.
		return values[index];
	}

	public void assign(int index, double value) {
		values[index] = value;
	}

	@Override
	public double[] getArray() {
		// Returns a copy, so getEigenVectors and others may change it without touching the vector.
		return values.clone();
	}

	/**
	 * A dense matrix with rows of {@link ArrayVector}s.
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
		 * Constructs a dense copy of a matrix.
		 * 
		 * @param source
		 *            the matrix to copy
		 */
		public Matrix(MatrixAdapter source) {
			this(source.rows(), source.columns());
			// assign adds duplicate cells of source.
			assign(source);
		}

		protected Vector newRow(int size) {
			return new ArrayVector(size);
		}

		public Matrix getLike() {
			return new Matrix(rows(), columns());
		}
	}
}
