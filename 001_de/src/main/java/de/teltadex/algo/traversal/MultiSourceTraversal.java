package de.teltadex.algo.traversal;

import java.util.Set;

import y.base.Node;

/**
 * Represents a multi-source traversal implementation.
 * This means there there can be more than one source node for traversal.
 */
public interface MultiSourceTraversal extends GraphTraversal{

	/**
	 * Set the initial source nodes for the traversal
	 * @param s source node set
	 */
	public void from(final Set<Node> s);
	
}
