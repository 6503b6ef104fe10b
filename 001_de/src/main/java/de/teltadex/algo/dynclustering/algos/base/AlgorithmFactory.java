package de.teltadex.algo.dynclustering.algos.base;

import de.teltadex.algo.dynclustering.graphs.DynamicGraph;

import java.util.List;

public interface AlgorithmFactory {
	/**
	 * This creates one algorithm bound to the given graph; the algorithm begins listening to the
	 * graph as soon as it is built.
	 */
	public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph);

	/**
	 * Hands the factory its parameters; factories that take none keep this default, which
	 * ignores them.
	 */
	public default void setParams(List<Object> params) {
	}
}
