/*
 * Builds a clustering of the given graph, with edges read with or without weights, calls
 * resetLargeCluster on it and returns it; it appears in option lists as "Large Cluster".
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.view.Graph2D;

public class LargeClusterExtractor extends Graph2DFacade implements Graph2DExtractor{

	public Clustering extract(Graph2D graph, boolean useWeights) {
		GraphInterpretation gi = GraphInterpretation.getInterpretation(graph,useWeights);
		Clustering result = new Clustering(graph, gi);
		result.resetLargeCluster();
		return result;
	}

	public String toString() {
		return "Large Cluster";
	}
}
