/*
 * Supplies the per-pair coefficient of a modularity objective for weighted graphs, reading
 * degrees, adjacency and total edge weight from a GraphInterpretation instead of the raw graph.
 */
package de.teltadex.algo.clustering.linearprogram.objective;

import de.teltadex.algo.clustering.linearprogram.GraphObjectiveFunction;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Node;

/**
 * Modularity objective function for weighted multi-graphs as described by Newman.
 *
 */
public class WeightedModularityObjectiveFunction implements
		GraphObjectiveFunction {

	GraphInterpretation myGraphInt;
	public WeightedModularityObjectiveFunction(GraphInterpretation graphInt) {
		myGraphInt = graphInt;
	}

	@Override
	public double getCoefficient(Node u, Node v) {
		// The expected term is deg(u)*deg(v)/(2W); e.g. degrees 2 and 3 with W = 6 give -0.5, and
		// an adjacency of 1 then makes the coefficient 0.5.
		double coefficient = -myGraphInt.getDegree(u)*myGraphInt.getDegree(v)/(2.0*myGraphInt.getEdgeWeightSum());
		coefficient+= myGraphInt.getAdjacency(u, v);
		return coefficient;
	}

}
