/*
 * Declares what the quotient adapter needs from a matrix of pairwise merge values: filling it,
 * updating it after a merge, switching it at the peak, and querying the best pair and single
 * entries.
 */
package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;

public interface GenericDeltaQMatrix {

	public void init(final Clustering cl, final ClusterAdjacencyMatrix adj,
			final FractionOfEdgeWeights frac, boolean weighted);

	public void merge(final Cluster c1, final Cluster c2,
			final Cluster combinedCluster);

	public void setPeakIsReached();

	public void recomputeForAll();
	
	public boolean isEmpty();
	
	public Cluster getMaximumCluster1();
	
	public Cluster getMaximumCluster2();
	
	public double getMaximumValue(); 
	
	public double getValue(final Cluster c1, final Cluster c2);
}
