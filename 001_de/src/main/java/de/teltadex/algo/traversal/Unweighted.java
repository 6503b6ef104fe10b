/*
 * Gives each non-null edge weight 1 and a null edge 0.
 */
package de.teltadex.algo.traversal;

import y.base.Edge;

public final class Unweighted implements WeightFunction {

	public Unweighted(){
		
	}
	
	@Override
	public double getWeight(Edge uv) {
		return (uv != null) ? 1 : 0;
	}
	
}
