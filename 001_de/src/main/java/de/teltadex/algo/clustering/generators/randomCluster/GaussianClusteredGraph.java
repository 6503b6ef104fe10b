package de.teltadex.algo.clustering.generators.randomCluster;

import de.teltadex.algo.clustering.generators.utils.PartitionGenerator;

import y.base.Graph;

/**
 * This class implements a graph with <i>n</i> nodes and a partition with a
 * normal distribution.
 * 
 */
public class GaussianClusteredGraph extends RandomClusteredGraph {

	public GaussianClusteredGraph(Graph g, int nodes, double pIn, double pOut) {
		// The partition sizes are drawn from a Gaussian distribution; the edges are built by the
		// superclass.
		super(g, PartitionGenerator.standardGaussPartition(nodes), pIn, pOut);
	}

	@Override
	public String getID() {
		return "GaussianClusterGraph";
	}
}
