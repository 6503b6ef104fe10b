/*
 * Gives the objective coefficient for one node pair of a clustering model.
 */
package de.teltadex.algo.clustering.linearprogram;

import y.base.Node;

public interface GraphObjectiveFunction {

	public double getCoefficient(Node i, Node j);
}
