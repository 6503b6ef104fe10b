package de.teltadex.algo.generator.standalone.graph;

import de.teltadex.algo.generator.util.Pair;

/**
 * Node is a node in DCRGraph.
 * Data contained in a Node are:
 * - int id;
 * - Pair<Integer> data;
 */
public class Node {

	/*
	 * data fields
	 */
	public int id;				//Node contains a id for use in frontend
	public Pair<Integer> data; 				//Node contains reference to Pair Class with Cluster Ids (1,2)
	
	/**
	 * Constructs a new node with id and data of an internal node.
	 * @param id for outer use
	 * @param in internal node
	 */
	public Node(int id, InternalNode in) {
		this.id = id;
		// Keeps the same Pair reference as the internal node.
		this.data = in.data;
	}
	
	/**
	 * Compares two nodes, if they equal in id.
	 * Two nodes are equal iff they have same id.
	 * @param v Node
	 * @return true iff v is a Node with the same id as this node, false otherwise.
	 */
	@Override
	public boolean equals(Object v) {
		if(v instanceof Node) {
			Node vn = (Node) v;
			// Only the id counts; cluster data is ignored, so a node still compares equal after it
			// is moved.
			if(id == vn.id) return true;
			return false;
		} else {
			return false;
		}
	}
	/**
	 * @return a String representing this node by id and data as two-element-tupel (id:data). 
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(this.id).append(":").append(data).append(")");
		return sb.toString();
	}

	/**
	 * to store Node-Objects in a hash based collection, 
	 * a hash-function consistent with equals is defined.
	 */
	@Override
	public int hashCode() {
		// Equal ids give equal hashes, which matches equals.
		return id;
	}
}
