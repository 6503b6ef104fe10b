package de.teltadex.algo.clustering.comparison.nodebased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

/**
 * Calculates the vanDongen norm for two clusterings. 
 * 
 * The vanDongen norm between two clusterings C_1, C_2 of 
 * the same graph G and with the confusion matrix CM(C_1, C_2)
 * is computed as
 *  $$ VD(C_1, C_2) = 2n - \sum_{c_i \in C_1} (max_{c'_j \in C2} |c_i \cap c'_j|) - \sum_{c_j' \in C_2} (max_{c_i \in C_1} |c_i \cap c'_j| ), $$
 *  where n is the total number of nodes in G.
 *    
 * VD is normalized as VD(C_1, C_2) / 2*n  
 */
public class vanDongen implements Comparator {

	
	/**
	 * ID of this module
	 */
	private final static String ID = "van Dongen norm";
	
	ConfusionMatrix cm;
	Clustering cl1;
	Clustering cl2;
	
	/**
	 * Calculates confusion table 
	 * @param cl1
	 * @param cl2
	 */
	public vanDongen(Clustering cl1, Clustering cl2){
		this.cm = ConfusionMatrix.getConfusionMatrix(cl1, cl2);
		this.cl1 = cl1;
		this.cl2 = cl2;
	}
	
	/**
	 * Returns the non-normalized value of the vanDongen norm
	 * @return 2n minus the summed maximum overlaps of both clusterings
	 */
	public double getNonNormalizedValue(){
		int sum1 = 0;
		int sum2 = 0;
		GYCursor<Cluster> cc =  cl1.clusters();
		while (cc.ok()){
			Cluster c = cc.active();
			// For clusters of cl1, the maximum is taken against the clusters of cl2.
			sum1 += cm.getMaximumIntersectionToCluster(c);
			cc.next();
		}
		GYCursor<Cluster> cc1 =  cl2.clusters();
		while (cc1.ok()){
			Cluster c = cc1.active();
			// For clusters of cl2, the same lookup is assumed to use the row for the cl1 clusters,
			// which makes the norm symmetric.
			sum2 += cm.getMaximumIntersectionToCluster(c);
			cc1.next();
		}
		// The int sums are subtracted in int arithmetic and widened to double only on return.
		return 2*cl1.getGraph().N() - sum1 - sum2;
	}
	
	
	public double getValue() {
		// The divisor is an int, but the numerator is a double, so the division is fractional;
		// e.g. 6 / (2*10) = 0.3.
		return this.getNonNormalizedValue() / (2*cl1.getGraph().N());
	}
	
	
	/**
	 * Returns the name of this Module
	 */
	public String toString() {
		return ID;
	}
	
	
	/**
	 * Factory class returning objects of type vanDongen
	 */
	public static class Factory implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			return new vanDongen(cl1, cl2);
		}

		public String toString() {
			return ID;
		}
	}
	


}
