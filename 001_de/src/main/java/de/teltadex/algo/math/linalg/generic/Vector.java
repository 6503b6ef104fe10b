package de.teltadex.algo.math.linalg.generic;

import de.teltadex.algo.math.linalg.WrongDimensionException;

/**
 * A writable vector of doubles.
 * 
 */
public abstract class Vector extends VectorAdapter {

	public Vector() {
	}

	/**
	 * Sets the value of a coordinate.
	 * 
	 * @param index
	 *            the coordinate index
	 * @param value
	 *            the new value
	 */
	public abstract void assign(int index, double value);

	/**
	 * Sets all coordinates to the values of an array.
	 * 
	 * @param values
	 *            the new values, one per coordinate
	 * @throws WrongDimensionException
	 *             if the array length differs from the size
	 */
	public void assign(double[] values) {
		// The length is checked first, so a mismatched array leaves the vector unchanged.
		if (values.length != size())
			throw new WrongDimensionException();
		for (int i = 0; i < values.length; i++)
			assign(i, values[i]);
	}

	/**
	 * Copies the coordinates of another vector.
	 * 
	 * @param other
	 *            the vector to copy
	 * @throws WrongDimensionException
	 *             if the sizes differ
	 */
	public void assign(VectorAdapter other) {
		// other is read as a dense array before any write, so other may be this vector itself.
		assign(other.getArray());
	}
}
