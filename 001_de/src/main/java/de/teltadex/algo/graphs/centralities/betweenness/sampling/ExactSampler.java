package de.teltadex.algo.graphs.centralities.betweenness.sampling;

import y.base.Graph;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * Sampling strategy which returns the set of all nodes and is hence used for
 * the exact computation of betweenness.
 * 
 */
public class ExactSampler implements Sampler {
	/**
	 * Returns the list of all nodes of given graph g.
	 */
	public NodeList sample(Graph g) {
		// Nodes appear in the graph's own node order, each exactly once.
		NodeList l = new NodeList();
		for (NodeCursor c = g.nodes(); c.ok(); c.next())
			l.add(c.node());
		return l;
	}

}
