/*
 * Contract for drawing a clustering onto its Graph2D, optionally rounding displayed numbers.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

/**
 * @tags Clustering,Plugin,Visualization,Graph2DVisualizer
 *
 */
public interface Graph2DVisualizer {
	public void visualize(Clustering clustering, boolean round);
}
