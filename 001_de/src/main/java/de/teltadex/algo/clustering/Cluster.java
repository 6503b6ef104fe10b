package de.teltadex.algo.clustering;

import de.teltadex.algo.util.datastructures.parasitic.SlotObject;

import y.base.ListCell;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * This class holds information of a single cluster
 * 
 * @see Clustering
 */
public final class Cluster extends SlotObject {

	private static final String DIFFERENT_GRAPH_ERROR = "node belongs to different graph.";
	
	private NodeList memberList = null;
	
	int id;
	
	/**
	 * Created only by a clustering. id stays 0 until the clustering assigns numbers, so read it
	 * through getIndex rather than directly.
	 */
	protected Cluster(Clustering parent) {
		super(parent);
		id = 0;
		memberList = new NodeList();
	}
	
	/**
	 * Checks if there exists a label for this cluster
	 * @return true, if there was a label set for this cluster
	 */
	public boolean hasLabel() {
		if (getLabel() == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns a name for this cluster
	 * @return The name for this cluster
	 */
	public String getLabel() {
		// Labels are optional for each clustering. Without a label map this returns null instead
		// of asking for one.
		if (!getClustering().hasLabels()) {
			return null;
		} 
		return getClustering().getClusterLabels().get(this);
	}
	
	/**
	 * Sets a name for this cluster
	 * @param name The name for this cluster
	 */
	public void setLabel(String name) {
		getClustering().getClusterLabels().set(this, name);
	}
	
	/**
	 * Returns the index of the cluster
	 * 
	 * @return The index-number of this Cluster
	 */
	public int getIndex() {
		// id is read only after the parent clustering has been asked to assure its numbering.
		getClustering().assureNumbering();
		return id;
	}
	
	/**
	 * Counts the number of nodes that belong the cluster.
	 * 
	 * @return The size of this cluster
	 */
	public int size() {
		return memberList.size();
	}
	
	/**
	 * Provides an iterator for all nodes in the cluster.
	 * 
	 * @return A iterator of all nodes that belong to the cluster
	 */
	public NodeCursor members() {
		return memberList.nodes();
	}
	
	/**
	 * Provides one node from the cluster.
	 * 
	 * @return The first node of this cluster
	 */
	public Node aMember() {
		return memberList.firstNode();
	}
	
	/**
	 * Returns the clustering this cluster belongs to.
	 * 
	 * @return The Clustering this Cluster belongs to
	 */
	public Clustering getClustering() {
		return (Clustering) parent;
	}
	
	/**
	 * Returns a simple string describing the cluster
	 */
	public String toString() {
		// An unlabelled cluster prints its index, its size and its members' node indices, e.g.
		// "Cluster #:2, 3 node(s):[0, 4, 7]". Building that text can trigger numbering through
		// getIndex.
		if (!hasLabel()) {
			String delim = "";
			String result = "Cluster #:"+getIndex()+", "+size()+
			" node(s):[";
			for (NodeCursor nc = members(); nc.ok(); nc.next()) {
				result += delim+nc.node().index();
				delim = ", ";
			}
			return result+"]";
		} else {
			return getLabel();
		}
	}
	
	
	//////////////////////////////////
	// Package specific section 
	// (this can be broken by you, 
	//  but don't expect success
	//  of algorithms 
	/////////////////////////////////
	

	/**
	 * @return The NodeList of all Nodes in the cluster
	 */
	protected NodeList getMemberList() {
		return memberList;
	}
	
	/**
	 * Adds a node to this Cluster
	 * 
	 * @param aNode The node to be added to the Cluster
	 * @return A ListCell that holds the reference to
	 * the given node.
	 */
	protected ListCell add(Node aNode) {
		// Only nodes of the clustering's own graph may join, compared by reference.
		if (aNode.getGraph() != getClustering().getGraph())
			throw new RuntimeException(DIFFERENT_GRAPH_ERROR);
		// The returned cell is the handle that remove expects later, so the caller can drop the
		// node without searching the list.
		return memberList.addLast(aNode);
	}
	
	/**
	 * Removes a node from memberList, that is represented by a cell.
	 * 
	 * @param aMemberCell The Node of the ListCell is deleted from the Cluster.
	 */
	protected void remove(ListCell aMemberCell) {
		// The cell must have come from add on this same cluster.
		memberList.removeCell(aMemberCell);
	}

}
