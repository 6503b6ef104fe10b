package de.teltadex.algo.math.linalg.generic;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A read-only vector of doubles, indexed from 0 to size()-1.
 * 
 * @see Vector
 */
public abstract class VectorAdapter {

	public VectorAdapter() {
	}

	/**
	 * Returns the number of coordinates.
	 * 
	 * @return number of coordinates
	 */
	public abstract int size();

	/**
	 * Returns the value of a coordinate.
	 * 
	 * @param index
	 *            the coordinate index
	 * @return the value at index
	 */
	public abstract double get(int index);

	/**
	 * Returns a dense copy of this vector.
	 * 
	 * @return an array holding all coordinates
	 */
	public double[] getArray() {
		// The default builds a new array on each call, so callers may write to it.
		double[] result = new double[size()];
		for (int i = 0; i < result.length; i++)
			result[i] = get(i);
		return result;
	}

	/**
	 * Returns an iterator over the coordinates with a value other than zero,
	 * in ascending index order. The default scans all coordinates.
	 * 
	 * @return iterator over the non-zero coordinates
	 */
	public Iterator<Cell1D> nonZeros() {
		ArrayList<Cell1D> result = new ArrayList<Cell1D>();
		for (int i = 0; i < size(); i++) {
			double value = get(i);
			// -0.0 equals 0 and is skipped as well.
			if (value != 0)
				result.add(new Cell1D(i, value));
		}
		return result.iterator();
	}
}
