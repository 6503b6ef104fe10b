package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;
import de.teltadex.algo.util.GYCursor;

import y.base.Edge;
import y.base.EdgeCursor;

/**
 * Abstract class to be extended to implement a Performance calculation.
 * This class offers two methods <code>weightPerformance</code> and <code>unweightedPerformance</code>.
 * Both calculations of Performance could be parameterized.
 * 
 *
 */
public abstract class Performance extends ClusteringReference implements Index {

	/**
	 * Access the max weight of all Edges
	 * @return maximum edge weight
	 */
	public double getMaxWeight() {
		// Holds 0 when the graph has no edges or every weight is at most 0, since the scan starts
		// from 0. Scanned when asked, so later weight changes of the graph are taken in.
		double maxWeight = 0;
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
		return maxWeight;
	}
	
	/**
	 * Constructs a new Performance Calculation class.
	 * 
	 * @param clustering
	 */
	protected Performance( Clustering clustering)
	{
		super(clustering);
	}
	
	/**
	 * Calculates the weight version of Performance
	 * 
	 * @param m Factor scaling the risk of dividing the weight between random pairs of nodes.
	 * @param theta1 Factor giving the risk of dividing weights within clusters. 
	 * @param theta2 Factor giving the risk of dividing weights between clusters. 
	 * @return Performance for the Clustering of the current graph
	 */
	public double weightPerformance( double m, double theta1, double theta2 )
	{
		// Computes ((1 - theta1) * m * outerEdgeCount + theta1 * outerWeight - theta2 *
		// innerWeight), doubled when undirected.
		double result = 1.0;
		result -= theta1;
		result *= m;
		result *= clustering.getOuterEdgeCount();
		result += clustering.getOuterWeight() * theta1;
		result -= clustering.getInnerWeight() * theta2;
		
		// Undirected edges count once but stand for two ordered node pairs, so they are doubled to
		// match the n*(n-1) pair count.
		if( ! clustering.getInterpretation().isDirected())
		{
			result *= 2;
		}

		// add the proposed weight of all edges within the clusters
		// Weight of the edge plus the proposed weight of all edges of the cluster times m
		GYCursor<Cluster> cc = clustering.clusters();
		while( cc.ok())
		{
			Cluster c = cc.active();

			// add the proposed weight of all edges of the cluster
			result += c.size() * ( c.size() - 1 ) * m;
			
			cc.next();
		}
		
		// node count as long to avoid int overflow
		long n = clustering.getGraph().nodeCount();
		// With m = 0 (no positive edge weight), or with n of 0 or 1, the divisor is 0 and the
		// result is NaN or infinite.
		return 1.0 - result / (n * (n-1) * m);
	}
	
	/**
	 * Calculates the unweighted version of Performance
	 
	 * @param theta2 Factor giving the risk of dividing weights between clusters. 
	 * @return Performance for the Clustering of the current graph
	 */
	public double unweightedPerformance( double theta2 )
	{
		// For theta2 = 1, e.g. 4 outer and 3 inner edges undirected, this gives (4 - 3) * 2 = 2
		// before cluster pairs are added.
		double result = clustering.getOuterEdgeCount() - clustering.getInnerEdgeCount() * theta2;
		
		if( ! clustering.getInterpretation().isDirected())
		{
			result *= 2;
		}

		// add the number of possible edges within the clusters
		GYCursor<Cluster> cc = clustering.clusters();
		while( cc.ok())
		{
			Cluster c = cc.active();

			// add the number of possible edges of the cluster
			result += c.size() * ( c.size() - 1 );
			
			cc.next();
		}
		
		// node count as long to avoid int overflow
		long n = clustering.getGraph().nodeCount();
		// For n below 2 the divisor is 0 and the result is NaN or infinite.
		return 1.0 - result / (n * (n-1));
	}
}
