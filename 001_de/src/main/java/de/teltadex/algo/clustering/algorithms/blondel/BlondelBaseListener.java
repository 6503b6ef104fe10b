package de.teltadex.algo.clustering.algorithms.blondel;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringListener;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * This Listener is for validating a Blondel-Data-Structure on a given
 * Clustering. During the run of blondels's algorithm, this listener
 * should be notified, so it can state, which nodes need testing first, to
 * validate the blondel on the iteration step.
 * 
 * @see Blondel
 */
public class BlondelBaseListener extends ClusteringListener {
	/** List of Nodes that are destructed by some basic-edit-operation */
	private NodeList initialBadNodesList;
	
	/**
	 * Creates a new BlondelBaseListener and hooks himself to clustering.
	 *
	 * @param baseClustering the clustering on which to hook himself
	 */
	protected BlondelBaseListener(Clustering baseClustering) {
		super(baseClustering);
		
		initialBadNodesList = new NodeList();
	}

	/**
	 * @return List of Nodes that must be given to blondel to do 
	 * incremental computation on validation of the Blonde-Data-Structure
	 */
	public NodeList getInitialBadNodes() {
		// The returned list is the live one, not a copy, so a later tagAsValid() also empties what
		// the caller holds.
		return initialBadNodesList;
	}

	/** 
	 * Tells this listener to flag the data-structure as valid
	 */
	public void tagAsValid() {
		// Call only after the caller has consumed the bad nodes; any event after this starts a new
		// collection.
		initialBadNodesList.clear();
	}
	
	
	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
		// not needed to handle
	}

	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
		// not needed to handle
	}

	protected void edgeCreationEvent(Edge newEdge) {
		// after an edge creation, the source and target nodes could enter another
		// color-class. Therefore we have to validate the edges Nodes.
		if (! initialBadNodesList.contains(newEdge.source())) {
			initialBadNodesList.add(newEdge.source());
		}
		
		if (! initialBadNodesList.contains(newEdge.target())) {
			initialBadNodesList.add(newEdge.target());
		}
	}

	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
		// the source and target nodes lose a neighbour, so they have to be
		// validated again
		if (notificationTime) {
			if (! initialBadNodesList.contains(edgeToRemove.source())) {
				initialBadNodesList.add(edgeToRemove.source());
			}
			
			if (! initialBadNodesList.contains(edgeToRemove.target())) {
				initialBadNodesList.add(edgeToRemove.target());
			}
		}
	}

	protected void extractEvent(boolean notificationTime, Cluster from, NodeCursor nc) {
		// not needed to handle
	}

	protected String id() {
		return this.toString();
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		// not needed to handle
	}

	protected void moveEvent(boolean notificationTime, Cluster from, Cluster to, NodeCursor nc) {
		// not needed to handle
	}

	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
		// not needed to handle
	}

	/**
	 * Throwing here makes any weight reload on this level fail loudly rather than leave the
	 * bad-node list incomplete.
	 */
	protected void newWeightsEvent() {
		// should not happen, because no blondel should be working on this level
		// if new Weights arrive, only the blondel on the top-level exists!
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void nodeCreationEvent(Node newNode) {
		// if a new Node is created, 
		// it can destroy the ColorClasses of the the neighbours in the blondel-structure
		// after adding the Node, an iterative-algorithm must be restarted
		// with the new node as BAD-NODE
		if (! initialBadNodesList.contains(newNode)) {
			initialBadNodesList.add(newNode);
		}
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		// not needed to handle, the removal of the node's edges
		// is reported by edge-removal-events
	}

	protected void policyChanged(boolean policy) {
		// not needed to handle
	}

	protected void resetEvent(boolean notificationTime) {
		// not needed to handle
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
		// not needed to handle
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
		// not needed to handle
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		// not needed to handle
	}

	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
		// the weight changed, hence, we have to recompute the color-class
		// of the source and target nodes: an iterative-algorithm must be
		// restarted with the edges source and target as BAD-NODES
		if (! initialBadNodesList.contains(e.source())) {
			initialBadNodesList.add(e.source());
		}
		
		if (! initialBadNodesList.contains(e.target())) {
			initialBadNodesList.add(e.target());
		}
	}
}
