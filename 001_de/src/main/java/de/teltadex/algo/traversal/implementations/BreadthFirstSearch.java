package de.teltadex.algo.traversal.implementations;

import de.teltadex.algo.traversal.BFSLikeBase;
import de.teltadex.algo.traversal.SingleSourceTraversal;

import y.base.Node;

/**
 * Plain FIFO breadth-first traversal inherited from BFSLikeBase.
 */
public class BreadthFirstSearch extends BFSLikeBase implements SingleSourceTraversal {

	@Override
	public void from(Node s) {}
	
}
