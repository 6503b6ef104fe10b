/*
 * A visualizer choice that leaves the clustering and the graph untouched, listed as "No
 * Visualization".
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

public class NoVisualization extends Graph2DFacade implements Graph2DVisualizer {

	public String toString() {
		return "No Visualization";
	}

	public void visualize(Clustering clustering, boolean round) {
		// do nothing
	}
}
