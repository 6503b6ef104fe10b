package de.teltadex.algo.clustering.generators.randomCluster;

import de.teltadex.algo.clustering.generators.utils.PartitionGenerator;

import y.base.Graph;

/**
 * This class implements a random clustered graph with a given number of
 * clusters whose sizes lie between a minimum and a maximum.
 * 
 */
public class EquiPartitionClusteredGraph extends RandomClusteredGraph {
	
	public EquiPartitionClusteredGraph(Graph g, int numberOfClusters, int minSize, int maxSize, double pIn, double pOut) {
		// The node total is the sum of the generated sizes, each between minSize and maxSize.
		super(g, PartitionGenerator.equiPartition(numberOfClusters, minSize, maxSize), pIn, pOut);
	}

	@Override
	public String getID() {
		return "EquiPartitionClusterGraph";
	}
}
