package de.teltadex.algo.clustering;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

/**
 * This class can be implemented by objects that wish to
 * be notified of changes in a clustering.
 * 
 * Every ClusteringListener must provide a unique
 * id-String (@see ClusteringListener.id()) and an event-dispatcher,
 * which fires the specific events stated below.
 * 
 *
 * @see Clustering
 */

public abstract class ClusteringListener extends ClusteringReference {
	
	/**
	 * Values for notificationTime: PRE means the event is fired before the change, POST after it.
	 */
	public static final boolean PRE = true;
	public static final boolean POST = false;
	
	/**
	 * constant handling: the listener is not interested in parameter handling by the algorithm
	 */
	public static final boolean CONSTANTHANDLING = true;

	/**
	 * non-constant handling: the listener needs to know about changes in parameters
	 */	
	public static final boolean UNRESTRICTED = false;
	
	/**
	 * A listener has a single weak reference, created once. Registration and removal both go
	 * through this same object, and holding it does not keep the listener reachable.
	 */
	private Reference<ClusteringListener> myReference; 
	
	/**
	 * Set by disposeEvent. An override that does not call super leaves it false, and finalize then
	 * calls disposeEvent again.
	 */
	protected boolean disposed = false;
	/** 
	 * Initializes the clustering reference for this listener
	 * 
	 * @param clustering The clustering on which changes should be observed
	 */			
	protected ClusteringListener(Clustering clustering) {
		super(clustering);
		// Built in the constructor so that getReference returns the identical object on every
		// call. Removal from a listener list matches on that object.
		myReference = new WeakReference<ClusteringListener>(this);
	}

	/**
	 * The policy is not stored here. It is always read from the clustering, and policyChanged
	 * reports each change.
	 */
	public boolean getPolicy() {
		return clustering.getPolicy();
	}
	
	/**
	 * This reference is used to remember the listeners
	 * @return The weak reference needed to enlist this listener 
	 * to a clustering.
	 */
	protected Reference<ClusteringListener> getReference() {
		// Lists of listeners store this reference, never the listener itself. Once the listener is
		// collected, get() on it yields null.
		return myReference;
	}
	
	/**
	 * Will be called when the listener is disposed.
	 */
	protected void disposeEvent() {
		// Subclasses that release resources here should call super so the listener is marked as
		// disposed.
		disposed = true;
	}

	/**
	 * A listener that is collected without having been disposed still receives disposeEvent here,
	 * once.
	 */
	protected void finalize() throws Throwable {
		if (!disposed) {
			disposeEvent();
		}
		super.finalize();
	}

	/**
	 * Used to identify the listeners. 
	 * 
	 * @return The unique id string from the listener
	 */
	protected abstract String id();
	
 /**
  * Allows the listener to inspect the current policy.
  * @param policy The new policy
  */
	protected abstract void policyChanged(boolean policy);
	
	/**
	 * Will be called, whenever a new cluster is created.
	 * 
	 * @param notificationTime Whether the event happens before or after the creation
	 * @param c The new cluster to be inserted
	 */
	protected abstract void newClusterEvent(boolean notificationTime, Cluster c);

	
	/**
	 * Will be called, when a cluster 'c' is deleted.
	 * 
	 * @param notificationTime Whether the event happens before or after the deletion
	 * @param c The cluster, which will be deleted.
	 */
	protected abstract void deleteEvent(boolean notificationTime, Cluster c);
	
	
	/**
	 * Will be called, when the set 'nc' of nodes,
	 * which are now represented by the given cluster, 'c'
	 * have been added to the cluster.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 * @param c The cluster, which will be extended
	 * @param nc The new nodes, which now belong to cluster 'c'.
	 */
	protected abstract void addEvent(boolean notificationTime, Cluster c, NodeCursor nc);
	
	
	/**
	 * Will be called, when the nodes, represented by the given
	 * NodeCursor 'nc', have been extracted from the cluster 'c'.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 * @param c The old cluster, to which the nodes belonged, before this removal.
	 * @param nc The nodes, which are extracted from cluster 'c'.
	 */
	protected abstract void extractEvent(boolean notificationTime, Cluster c, NodeCursor nc);

	
	/**
	 * Will be called, when the clustering has been reset.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 */
	protected abstract void resetEvent(boolean notificationTime);

	
	/**
	 * Will be called, when the clustering is reset to singleton clusters.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 */
	protected abstract void resetSingletonsEvent(boolean notificationTime);
	
	
	/**
	 * Will be called, when the clustering is reset to one large cluster.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 * @param aBigCluster  The only cluster left in the clustering. 
	 */
	protected abstract void resetLargeClusterEvent(boolean notificationTime, Cluster aBigCluster);
	
	
	/**
	 * Will be called , when a cluster 'a' is given who shall be
	 * split into two parts: the original cluster 'a' and the cluster 'newCluster'.
	 * This is *not* the newClusterEvent!
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 * @param a The original cluster to be split
	 * @param newCluster The new part of the split
	 */
	protected abstract void splitEvent(boolean notificationTime, Cluster a, Cluster newCluster);
	
	/**
	 * Will be called, when the cluster 'a' will be merged into cluster 'b'.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 * @param a The cluster, which will be merged into b
	 * @param b The cluster, which will be extended
	 */
	protected abstract void mergeEvent(boolean notificationTime, Cluster a, Cluster b);
	
	/**
	 * Will be called, when the list of nodes, 'nc' shall be moved
	 * from cluster 'a' to cluster 'b'. This is a cluster move.
	 * 
	 * @param notificationTime Whether the event happens before or after the operation
	 * @param a The original cluster of the nodes
	 * @param b The new cluster, where the nodes should be added
	 * @param nc The list of nodes, which should be moved
	 */
	protected abstract void moveEvent(boolean notificationTime, Cluster a, Cluster b, NodeCursor nc);

	//graph events
	/**
	 * Will be called, whenever a node is added to the graph.
	 * 
	 * @param v The newly created node
	 */
	protected abstract void nodeCreationEvent(Node v);
	
	/**
	 * Will be called, whenever a node is deleted from the graph.
	 * 
	 * @param notificationTime Whether the event happens before or after the deletion
	 * @param v The node to be removed from the graph
	 */
	protected abstract void nodeRemovalEvent(boolean notificationTime, Node v);
	
	/**
	 * Will be called, whenever an edge is created.
	 * 
	 * @param e The newly created edge
	 */
	protected abstract void edgeCreationEvent(Edge e);
		
	/**
	 * Will be called, whenever an edge is deleted.
	 * 
	 * @param notificationTime Whether the event happens before or after the deletion
	 * @param e The edge to be deleted
	 */
	protected abstract void edgeRemovalEvent(boolean notificationTime, Edge e);
	
	/**
	 * Will be called, whenever a new weight is provided to an edge.
	 * 
	 * @param e The edge, whose weight was changed
	 * @param oldWeight The old weight, stored to the edge
	 * @param newWeight The new weight, which has been stored to the edge
	 */
	protected abstract void weightChangedEvent(Edge e, double oldWeight, double newWeight);
	
	/**
	 * Will be called, when a new data map for weights has been added.
	 */
	protected abstract void newWeightsEvent();
	
}
