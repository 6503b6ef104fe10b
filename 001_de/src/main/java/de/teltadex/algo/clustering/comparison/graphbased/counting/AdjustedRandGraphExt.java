package de.teltadex.algo.clustering.comparison.graphbased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.ConnectedCountingPairSet;

/**
 * Returns 1 minus the adjusted Rand index over the connected pairs.
 */
public class AdjustedRandGraphExt implements Comparator{
	
	private static final String ID = "adjusted Rand (g)";
	
	ConnectedCountingPairSet ccps;
	
	public AdjustedRandGraphExt(Clustering clustering1, Clustering clustering2){
		ccps = ConnectedCountingPairSet.getConnectedCountingPairSet(clustering1,clustering2);
	}
	
	

	public double getValue() {
		double t1 = ccps.getE11() + ccps.getE10();
		double t2 = ccps.getE11() + ccps.getE01();
		// This is the expected e11 under chance; for t1 = 4, t2 = 6 and 12 pairs it is 2.
		double t3 = t1*t2/ccps.getNumberOfAllConnectedPairs();
		// A zero denominator only occurs when both clusterings agree on every edge (all intra-cluster
		// in both, or all inter-cluster in both), so it is reported as 0 instead of dividing by zero.
		if((0.5*(t1 + t2) - t3) == 0) return 0;
		else return 1-((ccps.getE11()-t3)/(0.5*(t1 + t2) - t3));
	}

	@Override
	public String toString() {
		return ID;
	}

	public static class Factory implements ComparatorFactory{
		
		public Comparator getComparator(Clustering clustering1, Clustering clustering2) {
			return new AdjustedRandGraphExt(clustering1,clustering2);
		}

		@Override
		public String toString() {
			return ID;
		}
		
	}
}
