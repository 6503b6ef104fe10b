/*
 * Tracks node groupings in a union-find forest: cluster merges are joined into it, and graph
 * changes undo the grouping locally around the changed edge. The forest's partition map is the
 * class's output. Node creation and removal keep the forest's node set in step with the graph.
 * Merges are recorded only while the inherited listening flag is true, so a rebuild driven from
 * the partition map is not fed back into the forest.
 */
package de.teltadex.algo.dynclustering.algos.newman;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.dynclustering.update.UpdateStrategy;
import de.teltadex.algo.dynclustering.util.unionfind.UnionNodeForest;

import java.util.HashSet;
import java.util.Map;

import y.base.Edge;
import y.base.Node;

public class DynBacktrackStrategy extends UpdateStrategy {
	protected UnionNodeForest<Node> unf;
	protected HashSet<Cluster> untouchedClusters;

	private static final String NAME = "BacktrackStrategy";
	
	public DynBacktrackStrategy() {
		unf = new UnionNodeForest<Node>();
		untouchedClusters = new HashSet<Cluster>();
	}
	
	public void onEdgeCreation(Edge uv) {
		Node u = uv.source();
		Node v = uv.target();
		
		// A new edge inside a set calls separate on its ends; an edge between two sets isolates
		// both ends.
		if (unf.sameSet(u, v))
			unf.separate(u, v);
		else
			{
			unf.isolate(u);
			unf.isolate(v);
			}
	}

	public void onEdgeRemoval(Edge uv) {
		Node u = uv.source();
		Node v = uv.target();
		
		// Losing an edge between nodes of different sets leaves the forest unchanged.
		if (unf.sameSet(u, v)) {
			unf.isolate(u);
			unf.isolate(v);
		}
	}

	public void onNodeCreation(Node v) {
		unf.add(v);
	}

	public void onNodeRemoval(Node v) {
		unf.remove(v);
	}

	@Override
	public String id() {
		return "Backtrack";
	}

	@Override
	public void onMerge(Cluster c1, Cluster c2) {
		// merges are only recorded while listening is enabled
		if (listening)
		unf.union(c1.aMember(), c2.aMember());
	}

	@Override
	public void onSplit(Cluster a, Cluster b) {
		// split operations are ignored
	}

	@Override
	public void onWeightChange(Edge uv, double oldW, double newW) {
		Node u = uv.source();
		Node v = uv.target();
		
		
		// A weight increase follows the edge-creation rule, and a decrease or equal weight follows
		// the edge-removal rule.
		if (newW > oldW)
		{
			if (unf.sameSet(u, v))
				unf.separate(u, v);
			else {
				unf.isolate(u);
				unf.isolate(v);
			}	
		}
		else {
			if (unf.sameSet(u, v)) {
				unf.isolate(u);
				unf.isolate(v);
			}
		}
		
	}
	
	public Map<Node, Node> getPartitionMap() {
		return unf.getPartitionMap();
	}
}
