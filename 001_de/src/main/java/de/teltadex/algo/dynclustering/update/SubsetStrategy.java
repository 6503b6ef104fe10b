package de.teltadex.algo.dynclustering.update;

import java.util.HashSet;
import java.util.Set;

import y.base.Node;

/**
 * Superclass for update strategies that simply mark nodes in a clustering
 * for updating.
 */
public abstract class SubsetStrategy extends UpdateStrategy {
	protected Set<Node> nodes;
	
	public SubsetStrategy() {
		super();
		nodes = new HashSet<Node>();
	}
	
	/**
	 * This returns the live set, not a copy, so callers see later marks and resetNodes clears it
	 * for them too.
	 */
	public Set<Node> getMarkedNodes() {
		return nodes;
	}
	
	public void resetNodes() {
		this.nodes.clear();
	}
}
