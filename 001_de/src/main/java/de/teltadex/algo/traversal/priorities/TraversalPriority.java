package de.teltadex.algo.traversal.priorities;

import java.util.Comparator;

import y.base.Edge;
import y.base.Node;

/**
 * Interface for the traversal priority
 */
public interface TraversalPriority extends Comparator<Node>{
	
	/**
	 * Called, when an edge is traversed
	 * @param uv traversed edge
	 */
	public void onTraverse(Edge uv);
	
	/**
	 * Called, when the search algorithm has jumped to node {@code u}
	 * @param u node, jumped to
	 */
	public void onJumpTo(Node u);
	
	/**
	 * Called, when a new node {@code u} is expanded
	 * @param u node being expanded
	 */
	public void onExpand(Node u);
	
	/**
	 * Called, when the node {@code u} is inserted to the queue
	 * @param u node to insert
	 */
	public void onEnqueue(Node u);
	
	/**
	 * Called, when the node {@code u} is removed from the queue
	 * @param u node to remove
	 */
	public void onDequeue(Node u);
	
	/**
	 * Called, when the search algorithm is reset
	 */
	public void onReset();
}
