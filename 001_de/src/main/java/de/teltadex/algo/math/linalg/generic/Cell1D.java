package de.teltadex.algo.math.linalg.generic;

/**
 * A coordinate of a vector together with its value, as delivered by
 * {@link VectorAdapter#nonZeros()}.
 * 
 */
public class Cell1D {
	/** The coordinate index. */
	public int index;

	/** The value at the coordinate. */
	public double value;

	/**
	 * @param index
	 *            the coordinate index
	 * @param value
	 *            the value at the coordinate
	 */
	public Cell1D(int index, double value) {
		// The fields are public and mutable; VectorMatrix.emphFixNormalize uses cells from
		// nonZeros as scratch values.
		this.index = index;
		this.value = value;
	}

	/**
	 * @return the coordinate index
	 */
	public int getIndex() {
		return index;
	}
}
