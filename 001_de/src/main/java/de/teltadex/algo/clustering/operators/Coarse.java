package de.teltadex.algo.clustering.operators;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.util.GYCursor;

/**
 * @tags Clustering,Operator,Coarse
 *
 */
public class Coarse extends Operator {

	/**
	 * Computes a common coarsening of two clusterings.
	 * @param operand the first clustering.
	 * @param operator the second clustering.  
	 */
	public void run(Clustering operand, Clustering operator) {
		// Merging each operator cluster's members into the operand joins every operand cluster
		// they touch, giving the common coarsening.
		GYCursor<Cluster> cc = operator.clusters();
		while (cc.ok()) {
			Cluster c = cc.active();
			operand.merge(c.members());
			cc.next();
		}
	}
}
