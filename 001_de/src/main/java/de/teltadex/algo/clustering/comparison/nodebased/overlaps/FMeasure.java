package de.teltadex.algo.clustering.comparison.nodebased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

/**
 * Computes the F-Measure distance between two clusterings.
 * 
 * For two clusters C_i and C_j the F-measure is
 * F(C_i, C_j) = 2 * |C_i \cap C_j| / (|C_i| + |C_j|),
 * where |C_i \cap C_j| is taken from the <code>ConfusionMatrix</code>.
 * 
 * The overall value is
 * F(C1, C2) = 1 - \sum_{C_i \in C1} (|C_i| * max_{C_j \in C2}(F(C_i, C_j))) / n,
 * where n is the number of nodes of the graph. It lies in [0,1].
 */
public class FMeasure implements Comparator {

	/**
	 * ID of this module
	 */
	private final static String ID = "F-Measure";

	ConfusionMatrix cm;
	Clustering cl1;
	Clustering cl2;

	/**
	 * Creates an FMeasure object and calculates the confusion matrix between
	 * <code>cl1</code> and <code>cl2</code>.
	 * Note that order matters!
	 * 
	 * @param cl1
	 * @param cl2
	 */
	public FMeasure(Clustering cl1, Clustering cl2) {
		// The confusion matrix is built once here, so later changes to either clustering are not
		// reflected in getValue().
		cm = ConfusionMatrix.getConfusionMatrix(cl1, cl2);
		this.cl1 = cl1;
		this.cl2 = cl2;
	}

	
	public double getValue() {

		// first iterate over each cluster of cl1
		GYCursor<Cluster> cc1 = cl1.clusters();
		// sum over all clusters
		double sum = 0;
		while (cc1.ok()) {
			Cluster c1 = cc1.active();
			// now iterate over each cluster of cl2
			double max = 0;
			int cl1size = c1.size();
			GYCursor<Cluster> cc2 = cl2.clusters();
			while (cc2.ok()) {
				Cluster c2 = cc2.active();
				// The factor 2 is applied before the int-to-double division, so the ratio stays
				// fractional; e.g. overlap 3, sizes 4 and 6 give 6 / 10 = 0.6.
				double f_ci_cj = 2*cm.getIntersectionCardinality(c1, c2);
				f_ci_cj /= (cl1size + c2.size());
				// Max starts at 0, so a cluster that overlaps nothing in cl2 contributes 0 to the
				// sum.
				if (f_ci_cj > max) {
					max = f_ci_cj;
				}
				cc2.next();
			}
			// Weighting by the size of c1 makes large clusters dominate; the sum divided by n
			// stays in [0,1] only if every node lies in exactly one cluster of cl1.
			sum += (cl1size * max);
			cc1.next();
		}

		// Normalization uses the node count of cl1's graph, so an empty graph divides by zero and
		// returns NaN or an infinity.
		return 1 - sum / cl1.getGraph().N();
	}

	/**
	 * Returns the name of this Module
	 */
	public String toString() {
		return ID;
	}

	/**
	 * Factory class returning objects of type FMeasure
	 */
	public static class Factory implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			return new FMeasure(cl1, cl2);
		}

		public String toString() {
			return ID;
		}
	}
	
	/**
	 * Factory class returning objects of type FMeasure with swapped clusterings
	 */
	public static class RevFactory implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			// Swapping the arguments changes the result, because the maximum is taken over cl2 for
			// each cluster of cl1.
			return new FMeasure(cl2, cl1);
		}

		public String toString() {
			return ID + " rev";
		}
	}

}
