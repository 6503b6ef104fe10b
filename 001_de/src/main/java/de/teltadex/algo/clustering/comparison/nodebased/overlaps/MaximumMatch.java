package de.teltadex.algo.clustering.comparison.nodebased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

import java.util.HashSet;
import java.util.Set;

/**
 * Maximum Match Criterion for overlapping clusterings between two clusterings.
 * 
 * Let C_1 and C_2 be clusterings of the same Graph G. Let $(d_{mn})$ be the 
 * confusion matrix, which contains the overlaps between all clusters $c_m \in C_1$
 * and clusters $c_n \in C_2$: $d_{mn} = |c_m \cap c_n|$.
 * The matching is built greedily: the pair of clusters with the largest overlap
 * is matched, both clusters are removed, and this is repeated until one of the
 * clusterings has no clusters left. With Match(C_1, C_2) the sum of the matched
 * overlaps, the value is 1 - Match(C_1, C_2) / n.
 */
public class MaximumMatch implements Comparator {

	/**
	 * ID of this module
	 */
	private final static String ID = "Maximum Match";

	ConfusionMatrix cm;
	Clustering cl1;
	Clustering cl2;

	/**
	 * Calculates the confusion matrix between
	 * <code>cl1</code> und <code>cl2</code>.
	 * 
	 * @param cl1
	 * @param cl2
	 */
	public MaximumMatch(Clustering cl1, Clustering cl2) {
		cm = ConfusionMatrix.getConfusionMatrix(cl1, cl2);
		this.cl1 = cl1;
		this.cl2 = cl2;
	}


	public double getValue() {
		int sum = 0;
		// The clusters are copied into sets so that matched ones can be removed without changing
		// the clusterings.
		Set<Cluster> clusters1 = new HashSet<Cluster>(cl1.clusterCount());
		GYCursor<Cluster> cc = cl1.clusters();
		while (cc.ok()){
			clusters1.add(cc.active());
			cc.next();
		}
		Set<Cluster> clusters2 = new HashSet<Cluster>(cl2.clusterCount());
		GYCursor<Cluster> cc1 = cl2.clusters();
		while (cc1.ok()){
			clusters2.add(cc1.active());
			cc1.next();
		}
		while (true){
			Cluster cluster1 = null;
			Cluster cluster2 = null;
			// Starting at -1 makes even a zero overlap be picked, so every round removes one
			// cluster from each set.
			int max = -1;
			for (Cluster c1 : clusters1){
				for (Cluster c2 : clusters2){
					int m_c1_c2 = cm.getIntersectionCardinality(c1, c2);
					if (m_c1_c2 > max){
						max = m_c1_c2;
						cluster1 = c1;
						cluster2 = c2;
					}
				}
			}
			// If either clustering has no clusters, no pair is found, max stays -1 and the sum
			// drops by one; remove(null) is then a no-op.
			sum += max;
			clusters1.remove(cluster1);
			clusters2.remove(cluster2);
			// The loop stops once one side runs out, so at most min(|C1|, |C2|) pairs are matched;
			// e.g. 3 and 5 clusters give 3 rounds.
			if (clusters1.isEmpty() || clusters2.isEmpty()){
				break;
			}
		}
		// Unlike the other comparators, n comes from the confusion matrix here; the cast avoids
		// integer division.
		return 1 - sum / (double)cm.N();

	}


	/**
	 * Returns the name of this Module
	 */
	public String toString() {
		return ID;
	}

	/**
	 * Factory class returning objects of type MaximumMatch
	 */
	public static class Factory implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			return new MaximumMatch(cl1, cl2);
		}

		public String toString() {
			return ID;
		}
	}

}
