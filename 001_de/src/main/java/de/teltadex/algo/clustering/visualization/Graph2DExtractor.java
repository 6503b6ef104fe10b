/*
 * Contract for reading a clustering back from a drawn Graph2D, with or without edge weights.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

import y.view.Graph2D;

/**
 * @tags Clustering,Plugin,Extractor,Graph2DExtractor
 *
 */
public interface Graph2DExtractor {
	public Clustering extract (Graph2D graph, boolean useWeights);
}
