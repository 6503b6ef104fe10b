package de.teltadex.algo.generator.standalone.graph;

import de.teltadex.algo.generator.util.DynamicTriangularMatrix;

/**
 * EdgeCountMatrix is an data structure for edge counts between clusters,
 * stored in a triangular matrix.
 */
public class EdgeCountMatrix {

	/*
	 * datafields
	 */
	DynamicTriangularMatrix<InternalCluster, Integer> matrix; //holds counts for edge probabilities between clusters
	/**
	 * Creates a new instance with initial dimension of n.
	 * @param n integer dimension of datastructure
	 */
	public EdgeCountMatrix(int n) {
		// Every new cell starts at count 0.
		this.matrix = new DynamicTriangularMatrix<InternalCluster,Integer>(n, 0); //initially there exist no edges
	}
	
	/**
	 * Returns an edge count between clusters c and d.
	 * @param c cluster c
	 * @param d cluster d
	 * @return edge count between clusters c and d.
	 */
	public int get(InternalCluster c, InternalCluster d) {
		return matrix.get(c, d);
	}
	
	/**
	 * Sets an edge count between clusters c and d.
	 * @param c cluster c
	 * @param d cluster d
	 * @param count edge count
	 */
	public void set(InternalCluster c, InternalCluster d, int count) {
		matrix.set(c, d, count);
	}

	/**
	 * Adds cluster c to the matrix.
	 * (Used when creating a new cluster.)
	 */
	public void add(InternalCluster c) {
		matrix.add(c);
	}
	
	/**
	 * Removes cluster c from the matrix.
	 * (Used when deleting a cluster.)
	 */
	public void remove(InternalCluster c) {
		matrix.remove(c);
	}
	
	/**
	 * Delete all data in this EdgeCountMatrix.
	 */
	public void resetAll() {
		matrix.resetAll();
	}
	
	/**
	 * Updates an edge count between clusters c and d
	 * by adding the given update to it.
	 */
	public void update(InternalCluster c, InternalCluster d, int update) {
		set(c, d, get(c, d) + update);
		// Counts must never go negative; a decrement below zero trips this only when assertions
		// are enabled.
		final int count = this.get(c, d);
		assert(count >= 0);
	}
	
	/**
	 * Returns the sum over all counts in complete datastructure.
	 */
	public int getSum() {
		// Sums every stored entry as an int, so very large totals can overflow.
		int sum = 0;
		for(int count : matrix.getEntries()) {
			sum += count;
		}
		return sum;
	}
}
