package de.teltadex.algo.clustering.algorithms.blondel;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.ClusteringListener;

import java.util.LinkedList;
import java.util.Stack;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class ClusterChangeListener extends ClusteringListener {
	/* markers, compared by identity */
	private static final Boolean VALID = new Boolean(false);
	private static final Boolean INVALID = new Boolean(true);

	/**
	 * Clusters never marked hold no marker, and a missing value is never == INVALID, so such
	 * clusters are treated as valid.
	 */
	private ClusterMap<Boolean> invalidClusters;
	private Stack<Node> deletableAbstractNodes;
	/**
	 * Shared with the hierarchy level; a null entry means the cluster has no node on the next
	 * level yet.
	 */
	private ClusterMap<Node> clusterToNextLevelNode;
	
	
	/**
	 * Constructor
	 * @param hl the level inside the blondel-tree
	 */
	protected ClusterChangeListener(Blondel.HierarchyLevel hl) {
		super(hl.theClustering);
		
		this.deletableAbstractNodes = new Stack<Node>();
		
		this.invalidClusters = new ClusterMap<Boolean>(this.clustering);
		this.clusterToNextLevelNode = hl.clusterToNextLevelNode;
	}
	
	/**
	 * @return Clusters that have changed and have to be deleted before recomputing
	 */
	public Cluster[] invalidOldClusters() {
		// we look up all clusters, and select these which are invalid
		// and not null in abstractNodes array (these are the clusters 
		// active in our iteration process)
		LinkedList<Cluster> theInvalidClusters = new LinkedList<Cluster>();
		
		for (Cluster c : this.clustering.getClusterArray()) {
			// Invalid clusters that already have a next-level node go here, those without one go
			// to newClusters(); together they cover every invalid cluster exactly once.
			if (invalidClusters.get(c) == INVALID
					&& this.clusterToNextLevelNode.get(c) != null) {
				theInvalidClusters.add(c);
			}
		}
		
		return theInvalidClusters.toArray(new Cluster[0]);
	}
	
	
	/**
	 * @return Clusters that we have not have yet
	 */
	public Cluster[] newClusters() {
		// we look up all clusters, and select these which are invalid
		// and have no representing node. (thus, they are new in our 
		// iteration process)
		LinkedList<Cluster> theClusters = new LinkedList<Cluster>();
		
		for (Cluster c : this.clustering.getClusterArray()) {
			if (invalidClusters.get(c) == INVALID
					&& this.clusterToNextLevelNode.get(c) == null) {
				theClusters.add(c);
			}
		}
		
		
		return theClusters.toArray(new Cluster[0]);
	}
	
	
	/**
	 *  @return the representing Node-Objects that must be removed from the next
	 *  hierarchy level
	 */
	public Node[] deletableNodes() {
		// The result may hold null if a deleted or merged-away cluster had no next-level node.
		return this.deletableAbstractNodes.toArray(new Node[0]);
	}
	
	
	/** 
	 * Tells this listener to flag the data-structure as valid
	 */
	public void tagAsValid() {
		// Marks every current cluster VALID, so a cluster created later starts with no marker
		// until an event sets one.
		for (Cluster c : this.clustering.getClusterArray()) {
			invalidClusters.set(c, VALID);
		}
		this.deletableAbstractNodes.clear();
	}
	
	
	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
		if (notificationTime) {
			invalidClusters.set(to, INVALID);
		}
	}

	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
		if (notificationTime) {
			// The next-level node is looked up before deletion, while the cluster still maps to
			// it.
			this.deletableAbstractNodes.push(this.clusterToNextLevelNode.get(deletedCluster));
		}
	}

	protected void edgeCreationEvent(Edge newEdge) {
		// the Source and Target Nodes have got new neighbours
		// their F_New(N) set size could be changed
		if (this.clustering.getCluster(newEdge.source()) != null) {
			invalidClusters.set(this.clustering.getCluster(newEdge.source()), INVALID);
		}

		if (this.clustering.getCluster(newEdge.target()) != null) {
			invalidClusters.set(this.clustering.getCluster(newEdge.target()), INVALID);
		}
	}

	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
		// the Source and Target nodes have lost a neighbour
		// their F_New(N) set size could be changed
		if (notificationTime) {
			if (this.clustering.getCluster(edgeToRemove.source()) != null) {
				invalidClusters.set(this.clustering.getCluster(edgeToRemove.source()), INVALID);
			}

			if (this.clustering.getCluster(edgeToRemove.target()) != null) {
				invalidClusters.set(this.clustering.getCluster(edgeToRemove.target()), INVALID);
			}
		}
		
	}

	protected void extractEvent(boolean notificationTime, Cluster from, NodeCursor nc) {
		// the F_New(from) value changes, maybe it wins one when splitting.
		if (notificationTime) {
			invalidClusters.set(from, INVALID);
		}
	}

	protected String id() {
		return this.toString();
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		// a survives and is marked invalid, the representing node of b
		// has to be deleted
		if (notificationTime) {
			invalidClusters.set(a, INVALID);
			// b is looked up before the merge runs, because afterwards b no longer exists.
			this.deletableAbstractNodes.push(this.clusterToNextLevelNode.get(b));
		}
	}

	protected void moveEvent(boolean notificationTime, Cluster from, Cluster to, NodeCursor nc) {
		// The F_New sets of both clusters might change.
		if (notificationTime) {
			invalidClusters.set(to, INVALID);
			invalidClusters.set(from, INVALID);
		}
	}

	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
		// the F_New(newCluster) can win again, so we must validate the set. 
		if (! notificationTime) {
			invalidClusters.set(newCluster, INVALID);
		}
	}

	protected void newWeightsEvent() {
		// should not happen, because no blondel should be working on this level
		// if new Weights arrive, only the blondel on the top-level exists!
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void nodeCreationEvent(Node newNode) {
		// a new node is fine, there are no Blondel assignation which can be invalid
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		// a node has been removed, the cluster containing it
		// has to be validated again
		if (notificationTime && this.clustering.getCluster(nodeToRemove) != null) {
			invalidClusters.set(this.clustering.getCluster(nodeToRemove), INVALID);
		}
	}

	protected void policyChanged(boolean policy) {
		// not needed to handle
	}

	/**
	 * Resets would replace the cluster set wholesale, which this listener cannot track, so they
	 * are rejected.
	 */
	protected void resetEvent(boolean notificationTime)  {
		// should not happen
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
		// should not happen
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
		// should not happen
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		// we return 2 new Clusters, the F_New values of these have to be validated
		if (! notificationTime) {
			invalidClusters.set(a, INVALID);
			invalidClusters.set(b, INVALID);
		}
	}

	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
		// we've got new F_New(N) values of Source and Target,
		// so the clusters of both nodes have to be validated again
		if (this.clustering.getCluster(e.source()) != null) {
			invalidClusters.set(this.clustering.getCluster(e.source()), INVALID);
		}

		if (this.clustering.getCluster(e.target()) != null) {
			invalidClusters.set(this.clustering.getCluster(e.target()), INVALID);
		}
	}
}
