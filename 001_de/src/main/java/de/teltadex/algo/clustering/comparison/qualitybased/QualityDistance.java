package de.teltadex.algo.clustering.comparison.qualitybased;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.clustering.index.Modularity;

/**
 * Distance between two clusterings based on the values of a quality index
 */

public class QualityDistance implements Comparator{
	Clustering cl1 = null;
	Clustering cl2 = null;
	IndexFactory quality = null;
	private static final String IDMOD  = "Absolute Modularity Distance";
	
	

	/**
	 * Constructs a QualityDistance by comparing the given factor on the given 
	 * clustering pair
	 * @param c1
	 * @param c2
	 * @param factor
	 */
	public QualityDistance(Clustering c1, Clustering c2, IndexFactory factor){
		cl1 = c1; 
		cl2 = c2; 
		// A factory is stored rather than an index, so getValue() builds a new index for each
		// clustering on every call.
		quality = factor;
	}



	/**
	 * Returns the absolute difference of the quality index values of both clusterings
	 */
	public double getValue() {
		double valueCl1 = quality.getIndex(cl1).getValue();
		double valueCl2 = quality.getIndex(cl2).getValue();
		// Being absolute, the result ignores which clustering scores higher and is 0 whenever both
		// quality values are equal.
		return Math.abs(valueCl1 - valueCl2);
	}
	
	
	
	/**
	 * FactoryModularity class returning objects of type QualityDistance using the
	 * Modularity as quality index
	 */
	public static class FactoryModularity implements ComparatorFactory {
		public Comparator getComparator(Clustering cl1, Clustering cl2) {
			return new QualityDistance(cl1, cl2, new Modularity.Factory());
		}
		
		public String toString() {
			return IDMOD;
		}
	}
	
}
