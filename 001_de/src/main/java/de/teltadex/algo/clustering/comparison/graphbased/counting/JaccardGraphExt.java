/*
 * Scores two clusterings as 1 minus e11 over e11+e10+e01, using counts from a
 * ConnectedCountingPairSet; the nested Factory builds instances under the same name.
 */
package de.teltadex.algo.clustering.comparison.graphbased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConnectedCountingPairSet;

public class JaccardGraphExt implements Comparator{
	
	private static final String ID = "Jaccard (g)";
	
	ConnectedCountingPairSet ccps;
	
	public JaccardGraphExt(Clustering clustering1, Clustering clustering2){
		ccps = ConnectedCountingPairSet.getConnectedCountingPairSet(clustering1,clustering2);
	}
	
	

	public double getValue() {
		// Returns 0 before dividing when E00 equals the total of connected pairs; otherwise e11=2,
		// e10=1, e01=1 gives 1 - 2/4 = 0.5, with the double casts avoiding integer division.
		if(ccps.getNumberOfAllConnectedPairs() == ccps.getE00()) return 0;
		else return 1 - (double)ccps.getE11() / (double)(ccps.getE11() + ccps.getE10() + ccps.getE01());
	}

	@Override
	public String toString() {
		return ID;
	}

	public static class Factory implements ComparatorFactory{
		
		public Comparator getComparator(Clustering clustering1, Clustering clustering2) {
			return new JaccardGraphExt(clustering1,clustering2);
		}

		@Override
		public String toString() {
			return ID;
		}
		
	}
}
