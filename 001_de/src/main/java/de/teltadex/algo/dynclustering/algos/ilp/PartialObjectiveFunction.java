package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.linearprogram.GraphObjectiveFunction;

import y.base.Node;

/**
 *
 * Provides the interface for a partial objective function (y.base, LpSolve)
 */
public interface PartialObjectiveFunction extends GraphObjectiveFunction{
	
	/**
	 * Provides a coefficient DM(u,C) (Node u, Cluster C)
	 * @param u	the node
	 * @param c the cluster
	 * @return DM(u,C) 
	 */
	double getCoefficient(Node u, Cluster c);

	
	/**
	 * Provides a coefficient DM(C, D) (Cluster c, Cluster d)
	 * @param c the first cluster
	 * @param d the resp. second cluster
	 * @return DM(C,D)
	 */
	double getCoefficient(Cluster c, Cluster d);
	
}
