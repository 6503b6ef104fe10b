package de.teltadex.algo.graphs.centralities.betweenness.sampling;

import y.base.Graph;
import y.base.NodeList;

/**
 * Interface for sampling strategies. A sampling strategy returns a list of
 * source nodes for the betweenness computation.
 * 
 */
public interface Sampler {
	/**
	 * Returns the list of nodes to sample.
	 * 
	 * @param g
	 *            the graph to which the sampling strategy is applied.
	 * @return the list of nodes to sample.
	 */
	NodeList sample(Graph g);
}
