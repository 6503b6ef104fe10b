package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;

/**
 * The coverage is a simple calculation based on the
 * overall weight. No listeners other than the ones from the
 * default class are needed.
 * 
 *
 */
public final class Coverage
extends ClusteringReference
implements Index{

	static final String INDEX_ID = "Coverage";
	
	/**
	 * Constructs an Index using the given clustering as
	 * an underlying reference
	 * @param clustering the underlying clustering
	 */
	Coverage(Clustering clustering){
		super(clustering);
	}

	
	/**
	 * Returns the coverage value for the 
	 * relative coverage map
	 */
	public double getValue() {
		// One minus the share of weight on edges between clusters; for example, an outer weight of
		// 2 out of 10 gives 0.8.
		return 1.0d - (clustering.getOuterWeight() / 
				clustering.getOverAllWeight());
	}

	/**
	 * Returns the unweighted coverage value for the 
	 * relative coverage map
	 */
	public double getUnweightedValue() {
		// The cast avoids integer division; for example, 6 inner edges out of 8 give 0.75.
		return clustering.getInnerEdgeCount() / (double) clustering.getGraph().edgeCount();
	}
	
	public String toString() {
		return INDEX_ID;
	}
	
	/**
	 *  Factory creating a new coverage index
	 *
	 */
	public static class Factory implements IndexFactory{
		public Index getIndex(Clustering cl) {
			return new Coverage(cl);
		}
		
		public String toString(){
			return Coverage.INDEX_ID;
		}
	}
}
