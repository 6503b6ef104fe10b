package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;

/**
 * Defines a clustering algorithm. Objects that implement this
 * interface manipulate a clustering according to a given
 * algorithm.
 */
public interface Algorithm {
    /**
     * Runs this algorithm on <code>aClustering</code>.
     * @param aClustering  
     */
    void run(Clustering aClustering);
}
