package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;

/**
 * A common base for all index factories.
 * 
 *
 */
public interface IndexFactory {

	/**
	 * Getting the index from the factory
	 * @param cl the clustering the index 
	 * should operate on
	 * @return the index
	 */
	public Index getIndex(Clustering cl);
	
}
