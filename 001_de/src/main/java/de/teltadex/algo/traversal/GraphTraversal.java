package de.teltadex.algo.traversal;

import y.base.Node;

/**
 * Represents a graph traversal implementation.
 */
public interface GraphTraversal {

	/**
	 * Is there a <b>current</b> node?
	 * @return is there a current node?
	 */
	public boolean ok();
	
	/**
	 * Visit a node and find the next one.
	 * Calling this will invalidate previous calls of {@link node()}
	 */
	public void next();
	
	/**
	 * Return the current node.
	 * A {@code null} value might happen if not every node is reachable 
	 * or this node is not visitable through {@link next()}.
	 * @return current node or {@code null}
	 */
	public Node node();
	
	/**
	 * Number of visited nodes
	 * The parameter is reset by {@link reset()}
	 * @return nodes visited
	 */
	public int count();
	
	/**
	 * The distance to the last source node
	 * @return distance to source set
	 */
	public int distance();
	
	/**
	 * Reset all collected information, for example the visited nodes and count.
	 */
	public void reset();
	
}
