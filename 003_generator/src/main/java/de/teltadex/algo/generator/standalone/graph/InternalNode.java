package de.teltadex.algo.generator.standalone.graph;

import de.teltadex.algo.generator.util.Pair;

/**
 * InternalNode is a node in DCRGraph.
 * for outside representation there is a Node-class
 * which additionally equips a id.
 * Data contained in a Node are:
 * - Pair<Integer> data;
 *
 * @see Node
 */
public class InternalNode {

	/*
	 * data fields
	 */
	Pair<Integer> data; 		//Node contains reference to Pair Class with Cluster Ids (1,2)
	
	/**
	 * Constructs a new node with data.
	 * @param data clusterid pair of Node (i,j)
	 */
	public InternalNode(Pair<Integer> data) {
		this.data = data;
	}
	
	/**
	 * @return a String representing this node by string of data as two-element-tupel (i,j). Uses toString()-Method of data.
	 */
	@Override
	public String toString() {
		return data.toString();
	}
	
	/**
	 * Compares two nodes, if their data is equal in reference equality.
	 * @param v Node
	 * @return true iff the data of v is the same object as the data of this node, false otherwise.
	 */
	public boolean equals(InternalNode v) {
		// Compares the Pair by reference, so nodes with equal but separate pairs differ. NodeArray
		// depends on this: any node sharing the null-node Pair counts as deleted.
		if(data == v.data) return true;
		return false;
	}
}
