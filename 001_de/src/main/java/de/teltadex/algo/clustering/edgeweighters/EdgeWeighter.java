package de.teltadex.algo.clustering.edgeweighters;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.WeightedGraph;
import de.teltadex.algo.util.GYCursor;

import y.base.EdgeMap;
import y.base.Graph;

/**
 * Provides possibility to make a weighting on the Edges
 *
 */

public abstract class EdgeWeighter {
	
	/**
	 * Changes the edges of the underlying graph to the EdgeMap retuned by <code>changeEdges()</code>.
	 * On this new graph it makes a clustering with the same clusters
	 * as <code>cl</code>
	 * @param cl
	 * @return Returns a new clustering with the graph with edge weights calculated by <code>changeEdges()</code>
	 */
	public final Clustering changeWeightsOnClustering(Clustering cl){
		Graph g = cl.getGraph();
		// The original graph object is shared; only the weight interpretation is new, so cl is
		// left unchanged.
		GraphInterpretation gi = new WeightedGraph(g, changeEdges(cl));
		Clustering result = new Clustering(g, gi);
		GYCursor<Cluster> cc = cl.clusters();
		while (cc.ok()){
			// Copying the clusters in cursor order keeps the same member sets in the new
			// clustering.
			result.newCluster((cc.active()).members());
			cc.next();
		}
		return result;
	}
	/**
	 * This function should be implemented in a sub class of the EdgeWeighter
	 * @param cl
	 * @return An EdgeMap with the new Weights
	 */
	public abstract EdgeMap changeEdges(Clustering cl);
	
}
