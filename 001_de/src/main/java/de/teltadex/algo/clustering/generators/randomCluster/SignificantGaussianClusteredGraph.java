package de.teltadex.algo.clustering.generators.randomCluster;

import de.teltadex.algo.clustering.generators.utils.PartitionGenerator;

import y.base.Graph;

/**
 * This class implements a graph with <i>n</i> nodes and a partition with a
 * normal distribution. The inter-cluster edge probability is chosen such that
 * <i>rho</i> is the expected ratio of inter-cluster to intra-cluster edges
 * of a node in a cluster of average size.
 * 
 */
public class SignificantGaussianClusteredGraph extends RandomClusteredGraph {

	public SignificantGaussianClusteredGraph(Graph g, int nodes, double pIn, double rho) {
		super(g);
		int[] partition = PartitionGenerator.standardGaussPartition(nodes);
		// pOut is chosen so a node in an average-size cluster expects rho times as many outside
		// edges as inside ones. Example: 200 nodes in 4 clusters, pIn 0.3, rho 0.2 gives
		// 0.2*0.3*49/150 ≈ 0.0196.
		double pOutLocal = rho*pIn*(((double)nodes / (double)partition.length) - 1) / (nodes - ((double)nodes / (double)partition.length));
		createGraph(partition, pIn, pOutLocal);
	}

	@Override
	public String getID() {
		return "SignificantGaussianClusterGraph";
	}
}
