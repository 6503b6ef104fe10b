/*
 * Runs the breadth-first base from a set of sources, each starting at distance 0.
 */
package de.teltadex.algo.traversal.implementations;

import de.teltadex.algo.traversal.BFSLikeBase;
import de.teltadex.algo.traversal.MultiSourceTraversal;

import java.util.Set;

import y.base.Node;

public class MultiSourceBFS extends BFSLikeBase implements MultiSourceTraversal{

	@Override
	public void from(Set<Node> S) {
		reset();
		
		for (final Node s : S){
			// A node already known is skipped, so a duplicate source is queued once; an empty set
			// leaves the queue empty and ok false.
			jumpTo(s);
		}
	}

	@Override
	public String toString() {
		return "MSBFS";
	}
	
}
