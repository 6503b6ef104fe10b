package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.cut.GraphCutter;

import y.base.Graph;
import y.base.NodeCursor;

/**
 * This is an algorithm calculating cuts of a graph using a given {@link GraphCutter}
 */
public class GraphCutAlgorithm extends Cutter {
	
	/** The graph cutter used to perform the bisection*/
	private GraphCutter graphCutter;
	
	/**
	 * Initiates the algorithm with the specified GraphCutter
	 */
	public GraphCutAlgorithm(GraphCutter gc) {
		graphCutter = gc;
	}

	protected NodeCursor getCut(Graph graph, GraphInterpretation interpretation) {
		// Only the inner node set of the computed cut is returned.
		return graphCutter.getCut(graph, interpretation).getInnerNodes();
	}

}
