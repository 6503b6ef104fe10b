package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Clustering;

/**
 * This interface specifies minimal methods to be implemented by comparator
 * factories
 */
public interface ComparatorFactory {

	/**
	 * Returns a {@link Comparator} appropiate for comparing the given
	 * {@link Clustering}s.
	 * 
	 * @param clustering1
	 * @param clustering2
	 * @return a Comparator
	 */
	public Comparator getComparator(Clustering clustering1, Clustering clustering2);
}
