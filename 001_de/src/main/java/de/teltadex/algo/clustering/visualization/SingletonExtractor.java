/*
 * Builds a clustering of the given graph, with edges read with or without weights, calls
 * resetSingletons on it and returns it; it is offered in option lists as "Singletons".
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.view.Graph2D;

public class SingletonExtractor extends Graph2DFacade implements Graph2DExtractor{

	public Clustering extract(Graph2D graph, boolean useWeights) {
		GraphInterpretation gi = GraphInterpretation.getInterpretation(graph,useWeights);
		Clustering result = new Clustering(graph, gi);
		result.resetSingletons();
		return result;
	}

	public String toString() {
		return "Singletons";
	}
}
