package de.teltadex.algo.clustering.comparison.nodebased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

/**
 * Meila-Heckerman criterion for comparing overlapping clusterings.
 * 
 * Let C_1, C_2 be two clusterings of the same graph G. Let CM(C_1, C_2) denote the confusion matrix
 * of the comparison of these two clusterings. 
 * The value is computed as
 * $$ D(C_1, C_2) = 1 - \sum_{c_i \in C1} max_{c'_j \in C2} | c_i \cap c'_j | / n,$$
 * where n is the number of nodes in G, so that it is a distance like the
 * other comparators.
 */
public class MeilaHeckerman implements Comparator {

	/**
	 * ID of this module
	 */
	private final static String ID = "Meila-Heckerman";

	ConfusionMatrix cm;
	Clustering cl1;
	Clustering cl2;

	/**
	 * Calculates confusion matrix for <code>cl1</code> and <code>cl2</code>
	 * @param cl1
	 * @param cl2
	 */
	public MeilaHeckerman(Clustering cl1, Clustering cl2) {
		cm = ConfusionMatrix.getConfusionMatrix(cl1, cl2);
		this.cl1 = cl1;
		this.cl2 = cl2;
	}

	public double getValue() {
		double mh = 0.0;
		GYCursor<Cluster> cc = cl1.clusters();
		// iterate over all clusters of c1
		while (cc.ok()) {
			Cluster c = cc.active();
			// Each cluster of cl1 adds its largest overlap with any cluster of cl2; this method is
			// assumed to look only at the other clustering.
			mh += cm.getMaximumIntersectionToCluster(c);
			cc.next();
		}
		// With a partition of n nodes, the summed maxima are at most n, so the value lies in
		// [0,1]; e.g. maxima 4 and 3 with n = 10 give 0.3.
		return 1 - (mh / cl1.getGraph().N());

	}

	/**
	 * Returns the name of this module
	 */
	public String toString() {
		return ID;
	}

	/**
	 * Factory class returning objects of type MeilaHeckerman
	 */
	public static class Factory implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			return new MeilaHeckerman(cl1, cl2);
		}

		public String toString() {
			return ID;
		}
	}
	
	/**
	 * Factory class returning objects of type MeilaHeckerman with swapped clusterings
	 */
	public static class RevFactory implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			// Swapping the clusterings gives the reverse direction, since the criterion is not
			// symmetric.
			return new MeilaHeckerman(cl2, cl1);
		}

		public String toString() {
			return ID + " rev";
		}
	}

}
