/*
 * Caches three figures of the clustering (node-share entropy, edge-share entropy and a failure
 * edge count) and recomputes all of them lazily on the next getter call after an event clears the
 * valid flag.
 */
package de.teltadex.algo.clustering;

import de.teltadex.algo.util.GYCursor;

import y.base.Graph;

final class ClusterSizeListener extends DefaultListener {

	private boolean valid = false;
	private int failureEdgeCount = 0; 
	private double entropy = 0;
	private double edgeEntropy = 0;
	
	ClusterSizeListener(Clustering clustering) {
		super(clustering);
	}
	
	//special policy for this listener:
	//it'll update itself
	final private void validate() {
		if (valid) return;
		Graph graph = clustering.getGraph();
		failureEdgeCount = 0;	
		entropy = 0;
		edgeEntropy = 0;
		for (GYCursor<Cluster> cc = clustering.clusters(); cc.ok(); cc.next()) {
			Cluster c = cc.active();
			double p = (double) c.size() / graph.N();
			// Border edges count once and inner edges twice, over twice the edge count.
			double pe = (double) (clustering.getBorderEdgeCount(c)+2*clustering.getInnerEdgeCount(c)) / (2*graph.E());
			// zero shares are skipped as 0 * log 0 counts as 0
			if (p != 0) entropy -= p*Math.log(p)/Math.log(2);
			if (pe != 0) edgeEntropy -= pe*Math.log(pe)/Math.log(2);
			failureEdgeCount += c.size() * (c.size() - 1);
		}
		failureEdgeCount /= 2; //undirected
		// Pairs within clusters plus edges minus twice the inner edges: sizes 3 and 2 give (6+2)/2
		// = 4 pairs, and with 5 edges, 3 of them inner, the result is 4+5-6 = 3.
		failureEdgeCount += graph.edgeCount()-2*clustering.getInnerEdgeCount();
		valid = true;
	}
	
	protected void defaultEvent() {
		valid = false;
	}

	protected String id() {
		return "ClusterSizeListener";
	}

	protected void policyChanged(boolean policy) { }
	
	double getEdgeEntropy() {
		validate();
		return edgeEntropy;
	}
	
	double getEntropy() {
		validate();
		return entropy;
	}

	int getFailureEdgeCount() {
		validate();
		return failureEdgeCount;
	}

}
