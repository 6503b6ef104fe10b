/*
 * Scores two clusterings as 1 minus e11 over sqrt((e11+e10)(e11+e01)), using pair counts from a
 * ConnectedCountingPairSet; the nested Factory builds instances under the same name.
 */
package de.teltadex.algo.clustering.comparison.graphbased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConnectedCountingPairSet;

public class FowlkesMallowsGraphExt implements Comparator{
	
	private static final String ID = "Fowlkes-Mallows (g)";
	
	ConnectedCountingPairSet ccps;
	
	public FowlkesMallowsGraphExt(Clustering clustering1, Clustering clustering2){
		ccps = ConnectedCountingPairSet.getConnectedCountingPairSet(clustering1,clustering2);
	}
	

	public double getValue() {
		int e11 = ccps.getE11();
		int e10 = ccps.getE10();
		int e01 = ccps.getE01();
		// Either zero sum would make the square root zero, so this returns 1 when e11 is 0 and 0
		// otherwise, before any division.
		if((e11+e01 == 0) || (e11+e10 == 0)){
			if(e11==0) return 1;
			else return 0;
		}
		// Casting to double keeps the product from overflowing int; for example e11=6, e10=3,
		// e01=3 gives 1 - 6/9, about 0.33.
		return 1 - (e11 / Math.sqrt((double)(e11+e10)*(e11+e01)));
	}

	@Override
	public String toString() {
		return ID;
	}

	public static class Factory implements ComparatorFactory{
		
		public Comparator getComparator(Clustering clustering1, Clustering clustering2) {
			return new FowlkesMallowsGraphExt(clustering1,clustering2);
		}

		@Override
		public String toString() {
			return ID;
		}
		
	}
	
}
