package de.teltadex.algo.graphs.cut;

import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Graph;

/**
 * Abstract superclass for subgraph cuttings.
 * 
 */
public abstract class GraphCutter {

	/**
	 * Computes a cut on a given graph using given interpretation.
	 * 
	 * @param graph the graph to cut
	 * @param anInterpretation the graph's interpretation
	 * @return the computed cut
	 */
	public abstract Cut getCut(Graph graph, GraphInterpretation anInterpretation);

	/**
	 * Computes a cut on a given graph using a simple interpretation.
	 * 
	 * @param graph the graph to cut
	 * @return the computed cut
	 */
	public abstract Cut getCut(Graph graph);
}
