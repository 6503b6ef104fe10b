package de.teltadex.algo.clustering.generators.randomCluster;

import de.teltadex.algo.clustering.generators.ClusteredGraph;

import java.util.Random;

import y.base.Graph;
import y.base.Node;

/**
 * This class implements a graph with a <i>k</i><SUB>0</SUB>, ..., <i>k
 * </i><SUB>n</SUB> nodes where <i>p<SUB>in</SUB></i> is the edge probability
 * for edges where both nodes are in the same cluster and <i>p<SUB>out</SUB></i>
 * is the edge probability for edges between different clusters.
 * 
 */
public class RandomClusteredGraph extends ClusteredGraph {

	protected int[] clusterSizes = null;

	protected double pIn;

	protected double pOut;

	private Random random = new Random();

	public RandomClusteredGraph(Graph g, int[] clusterSizes, double pIn,
			double pOut) {
		super(g);
		createGraph(clusterSizes, pIn, pOut);
	}

	/**
	 * Leaves the graph empty so a subclass can compute its parameters before calling createGraph.
	 */
	RandomClusteredGraph(Graph g) {
		super(g);
	}

	// write the actual graph into the underlying graph
	protected void createGraph(int[] clusterSizes, double pIn, double pOut) {

		this.clusterSizes = clusterSizes;
		this.pIn = pIn;
		this.pOut = pOut;

		// calc nodenumber
		int nodeCount = 0;
		for (int i = 0; i < clusterSizes.length; i++) {
			// Non-positive sizes add no nodes, and the loop below creates none for them.
			if (clusterSizes[i] > 0)
				nodeCount += clusterSizes[i];
		}

		/*
		 * tmpNodes[i] is the node with index i, the node numbers are used for
		 * internal edge creation
		 */
		Node[] tmpNodes = new Node[nodeCount];

		// index counter
		int nodeIndex = 0;

		// geometric skipping: the next edge partner is found by a random jump
		final double rOut;
		final int wOutMax;
		// With pOut 0 the start offset is so negative that it never becomes non-negative, so no
		// inter-cluster edges are made.
		if (pOut == 0.0) {
			rOut = 1.0;
			wOutMax = Integer.MIN_VALUE;
		} else if (pOut == 1.0) {
			rOut = 0.0;
			wOutMax = -1;
		} else {
			rOut = 1.0 / Math.log(1.0 - pOut);
			// Geometric skip: floor(log(U)/log(1-p)) is the number of non-edges before the next
			// edge.
			wOutMax = (int) (1.0 - rOut * Math.log(random.nextDouble())) - 1;
		}
		int wOut = wOutMax;

		final double rIn;
		final int wInMax;
		if (pIn == 0.0) {
			rIn = 1.0;
			// With pIn 0 the offset never drops below i, so no intra-cluster edges are made.
			wInMax = Integer.MAX_VALUE;
		} else if (pIn == 1.0) {
			rIn = 0.0;
			wInMax = 0;
		} else {
			rIn = 1.0 / Math.log(1.0 - pIn);
			wInMax = (int) (rIn * Math.log(random.nextDouble()));
		}
		int wIn = wInMax;

		Graph graph = getGraph();
		for (int clusterNumber = 0; clusterNumber < clusterSizes.length; clusterNumber++) {
			for (int i = 0; i < clusterSizes[clusterNumber]; i++) {
				tmpNodes[nodeIndex] = graph.createNode();
				// connect to earlier nodes of the same cluster
				for (; wIn < i; wIn += 1 + (int) (rIn * Math.log(random
						.nextDouble()))) {
					graph.createEdge(tmpNodes[nodeIndex], (tmpNodes[nodeIndex
							- i + wIn]));
				}
				wIn -= i;

				// connect to nodes of earlier clusters
				if (wOut < 0)
					wOut += nodeIndex - i;
				for (; wOut >= 0; wOut -= 1 + (int) (rOut * Math.log(random
						.nextDouble()))) {
					graph.createEdge(tmpNodes[nodeIndex], (tmpNodes[wOut]));
				}

				nodeIndex++;
			}

			// Each finished cluster takes the nodes created so far that are not yet clustered.
			if (this.poolSize() > 0)
				this.newCluster(this.poolNodes());
		}
	}

	public String getID() {
		return "RandomClusterGraphGenerator";
	}

}
