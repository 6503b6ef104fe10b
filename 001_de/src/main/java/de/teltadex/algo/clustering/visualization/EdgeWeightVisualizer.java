/*
 * Base visualizer that only labels each edge with its weight; BorderColorizer calls it first and
 * adds node styling.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

/**
 * @tags Clustering,Plugin,Visualization,Graph2DVisualizer,EdgeWeightVisualizer
 *
 */
public class EdgeWeightVisualizer extends Graph2DFacade implements Graph2DVisualizer {
	
	public void visualize(Clustering clustering, boolean round) {
		setEdgeLabels(clustering, round);
	}
	
}
