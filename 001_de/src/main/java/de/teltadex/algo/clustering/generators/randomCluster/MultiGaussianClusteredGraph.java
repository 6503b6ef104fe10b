package de.teltadex.algo.clustering.generators.randomCluster;

import de.teltadex.algo.clustering.generators.utils.PartitionGenerator;

import y.base.Graph;

/**
 * This class implements a graph with a partition according to
 * several normal distributions.
 * 
 */
public class MultiGaussianClusteredGraph extends RandomClusteredGraph {

	public MultiGaussianClusteredGraph(Graph g, int numberOfClusters, int[] gaussAverage, int[] gaussDeviation,
			double pIn, double pOut) {
		// The average and deviation arrays describe the Gaussian distributions the partition is
		// drawn from.
		super(g, PartitionGenerator.multiGaussPartition(numberOfClusters, gaussAverage, gaussDeviation), pIn, pOut);
	}

	@Override
	public String getID() {
		return "GaussianClusterGraph";
	}

}
