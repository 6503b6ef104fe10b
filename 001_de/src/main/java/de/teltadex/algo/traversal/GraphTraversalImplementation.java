package de.teltadex.algo.traversal;

import y.base.Edge;
import y.base.Node;

/**
 * Template for traversals. Subclasses supply the frontier structure and the source, edge and
 * expansion hooks.
 */
public abstract class GraphTraversalImplementation implements GraphTraversal{

	/**
	 * Add node to nodes which will be visited at some point.
	 * The implementation might not guarantee the calling of {@code expand}.
	 * @param u node to add to visiting cache
	 */
	protected abstract void jumpTo(final Node u);
	
	/**
	 * During traversal this will be called for all edges.
	 * @param uv Edge to traverse
	 */
	protected abstract void traverse(Edge uv);
	
	/* Queue-Abstraction */
	
	/**
	 * Enter node {@code u} to the node queue
	 * This method is part of the queue-abstraction in graph traversals
	 * @param u next node to enter the queue
	 */
	protected abstract void enqueue(Node u);
	
	/**
	 * Get next node in the queue.
	 * @return first node in the queue
	 */
	protected abstract Node dequeue();
		
	/* Abstracted parts */
		
	/**
	 * Expand the node {@code u}, as in doing something to the neighbouring nodes.
	 * Might not be implemented and its functionality be done in {@link traverse(Edge)}
	 * @param u node to expand
	 */
	protected abstract void expand(Node u);

	
}
