/*
 * Marks every node that the traversal reaches within distance d of a changed edge's endpoints,
 * adding them to the inherited nodes set on edge creation, removal or weight change. Node removal
 * only drops the node from the set without descending further, and cluster events are ignored.
 */
package de.teltadex.algo.dynclustering.update;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.traversal.MultiSourceTraversal;

import java.util.HashSet;
import java.util.Set;

import y.base.Edge;
import y.base.Node;

public class NeighborhoodStrategy extends SubsetStrategy {

	protected MultiSourceTraversal traversal;
	protected int d;

	public NeighborhoodStrategy(MultiSourceTraversal traversal, int d) {
		this.traversal = traversal;
		this.d = d;
	}

	@Override
	public void onEdgeCreation(Edge uv) {
		markAlong(uv);
	}

	@Override
	public void onEdgeRemoval(Edge uv) {
		markAlong(uv);
	}

	@Override
	public void onNodeCreation(Node u) {
	}

	@Override
	public void onNodeRemoval(Node u) {
		// just make sure to remove the node,
		// and do not descend from there
		// because now, that the edges are gone,
		// the traversal of the neighborhood deeper might be different...
		if(nodes.contains(u)) {
			nodes.remove(u);			
		}
	}

	/**
	 * Resets the shared traversal and starts it from both endpoints as one source set, so a
	 * self-loop gives a single source. The loop ends when the traversal is exhausted or at the
	 * first node whose reported distance exceeds d, and nodes already marked are skipped.
	 */
	protected void markAlong(Edge uv) {
		traversal.reset();
		Set<Node> S = new HashSet<Node>();
		S.add(uv.source());
		S.add(uv.target());

		traversal.from(S);

		while(traversal.ok() && traversal.distance() <= d) {
			if(!nodes.contains(traversal.node())) {
				nodes.add(traversal.node());				
			}
			traversal.next();
		}
	}
	@Override
	public String id() {
		return new StringBuilder("Neighborhood(").
				append(traversal.toString()).
				append(",").
				append(d).
				append(")").
				toString();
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
		markAlong(uv);
	}

	
	private static final String NAME = "Neighborhood";
}
