package de.teltadex.algo.dynclustering.base;

import y.base.Edge;
import y.base.Node;

public interface GraphEventHandler {
	
	/**
	 * Handles a node creation in the graph.
	 * @param v New node.
	 */
	void onNodeCreation(Node v);
	
	/**
	 * Handles a node removal from the graph.
	 * @param v Removed node.
	 */
	void onNodeRemoval(Node v);
	
	/**
	 * Handles an edge creation in the graph. 
	 * 
	 * @param e New edge.
	 */
	void onEdgeCreation(Edge e);
	
	/**
	 * Handles an edge removal from the graph.
	 * @param e Removed edge.
	 */
	void onEdgeRemoval(Edge e);

	/**
	 * Handles an edge weight change.
	 * 
	 * @param e Reweighted edge.
	 * @param oldW Weight before change.
	 * @param newW Weight after change.
	 */
	void onWeightChange(Edge e, double oldW, double newW);
}
