package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;

/**
 * Modularity index, the coverage minus its expected value.
 *
 */
public class Modularity extends Significance{
	
	/**
	 * The modularity ID
	 */
	public static String ID = "Modularity";
	
	/**
	 * The modularity factory
	 *
	 */
	public static class Factory implements IndexFactory {

		public Index getIndex(Clustering cl) {
			// Each call creates a new instance; no registered instance is reused.
			return new Modularity(cl);
		}
		
		public String toString() {
			return ID;
		}
	}
	
	Modularity(Clustering cl){
		// Coverage combined with the sub operation of Significance.
		super(cl, Significance.Indizes.coverage, OperationIndex.Operations.sub);
	}
	
	public String toString(){
		return ID;
	}
}
