package de.teltadex.algo.graphs.cut;

import y.base.NodeCursor;

/**
 * Represents a cut within a graph, a partition computed by some cutting
 * algorithm. It consists of two not necessarily equally sized partitions, one
 * of which can be accessed from the outside. The other can be computed as the
 * complement.
 * 
 */
public class Cut {
	/**
	 * One of both sets of the graph's nodes partition.
	 */
	protected NodeCursor innerNodes;

	/**
	 * Only one side of the partition is stored; the other is the complement in the graph.
	 */
	public Cut(NodeCursor innerNodes) {
		this.innerNodes = innerNodes;
	}

	/**
	 * Getter for one of both nodesets.
	 * 
	 * @return innerNodes
	 */
	public NodeCursor getInnerNodes() {
		return innerNodes;
	}
}
