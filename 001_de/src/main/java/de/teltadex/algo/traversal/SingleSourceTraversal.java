package de.teltadex.algo.traversal;

import y.base.Node;

/**
 * Represents a single-source traversal implementation.
 * This means there there can be only one source node for traversal.
 */
public interface SingleSourceTraversal extends GraphTraversal {

	/**
	 * Set the initial source node for the traversal
	 * @param s source node
	 */
	public void from(final Node s);
	
}
