/*
 * Scores two clusterings as the share of connected pairs counted in e01 or e10, taken from a
 * ConnectedCountingPairSet; the nested Factory builds instances under the same name.
 */
package de.teltadex.algo.clustering.comparison.graphbased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConnectedCountingPairSet;

public class RandGraphExt implements Comparator{
	
	private static final String ID = "Rand (g)";
	
	ConnectedCountingPairSet ccps;
	
	public RandGraphExt(Clustering clustering1, Clustering clustering2){
		ccps = ConnectedCountingPairSet.getConnectedCountingPairSet(clustering1,clustering2);
	}
	
	

	public double getValue() {
		
		// For example e01=1 and e10=2 out of 10 pairs gives 0.3; because of the double cast, a
		// total of 0 yields NaN or Infinity, not an exception.
		return (double)(ccps.getE01() + ccps.getE10())/ccps.getNumberOfAllConnectedPairs();
	}

	@Override
	public String toString() {
		return ID;
	}

	public static class Factory implements ComparatorFactory{
		
		public Comparator getComparator(Clustering clustering1, Clustering clustering2) {
			return new RandGraphExt(clustering1,clustering2);
		}

		@Override
		public String toString() {
			return ID;
		}
		
	}
}
