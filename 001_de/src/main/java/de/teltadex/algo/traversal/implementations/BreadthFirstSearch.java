package de.teltadex.algo.traversal.implementations;

import de.teltadex.algo.traversal.BFSLikeBase;
import de.teltadex.algo.traversal.SingleSourceTraversal;

import y.base.Node;

/**
 * Plain FIFO breadth-first traversal inherited from BFSLikeBase.
 */
public class BreadthFirstSearch extends BFSLikeBase implements SingleSourceTraversal {

	@Override
	public void from(Node s) {
		// Reset first so that state from a previous run cannot leak in; the source starts at
		// distance 0.
		reset();
		jumpTo(s);
	}
	
}
