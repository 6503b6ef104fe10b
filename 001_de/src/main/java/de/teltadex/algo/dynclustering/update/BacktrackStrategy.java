/*
 * Keeps a union-find forest of nodes in step with graph and cluster events. Node creation and
 * removal add or remove a node, and a cluster merge unions one member of each cluster while
 * listening is set. Edge and weight events either separate or isolate the edge's endpoints,
 * depending on whether the forest already holds them in the same set. getPartitionMap returns the
 * forest's resulting grouping of nodes.
 */
package de.teltadex.algo.dynclustering.update;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.util.unionfind.UnionNodeForest;

import java.util.HashSet;
import java.util.Map;

import y.base.Edge;
import y.base.Node;

public class BacktrackStrategy extends UpdateStrategy {
	
	protected UnionNodeForest<Node> unf;
	protected HashSet<Cluster> untouchedClusters;
	
	public BacktrackStrategy() {
		super();
		this.unf = new UnionNodeForest<Node>();
		this.untouchedClusters = new HashSet<Cluster>();
	}

	@Override
	public void onEdgeCreation(Edge uv) {
		Node u = uv.source();
		Node v = uv.target();

		if(unf.sameSet(u, v)) {
			unf.separate(u, v);
		}
		else {
			unf.isolate(u);
			unf.isolate(v);
		}
	}

	@Override
	public void onEdgeRemoval(Edge uv) {
		Node u = uv.source();
		Node v = uv.target();
		
		if(unf.sameSet(u, v)) {
			// we isolate both u and v, because any other edge that goes into
			// this direction was independent of this one (a triangle cannot
			// be unions of differents sets)
			unf.isolate(u);
			unf.isolate(v);
		}
	}

	@Override
	public void onNodeCreation(Node v) {
		unf.add(v);
	}

	@Override
	public void onNodeRemoval(Node v) {
		unf.remove(v);
	}

	@Override
	public String id() {
		return "Backtrack";
	}

	@Override
	public void onMerge(Cluster c1, Cluster c2) {
		// listening is set to true by initialize; while it is false, merges leave the forest
		// unchanged.
		if(listening) {
			unf.union(c1.aMember(), c2.aMember());			
		}
	}

	@Override
	public void onSplit(Cluster a, Cluster b) {
		;
	}

	@Override
	public void onWeightChange(Edge uv, double oldW, double newW) {
		Node u = uv.source();
		Node v = uv.target();
		
		// A weight increase takes exactly the branches of onEdgeCreation, and a decrease takes
		// those of onEdgeRemoval.
		if(newW > oldW) {
			if(unf.sameSet(u, v)) {
				unf.separate(u, v);
			}
			else {
				unf.isolate(u);
				unf.isolate(v);
			}
		}
		else {
			// weight decreased
			if(unf.sameSet(u, v)) {
				unf.isolate(u);
				unf.isolate(v);
			}
		}
	}

	public Map<Node,Node> getPartitionMap() {
		return unf.getPartitionMap();
	}
	
	private static final String NAME = "BacktrackStrategy";
}
