package de.teltadex.algo.clustering.operators;

import de.teltadex.algo.clustering.Clustering;

/**
 * @tags Clustering,Operator
 *
 */
abstract public class Operator {
	
	/**
	 * Runs an operation on two clusterings; only the operand is changed. 
	 * @param operand the first clustering. May not be null.
	 * @param operator the second clustering. May not be null.
	 */
	abstract public void run(Clustering operand, Clustering operator);
	
}
