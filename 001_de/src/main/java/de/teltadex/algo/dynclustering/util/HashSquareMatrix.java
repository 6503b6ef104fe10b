/*
 * Stores a sparse matrix as nested hash maps keyed by row, then column, and reads absent entries
 * as 0.0. Its size is last + 1 in both dimensions. That size starts at 0 and grows by one per
 * extend call, which returns the new last index, so after two calls rows() is 2. set and get
 * accept any index regardless of that size.
 */
package de.teltadex.algo.dynclustering.util;

import de.teltadex.algo.math.linalg.generic.Matrix;
import de.teltadex.algo.math.linalg.generic.MatrixAdapter;

import java.util.HashMap;

public class HashSquareMatrix extends MatrixAdapter {

	private HashMap<Integer, HashMap<Integer, Double>> map;
	private int last;
	
	public HashSquareMatrix() {
		map = new HashMap<Integer, HashMap<Integer, Double>>();
		last = -1;
	}
	
	public int extend() {
		last++;
		return last;
	}
	
	public void set(int row, int column, double value) {
		if(!map.containsKey(row)) {
			map.put(row, new HashMap<Integer, Double>());
		}
		map.get(row).put(column, value);
	}

	public double get(int row, int column) throws IndexOutOfBoundsException {
		if(map.containsKey(row) && map.get(row).containsKey(column)) {
			return map.get(row).get(column);
		}
		
		return 0.0;
	}

	public Matrix getFastMatrix() {
		return null;
	}

	public int rows() {
		return last + 1;
	}

	public int columns() {
		return last + 1;
	}

}
