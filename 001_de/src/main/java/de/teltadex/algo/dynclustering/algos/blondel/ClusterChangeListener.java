/*
 * Tracks which clusters of one hierarchy level have changed since they were last marked valid, and
 * which abstract nodes of the next level are to be deleted. Each constructor takes a level of one
 * of four Blondel variants, listens on its clustering and shares its map from cluster to
 * next-level node. Graph and clustering events mark the clusters they touch as invalid, while
 * deletions and merges push the next-level nodes of vanished clusters onto a stack. A caller reads
 * invalidOldClusters, newClusters and deletableNodes, then calls tagAsValid to start the next
 * round.
 */
package de.teltadex.algo.dynclustering.algos.blondel;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.ClusteringListener;
import de.teltadex.algo.dynclustering.algos.Blondel;
import de.teltadex.algo.dynclustering.algos.StaticBlondel;
import de.teltadex.algo.dynclustering.algos.TDRandNStaticBlondel;
import de.teltadex.algo.dynclustering.algos.TDStaticBlondel;

import java.util.LinkedList;
import java.util.Stack;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

public class ClusterChangeListener extends ClusteringListener {

	// distinct instances, compared by identity
	final private static Boolean VALID = new Boolean(false);
	final private static Boolean INVALID = new Boolean(true);

	/**
	 * Holds VALID or INVALID for each cluster; only the exact INVALID instance counts as changed.
	 */
	private ClusterMap<Boolean> invalidClusters;
	
	private Stack<Node> deletableAbstractNodes = new Stack<Node>();
	/**
	 * Shared with the hierarchy level rather than copied, so entries the level adds or removes are
	 * seen here at once.
	 */
	private ClusterMap<Node> clusterToNextLevelNode;

	public ClusterChangeListener(Blondel.HierarchyLevel nextHl) {
		super(nextHl.theClustering);
		invalidClusters = new ClusterMap<Boolean>(clustering);
		clusterToNextLevelNode = nextHl.clusterToNextLevelNode;
	}
	
	public ClusterChangeListener(StaticBlondel.HierarchyLevel nextHl) {
		super(nextHl.theClustering);
		invalidClusters = new ClusterMap<Boolean>(clustering);
		clusterToNextLevelNode = nextHl.clusterToNextLevelNode;
	}
	
	public ClusterChangeListener(TDStaticBlondel.HierarchyLevel nextHl) {
		super(nextHl.theClustering);
		invalidClusters = new ClusterMap<Boolean>(clustering);
		clusterToNextLevelNode = nextHl.clusterToNextLevelNode;
	}
	
	public ClusterChangeListener(TDRandNStaticBlondel.HierarchyLevel nextHl) {
		super(nextHl.theClustering);
		invalidClusters = new ClusterMap<Boolean>(clustering);
		clusterToNextLevelNode = nextHl.clusterToNextLevelNode;
	}

	/**
	 * Returns the changed clusters that already have a node one level up; together with
	 * newClusters this splits the invalid clusters by whether that node exists.
	 */
	public Cluster[] invalidOldClusters() {
		LinkedList<Cluster> theInvalidClusters = new LinkedList<Cluster> ();
		for (Cluster c : clustering.getClusterArray()) {
			if (invalidClusters.get(c) == INVALID && clusterToNextLevelNode.get(c)!= null) {
				theInvalidClusters.add(c);
			}
		}
		return theInvalidClusters.toArray(new Cluster[0]);
	}
	
	public Cluster[] newClusters() {
		LinkedList<Cluster> theClusters = new LinkedList<Cluster> ();
		for (Cluster c : clustering.getClusterArray()) {
			if (invalidClusters.get(c) == INVALID && clusterToNextLevelNode.get(c)== null) {
				theClusters.add(c);
			}
		}
		return theClusters.toArray(new Cluster[0]);
	}
	
	public Node[] deletableNodes() {
		// Nodes come out in push order, with the bottom of the stack first; a node pushed twice
		// appears twice.
		return deletableAbstractNodes.toArray(new Node[deletableAbstractNodes.size()]);
	}
	
	/**
	 * Must run only after the three queries have been read: it marks every current cluster valid
	 * and empties the stack, so any change noted before it is lost.
	 */
	public void tagAsValid() {
		for (Cluster c: clustering.getClusterArray()) {
			invalidClusters.set(c, VALID);
		}
		deletableAbstractNodes.clear();
	}

	
	
	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
		if (notificationTime) {
			invalidClusters.set(to, INVALID);
		}
	}

	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
		if (notificationTime) {
			// Only the next-level node is recorded here; the deleted cluster's own entry is left
			// as it is.
			Node node = clusterToNextLevelNode.get(deletedCluster);
			if (node != null ) {
				System.out.println("stack: "+node);
				deletableAbstractNodes.push(node);
			}
		}
	}

	protected void edgeCreationEvent(Edge newEdge) {
		// An endpoint that is not yet in any cluster is skipped; for a loop edge the same cluster
		// is simply marked twice.
		if (clustering.getCluster(newEdge.source())!=null) {
			invalidClusters.set(clustering.getCluster(newEdge.source()), INVALID);
		}
		if (clustering.getCluster(newEdge.target())!=null){
			invalidClusters.set(clustering.getCluster(newEdge.target()), INVALID);
		}
	}

	protected void edgeRemovalEvent(boolean notificationTime,
			Edge edgeToRemove) {
		if (notificationTime){
			if (clustering.getCluster(edgeToRemove.source())!=null) {
				invalidClusters.set(clustering.getCluster(edgeToRemove.source()), INVALID);
			}
			if (clustering.getCluster(edgeToRemove.target())!=null){
				invalidClusters.set(clustering.getCluster(edgeToRemove.target()), INVALID);
			}
		}

	}

	protected void extractEvent(boolean notificationTime, Cluster from,NodeCursor nc) {
		if (notificationTime) {
			invalidClusters.set(from, INVALID);
		}
	}

	protected String id() {
		return toString();
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		// Both clusters change, but only a is marked invalid, while b's next-level node is queued
		// for deletion.
		if (notificationTime) {
			invalidClusters.set(a, INVALID);
			deletableAbstractNodes.push(clusterToNextLevelNode.get(b));
		}
	}

	protected void moveEvent(boolean notificationTime, Cluster from, Cluster to,	NodeCursor nc) {
		if (notificationTime) {
			invalidClusters.set(to, INVALID);
			invalidClusters.set(from, INVALID);
		}
	}

	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
		// Acts when notificationTime is false, unlike most events here, which act when it is true;
		// splitEvent follows the same rule.
		if (!notificationTime) {
			invalidClusters.set(newCluster, INVALID);
		}
	}

	protected void newWeightsEvent() {
		// Reaching this is treated as an error, since the listener has no way to mark clusters for
		// a change of all weights at once.
		throw new RuntimeException("Not implemented, should not happen!");
	}

	protected void nodeCreationEvent(Node newNode) {
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		if (notificationTime &&	clustering.getCluster(nodeToRemove)!=null){
			invalidClusters.set(this.clustering.getCluster(nodeToRemove), INVALID);
		}
	}

	protected void policyChanged(boolean policy) {
	}

	protected void resetEvent(boolean notificationTime) {
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		if (!notificationTime) {
			invalidClusters.set(a, INVALID);
			invalidClusters.set(b, INVALID);
		}
	}

	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
		// Handled without a notificationTime flag, like edge creation: both endpoint clusters are
		// marked as soon as the event arrives.
		if (clustering.getCluster(e.source())!=null)invalidClusters.set(clustering.getCluster(e.source()), INVALID);
		if (clustering.getCluster(e.target())!=null)invalidClusters.set(clustering.getCluster(e.target()), INVALID);
	}

	public void disposeMaps(){
		invalidClusters.dispose();
	}

	
	
}
