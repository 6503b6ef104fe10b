package de.teltadex.algo.generator.standalone.graph;

import java.util.ArrayList;

/**
 * DCRGraph: dynamic clustered random graph. Nodes carry the pair (cluster id, reference cluster id);
 * a pair of nodes in the same cluster is joined with that cluster's p_in, any other pair with p_out.
 */
public class DCRGraph {

	/*
	 * data fields
	 */
	NodeArray nodes;
	ArrayList<InternalCluster> clusters;	//indexed by cluster id
	double p_out;

	public DCRGraph(NodeArray nodes, ArrayList<InternalCluster> clusters, double p_out) {
		this.nodes = nodes;
		this.clusters = clusters;
		this.p_out = p_out;
	}

	public Node getNodeById(int id) {
		return nodes.getNodeById(id);
	}

	/**
	 * @return p_in of the common cluster of u and v, p_out if they lie in different clusters.
	 */
	public double getEdgeProbability(Node u, Node v) {
		// x is the cluster id; it is compared with equals, not ==, since boxed Integers outside
		// the cache are distinct objects.
		if (u.data.x.equals(v.data.x)) {
			// clusters needs an entry for every cluster id in use, or get throws.
			return clusters.get(u.data.x).p_in;
		}
		return p_out;
	}
}
