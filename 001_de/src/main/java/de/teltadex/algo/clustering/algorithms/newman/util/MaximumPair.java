package de.teltadex.algo.clustering.algorithms.newman.util;

import de.teltadex.algo.clustering.Cluster;

/**
 * creates a datastructure for splitting the value of an edge up into the two related clusters.
 * c1 and c2 denote the clusters which will be merged. value denotes their edges value.
 * exists indicates whether or not both clusters c1 and c2 are adjacent.
 */
public class MaximumPair {
	public Cluster c1;
	public Cluster c2;
	/**
	 * Holds the value of the pair that c1 and c2 would form.
	 */
	public double value;
	/**whether clusters c1 and c2 are adjacent*/
	public boolean exists;

	/**
	 * Constructs instance of this class by filling its fields. 
	 * @param c1
	 * @param c2
	 * @param value
	 * @param exists
	 */
	public MaximumPair(Cluster c1, Cluster c2, double value, boolean exists) {
		super();
		this.c1 = c1;
		this.c2 = c2;
		this.value = value;
		this.exists = exists;
	}

	/**
	 * Leaves every field at its default: null clusters, value 0 and exists false.
	 */
	public MaximumPair() {
	};

}
