/*
 * A single-source search whose visit order comes from the priority given to the constructor, which
 * becomes the comparator of the queue.
 */
package de.teltadex.algo.traversal.implementations;

import de.teltadex.algo.traversal.PriorityTraversal;
import de.teltadex.algo.traversal.SingleSourceTraversal;
import de.teltadex.algo.traversal.priorities.TraversalPriority;

import y.base.Node;

public class PrioritySearch extends PriorityTraversal implements SingleSourceTraversal {

	public PrioritySearch(TraversalPriority priority) {
		super(priority);
	}

	@Override
	public void from(Node s) {
	}
	
}
