/*
 * Starts a priority-ordered search from a set of sources: from resets both the search and its
 * priority, then jumps to each source, which gets distance 0 in the base.
 */
package de.teltadex.algo.traversal.implementations;

import de.teltadex.algo.traversal.MultiSourceTraversal;
import de.teltadex.algo.traversal.PriorityTraversal;
import de.teltadex.algo.traversal.priorities.TraversalPriority;

import java.util.Set;

import y.base.Node;

public class MultiSourcePrioritySearch extends PriorityTraversal implements MultiSourceTraversal {

	public MultiSourcePrioritySearch(TraversalPriority priority) {
		super(priority);
	}

	@Override
	public void from(Set<Node> S) {
		reset();
		for (final Node s : S){
			jumpTo(s);
		}
	}

	@Override
	public String toString() {
		// Gives names such as MSPS(Degree).
		return "MSPS(" + priority + ")";
	}
	
	

}
