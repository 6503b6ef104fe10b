package de.teltadex.algo.clustering.algorithms.newman.util;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.util.GYCursor;

import java.util.HashMap;
import java.util.Map;

import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;

/**
 * Provides a datastructure for handling the fraction between the sum of the edge weights of a cluster and the
 * sum of the edge weigths of a graph.
 * <p>
 * Calculating the sum of the edge weights of a graph and a given cluster is in O(number of edges). The datastructure
 * provided by this class allows lookups in O(1) for the fraction of the sum of edge weights of a cluster and the
 * sum of edge weights of a graph after the initialisation in (number of clusters). Merges update the datastructure
 * in O(1).
 * </p>
 */
public class FractionOfEdgeWeights {

	/** map containing the weight fraction for each cluster **/
	Map<Cluster, Double> fracOfClusterDeg;

	/** interpretation of the graph */
	GraphInterpretation graphInt;

	/** initializes the FractionOfEdgeWeights Matrix for the given {@link Clustering}.**/
	public void init(Clustering cl, boolean weighted) {
		Graph graph = cl.getGraph();
		int n = graph.N();
		graphInt = cl.getInterpretation();
		fracOfClusterDeg = new HashMap<Cluster, Double>(n);

		// the degree sum of the graph is the sum of the sums of the individual nodes
		double degreeSum = 2 * (weighted ? graphInt.getEdgeWeightSum() : graph
				.E());
		GYCursor<Cluster> cc = cl.clusters();
		while (cc.ok()) {
			Cluster currentCl = cc.active();
			// the degree of the current cluster is the sum of the degrees of the nodes of current cluster
			double clusterDegree = 0;
			NodeCursor nc = currentCl.members();
			while (nc.ok()) {
				// In the weighted case a node's degree is the sum of the weights of its edges.
				double nodeDegree = weighted ? weightOf(nc.node())
						: nc.node().degree();
				clusterDegree += nodeDegree;
				nc.next();
			}
			// A graph with no edges gives a degree sum of 0 and so an infinite or NaN fraction.
			fracOfClusterDeg.put(currentCl, clusterDegree / degreeSum);
			cc.next();
		}
	}

	/** calculates the weight of an {@link Node} in $O(number of edges)$ **/
	private double weightOf(Node anode) {
		double weight = 0;
		EdgeCursor ec = anode.edges();
		while (ec.ok()) {
			weight += graphInt.getWeight(ec.edge());
			ec.next();
		}
		return weight;
	}

	/**
	 * 
	 * @param cl
	 *            {@link Cluster} whose weight fraction should be returned.
	 * @return the weight fraction of the {@link Cluster} cl in $O(1)$
	 */
	public double weightFracOf(Cluster cl) {
		// Throws on a cluster that has no entry, such as one already merged away.
		return fracOfClusterDeg.get(cl).doubleValue();
	}

	/**
	 * Performs a merge operation on the FractionOfWeights
	 * 
	 * @param c1
	 *            First {@link Cluster} to be merged.
	 * @param c2
	 *            Second {@link Cluster} to be merged.
	 * @param combinedCluster
	 *            The resulting {@link Cluster}.
	 */
	public void merge(Cluster c1, Cluster c2, Cluster combinedCluster) {
		// Fractions add up under a merge because the degree sum of the graph stays the same; 0.25
		// and 0.125 give 0.375.
		double newFrac = fracOfClusterDeg.get(c1).doubleValue()
				+ fracOfClusterDeg.get(c2).doubleValue();
		fracOfClusterDeg.remove(c1);
		fracOfClusterDeg.remove(c2);
		// c1 and c2 are removed, so later lookups must use combinedCluster.
		fracOfClusterDeg.put(combinedCluster, newFrac);
	}
}
