package de.teltadex.algo.dynclustering.update;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.traversal.MultiSourceTraversal;

import java.util.HashSet;
import java.util.Set;

import y.base.Edge;
import y.base.Node;

/**
 * Marks at most k nodes reached by the traversal from both endpoints of a changed edge.
 */
public class BoundedNeighborhoodStrategy extends SubsetStrategy {

	protected MultiSourceTraversal traversal;
	protected int k;

	public BoundedNeighborhoodStrategy(MultiSourceTraversal traversal, int k) {
		this.traversal = traversal;
		this.k = k;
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
		;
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
	
	protected void markAlong(Edge uv) {
		// The traversal object is shared between calls, so it is reset before each new start.
		traversal.reset();
		Set<Node> S = new HashSet<Node>();
		// For a self-loop the set holds one node, so the traversal starts from a single source.
		S.add(uv.source());
		S.add(uv.target());

		dynGraph.t();
		traversal.from(S);

		// mark at most k nodes, starting from both endpoints
		while(traversal.ok() && traversal.count() < k) {
			if(!nodes.contains(traversal.node())) {
				nodes.add(traversal.node());				
			}
			traversal.next();
		}
	}
	@Override
	public String id() {
		return new StringBuilder("BoundedNeighborhood(").
				append(traversal.toString()).
				append(",").
				append(k).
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

	private static final String NAME = "BoundedNeighborhood";
}
