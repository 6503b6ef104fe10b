package de.teltadex.algo.clustering.linearprogram.objective;

import de.teltadex.algo.clustering.linearprogram.GraphObjectiveFunction;

import y.base.Graph;
import y.base.Node;

/**
 * Modularity objective function as described by M. Newman and M. Girvan.
 *
 */
public class ModularityObjectiveFunction implements
		GraphObjectiveFunction {
	
	Graph myGraph;
	
	/**
	 * Constructs modularity objective function on a given graph
	 * @param graph graph to compute modularity on.
	 * 
	 */
	public ModularityObjectiveFunction(Graph graph) {
		myGraph = graph;
	}
	

	/**
	 * this returns the coefficient for A_{uv} in the objective function,
	 * given by Newman/Girvan.
	 * @param u
	 * @param v
	 * @return a_{uv}
	 */
	public double getCoefficient(Node u, Node v) {
		// Newman-Girvan term A_uv - d_u*d_v/(2m); for degrees 3 and 2 with m=6 edges the penalty
		// is 6/12 = 0.5. The 2.0 forces floating-point division; an edgeless graph yields NaN or
		// infinity.
		double coefficient = -u.degree()*v.degree()/(2.0*myGraph.edgeCount()); 
		if(u.getEdge(v)!=null) coefficient += 1d;
		return coefficient;
	}
}
