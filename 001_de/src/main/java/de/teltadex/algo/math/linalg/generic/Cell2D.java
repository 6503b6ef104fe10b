package de.teltadex.algo.math.linalg.generic;

/**
 * A cell of a matrix together with its value, as delivered by
 * {@link MatrixAdapter#nonZeros()}.
 * 
 */
public class Cell2D {
	/** The row index. */
	public int row;

	/** The column index. */
	public int column;

	/** The value of the cell. */
	public double value;

	/**
	 * @param row
	 *            the row index
	 * @param column
	 *            the column index
	 * @param value
	 *            the value of the cell
	 */
	public Cell2D(int row, int column, double value) {
		// A matrix may deliver several cells at one position; mult and assign add their values.
		this.row = row;
		this.column = column;
		this.value = value;
	}
}
