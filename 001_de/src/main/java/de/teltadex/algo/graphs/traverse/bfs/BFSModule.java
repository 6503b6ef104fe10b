package de.teltadex.algo.graphs.traverse.bfs;

import y.base.Edge;
import y.base.Graph;
import y.base.Node;

/**
 * A computation that runs along a {@link BFS}: the BFS calls back the module when a run starts,
 * for every edge it examines, and when the run is done.
 */
public interface BFSModule {

	/**
	 * Prepares the module for runs on the given graph; called by {@link BFS#addModule} and
	 * {@link BFS#initAll()}.
	 */
	public void init(Graph g);

	/**
	 * A run starts at the root s.
	 */
	public void root(Node s);

	/**
	 * The edge e from the visited node v to w is examined.
	 * @param v the visited node
	 * @param vBfs the BFS number (order of discovery) of v
	 * @param e the examined edge
	 * @param marking the kind of the edge with respect to the BFS levels
	 * @param w the node at the other end of e
	 * @param wBfs the BFS number of w
	 */
	public void traverse(Node v, int vBfs, Edge e, BFS.EdgeType marking, Node w, int wBfs);

	/**
	 * The run from the root r is finished.
	 */
	public void done(Node r);

	/**
	 * Frees everything the module created in init.
	 */
	public void cleanUp();
}
