/*
 * Marks every member of the clusters that hold a changed edge's two endpoints, collecting them in
 * the inherited nodes set whenever that edge is created, removed or reweighted. Node removal only
 * drops the node from that set, and cluster events are ignored.
 */
package de.teltadex.algo.dynclustering.update;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class BreakUpStrategy extends SubsetStrategy {

	@Override
	public void onEdgeCreation(Edge uv) {
		markClusters(uv);
	}

	@Override
	public void onEdgeRemoval(Edge uv) {
		markClusters(uv);
	}

	@Override
	public void onNodeCreation(Node u) {
	}

	@Override
	public void onNodeRemoval(Node u) {
		// just make sure to remove the node
		if(nodes.contains(u)) {
			nodes.remove(u);			
		}
	}

	/**
	 * Reads the clustering from algo, so initialize must have run first. An endpoint whose cluster
	 * is null adds nothing, and when both endpoints share a cluster its members end up in the set
	 * once.
	 */
	protected void markClusters(Edge uv) {
		Node u = uv.source();
		Node v = uv.target();

		Clustering zeta = algo.getClustering();
		Cluster C0, C1;
		C0 = zeta.getCluster(u);
		C1 = zeta.getCluster(v);

		if(C0 != null) {
			NodeCursor nc = C0.members();
			while(nc.ok()) {
				Node node = nc.node();
				nodes.add(node);
				nc.next();
			}
		}

		if(C1 != null) {
			NodeCursor nc = C1.members();
			while(nc.ok()) {
				nodes.add(nc.node());
				nc.next();
			}
			return;
		}
	}

	@Override
	public String id() {
		return "BreakUp";
	}

	@Override
	public void onMerge(Cluster c1, Cluster c2) {
		;
	}

	@Override
	public void onSplit(Cluster a, Cluster b) {
		;
	}

	@Override
	public void onWeightChange(Edge uv, double oldW, double newW) {
		markClusters(uv);
	}

	
private static final String NAME = "BreakUp";
}
