/*
 * Computes, for a clustering, the sum over clusters of the squared share of all edge ends that
 * fall in each cluster, using edge weights in getValue and edge counts in getUnweightedValue. The
 * nested Factory builds one instance per clustering, which lets Significance pair it with
 * Coverage.
 */
package de.teltadex.algo.clustering.index.exspectation;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;
import de.teltadex.algo.clustering.index.Index;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.util.GYCursor;

/**
 * Index class calculating the expected coverage.
 * 
 */ 
public final class ECoverage extends ClusteringReference implements Index {

	private final static String INDEX_ID = "ExspectedCoverage";
	
	protected ECoverage( Clustering clustering)
	{
		super(clustering);
	}

	/*
	 * (non-Javadoc)
	 * @see Object#toString()
	 */
	public String toString()
	{
		return INDEX_ID;
	}
	
	/* (non-Javadoc)
	 * @see Index#getValue()
	 */
	public double getValue() {
		double edgeEnds = 0;
		GYCursor<Cluster> cc = getClustering().clusters();
		while( cc.ok())
		{
			Cluster c = cc.active();

			// An inner edge gives the cluster both of its ends and a border edge gives one, so
			// helper is the cluster's weighted end total; inner weight 1 plus border weight 1
			// gives 3.
			double helper = 2 * clustering.getInnerWeight( c ) + clustering.getBorderWeight( c );
			edgeEnds += helper * helper;
			
			cc.next();
		}
		
		double edges = clustering.getOverAllWeight();
		
		// Dividing by (2W)^2 turns each cluster's end total into a squared fraction of all 2W
		// ends: two clusters of 3 ends with W = 3 give 18 / 36 = 0.5. A zero total weight makes
		// this NaN or infinite.
		return edgeEnds / ( 4 * edges * edges );
	}

	/* (non-Javadoc)
	 * @see Index#getUnweightedValue()
	 */
	public double getUnweightedValue() {
		double edgeEnds = 0;
		GYCursor<Cluster> cc = getClustering().clusters();
		while( cc.ok())
		{
			Cluster c = cc.active();

			// Same end total as in getValue, counting edges instead of summing weights.
			double helper = 2 * clustering.getInnerEdgeCount( c ) + clustering.getBorderEdgeCount( c );
			edgeEnds += helper * helper;
			
			cc.next();
		}
		
		double edges = clustering.getGraph().E();
		
		return edgeEnds / ( 4 * edges * edges );
	}

	public static class Factory implements IndexFactory
	{
		/* (non-Javadoc)
		 * @see IndexFactory#getIndex(Clustering)
		 */
		public Index getIndex(Clustering cl) {
			return new ECoverage( cl);
		}
		
		public String toString()
		{
			return ECoverage.INDEX_ID;
		}
	}
}
