package de.teltadex.algo.traversal;

import y.base.Edge;

/**
 * Interface for weight function for edges
 */
public interface WeightFunction {
		
	/**
	 * Returns the weight for the given edge
	 * @param uv edge to get weight for
	 * @return weight of edge {@code uv}
	 */
	public double getWeight(Edge uv);
	
}
