package de.teltadex.algo.clustering.index;

/**
 * Basic interface for a index on a clustering.
 * 
 * The two versions of an index are not completely unrelated. 
 * If the clusters are all of the same size and have the same internal
 * structure then the two versions coincide.
 * 
 */
public interface Index {
	
	/**
	 * This method offers a query to the by an actual instance
	 * described index. The returned value is somewhat normalized
	 * to [0, 1] where 0 signifies bad and 1 fine. The value is derived
	 * by the algorithm's motivation. By default the weighted version of
	 * the algorithm is applied.
	 * @return the index value
	 */
	public double getValue();
	
	/**
	 * An alternative to the {@link #getValue()} method. In this variant
	 * all clusters and edges are given the same weight by ignoring the real
	 * edge weight.
	 * @return the index value
	 */
	public double getUnweightedValue();

}
