package de.teltadex.algo.math.linalg.generic;

/**
 * A writable matrix of doubles.
 * 
 * @see MatrixAdapter
 */
public abstract class Matrix extends MatrixAdapter {

	public Matrix() {
	}

	/**
	 * Sets the value of cell (row, column).
	 * 
	 * @param row
	 *            the row index
	 * @param column
	 *            the column index
	 * @param value
	 *            the new value
	 */
	public abstract void assign(int row, int column, double value);

	/**
	 * A writable matrix already allows fast access.
	 * 
	 * @return this matrix
	 */
	public Matrix getFastMatrix() {
		// Returning this makes getEigenVectors multiply with this matrix's own get and nonZeros.
		return this;
	}
}
