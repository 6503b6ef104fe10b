package de.teltadex.algo.clustering;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

/**
 * This abstract class redirects all clustering events to a
 * DefaultEvent.<br>
 * In any case, update events are filtered. The DefaultEvent will
 * be triggered only when something has happened, not at the
 * time it is about to happen.
 */
public abstract class DefaultListener extends ClusteringListener {
	
	/**
	 * The clustering is handed to ClusteringListener; this class keeps no reference of its own.
	 */
	protected DefaultListener(Clustering clustering) {
		super(clustering);
	}
	
	/**
	 * Subclasses will implement the default algorithm in this method.
	 * This method will be called whenever any event occurs.
	 */
	protected abstract void defaultEvent();

	protected void newClusterEvent(boolean notificationTime, Cluster c) {
		// Events with notificationTime true are dropped, so defaultEvent runs only for the call
		// made after the change, never for the one made before it.
		if(notificationTime) return;
		defaultEvent();
	}

	protected void deleteEvent(boolean notificationTime, Cluster c) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void addEvent(boolean notificationTime, Cluster c, NodeCursor nc) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void extractEvent(boolean notificationTime, Cluster c, NodeCursor nc) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void resetEvent(boolean notificationTime) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		if(notificationTime) return;
		defaultEvent();
	}

	protected void moveEvent(boolean notificationTime, Cluster a, Cluster b, NodeCursor nc) {
		if(notificationTime) return;
		defaultEvent();
	}

	/**
	 * Edge creation has no notificationTime flag, so every call reaches defaultEvent; an added
	 * filter here would drop the only notice.
	 */
	protected void edgeCreationEvent(Edge newEdge) {
		defaultEvent();
	}

	protected void nodeCreationEvent(Node newNode) {
		defaultEvent();
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		if(notificationTime) return;
		defaultEvent();
	}
	
	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
		if(notificationTime) return;
		defaultEvent();
	}

	/**
	 * Weight changes carry no notificationTime flag and always trigger defaultEvent, even when
	 * oldWeight equals newWeight.
	 */
	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
		defaultEvent();
	}
	
	/**
	 * Triggers defaultEvent on every call; there is no flag to filter.
	 */
	protected void newWeightsEvent() {
		defaultEvent();
	}
}
