package de.teltadex.algo.clustering.index.exspectation;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;
import de.teltadex.algo.clustering.index.Index;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.clustering.index.PerformanceConventional;
import de.teltadex.algo.util.GYCursor;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.NodeCursor;

/**
 * Class to calculate an expected Performance index.
 * 
 */
public final class EPerformance extends ClusteringReference implements Index {

	static final String INDEX_ID = "Performance_Expectation";
	
	Index performance;
	
	/**
	 * Access the max weight of all Edges
	 * @return maximum edge weight
	 */
	public double getMaxWeight() {
		return maxWeight;
	}
	
	double maxWeight = 0;
	
	EPerformance( Clustering clustering)
	{
		super(clustering);
		
		// inner index value
		performance = (new PerformanceConventional.Factory()).getIndex(clustering);
				
		maxWeight = 0;
		EdgeCursor ec = clustering.getGraph().edges();
		while( ec.ok())
		{
			Edge anEdge = ec.edge();
			double weight = clustering.getInterpretation().getWeight(anEdge);
			if( maxWeight < weight)
			{
				maxWeight = weight;
			}
			ec.next();
		}
	}
	
	/**
	 * Method to calculate the weighted expectation of performance
	 * 
	 * @param M scaling factor
	 * @return Performance expectation
	 */
	public double weightEPerformance( double M )
	{
		double totalWeight = getClustering().getOverAllWeight();
		int N = clustering.getInterpretation().getGraph().N();

		double result = 0.0,
		  currentWi = 0.0,
		  currentWv = 0.0,
		  sumOne = 0.0,
		  sumTwo = 0.0;
		
		EdgeCursor ec;
		NodeCursor nc;
		Cluster currentCluster;
		
		GYCursor<Cluster> cc = clustering.clusters();
		while( cc.ok())
		{
			currentCluster = cc.active();
			
			//calculate weight of cluster
			currentWi = 0;
			nc = currentCluster.members();
			while( nc.ok())
			{
				currentWv = 0;
				// Sums weights over all edges at the node, so an edge inside the cluster is
				// counted at both ends.
				ec = nc.node().edges();
				while( ec.ok())
				{
					//add edge weight to node weight!
					currentWv += clustering.getInterpretation().getWeight( ec.edge());
					ec.next();
				}
				
				//add node weight to cluster weight!
				currentWi += currentWv;
				nc.next();
			}
			sumOne += currentWi*currentWi;
			sumTwo += currentCluster.size() * currentCluster.size();
			cc.next();
		}
		
		// Combines squared cluster weights over total weight with M times the pairs across
		// clusters (N*N minus squared sizes) less twice the total weight.
		result = ( sumOne / totalWeight + M*(N*N - sumTwo) - 2*totalWeight );
		// Divides by M ordered pairs N*(N-1); M of 0 or N below 2 makes the result NaN or
		// infinite.
		result /=  M*N*(N-1);
		return result;	
	}

	/**
	 * Method to get the unweighted expectation of performance
	 * 
	 * @return expectation of performance
	 */
	public double unweightedEPerformance()
	{
		int E = getClustering().getOuterEdgeCount() + getClustering().getInnerEdgeCount();
		int N = clustering.getInterpretation().getGraph().N();
		
		double result = 0.0,
		  currentAi = 0.0, 
		  currentBi = 0.0;
		
		Cluster currentCluster;		
		NodeCursor nc;
		
		GYCursor<Cluster> cc = clustering.clusters();
		while( cc.ok())
		{
			currentCluster = cc.active();
			
			currentAi = 0;
			currentBi = 0;
			nc = currentCluster.members();
			while( nc.ok())
			{
				// Degree sums the node's edge ends, giving the cluster's total end count as in the
				// weighted version.
				currentAi += nc.node().degree();
				currentBi ++;
				nc.next();
			}
			
			// Only the squared end counts are scaled by E, as in the weighted version; zero edges
			// make this division produce NaN or infinity.
			result += currentAi * currentAi / E;
			result -= currentBi * currentBi;
			cc.next();
		}
		
		result = ((result -2*E + N*N) );
		// N*(N-1) is evaluated in int arithmetic and overflows for N above about 46341.
		result /= (N*(N-1));
		return result;
	}
	
	/* (non-Javadoc)
	 * @see Index#getValue()
	 */
	public double getValue( double x ) {
		return weightEPerformance( x );
	}

	public double getUnweightedValue() {
		return unweightedEPerformance();
	}
	
	public double getValue()
	{
		// Uses the maximum edge weight as scale, matching PerformanceConventional so the two
		// values are comparable in a Significance.
		return getValue( getMaxWeight());
	}
	
	public static class Factory implements IndexFactory
	{
		/* (non-Javadoc)
		 * @see IndexFactory#getIndex(Clustering)
		 */
		public Index getIndex(Clustering clustering) {
			return new EPerformance( clustering);
		}
		
		public String toString()
		{
			return EPerformance.INDEX_ID;
		}
	}
	
	public String toString()
	{
		return EPerformance.INDEX_ID;
	}
}
