/*
 * A random clustered graph whose cluster sizes come from generatePermutationPartition(nodes,
 * maxSize, 1), with edges drawn with probability pIn inside clusters and pOut between them.
 */
package de.teltadex.algo.clustering.generators.randomCluster;

import de.teltadex.algo.clustering.generators.utils.PartitionGenerator;

import y.base.Graph;

public class DongenClusteredGraph extends RandomClusteredGraph {

	public DongenClusteredGraph(Graph g, int nodes, int maxSize, double pIn,
			double pOut) {
		super(g, PartitionGenerator.generatePermutationPartition(nodes, maxSize, 1), pIn, pOut);
	}

	@Override
	public String getID() {
		return "DongenClusterGraph";
	}
}
