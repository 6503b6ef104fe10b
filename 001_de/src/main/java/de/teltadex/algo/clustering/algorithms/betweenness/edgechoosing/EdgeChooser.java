package de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing;

import de.teltadex.algo.clustering.Clustering;

import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;

/**
 * <p>
 * EdgeChooser provides an interface for selecting the edges to delete from a
 * graph.
 * </p>
 * 
 */
public interface EdgeChooser {

	/** 
	 * Returns an EdgeList containing the edges to select.
	 * 
	 * @param g Graph on which the edges should be removed.
	 * @param edgeBetweenness Betweenness centrality on the edges.
	 * @param clustering Current Clustering; may be ignored by implementations.
	 * @return EdgeList containing the edges that should get hidden.
	 */
	public EdgeList chooseEdge(Graph g, EdgeMap edgeBetweenness, Clustering clustering);

}
