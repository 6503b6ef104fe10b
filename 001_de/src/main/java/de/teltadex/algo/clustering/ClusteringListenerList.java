/*
 * Fans each clustering and graph event out to registered listeners while itself acting as a single
 * ClusteringListener, so the clustering can hold one composite. Listeners are kept only through
 * their weak references, so registering does not keep them reachable. Each dispatch method walks
 * the list in registration order, forwards the event unchanged to each listener still alive, and
 * removes entries whose listener has been collected. The shared node cursor of add, extract and
 * move events is rewound before each listener.
 */
package de.teltadex.algo.clustering;

import de.teltadex.algo.util.GYList;

import java.lang.ref.WeakReference;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;
import y.base.YCursor;

final class ClusteringListenerList extends ClusteringListener {

	/**
	 * Holds WeakReference entries, not the listeners themselves; every loop casts each element
	 * back and checks get() for null.
	 */
	private GYList<ClusteringListener> listenerList;
	
	/**
	 * The clustering passed here lets the composite read the policy through the inherited
	 * getPolicy.
	 */
	ClusteringListenerList(Clustering clustering) {
		super(clustering);
		listenerList = new GYList<ClusteringListener>();
	}

	/**
	 * Appends the listener's own reference object; no duplicate check is made here, so a listener
	 * registered twice is notified twice per event.
	 */
	void addClusteringListener(ClusteringListener listener) {
		listenerList.addLast(listener.getReference());
	}
	
	/**
	 * Matching works because getReference returns the same reference object created in the
	 * listener's constructor.
	 */
	void removeClusteringListener(ClusteringListener listener) {
		listenerList.remove(listener.getReference());
	}
	
	
	/**
	 * Fetches the ClusteringListener, which has 
	 * the same id as given
	 * 
	 * @param id the id of the ListenerList
	 * @return the ClusteringListener, which has the same id
	 * or <NULL> if there is no such listener 
	 */
	ClusteringListener getClusteringListener(String id) {
		// Linear scan in registration order that returns the first live listener with an equal id;
		// collected entries are skipped but not removed here.
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify != null) {
				if (toNotify.id().equals(id)) return toNotify;
			}
		}
		return null;
	}
	
	/**
	 * Each dispatcher below follows this pattern, passing notificationTime (PRE or POST) through
	 * unchanged.
	 */
	protected void newClusterEvent(boolean notificationTime, Cluster c) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			// A null from get() means the listener was garbage collected, so its stale entry is
			// dropped instead of notified.
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.newClusterEvent(notificationTime, c);
			}
		}
	}
	
	protected void deleteEvent(boolean notificationTime, Cluster c) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.deleteEvent(notificationTime, c);
			}
		}
	}

	protected void addEvent(boolean notificationTime, Cluster c, NodeCursor nc) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				// Rewinds the shared cursor before each listener, because a listener that iterates
				// nc leaves it at the end and the next one would see no nodes.
				nc.toFirst();
				toNotify.addEvent(notificationTime, c, nc);
			}
		}
	}

	protected void extractEvent(boolean notificationTime, Cluster c, NodeCursor nc) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				// Same rewind as in addEvent, so each listener sees the extracted nodes from the
				// first one.
				nc.toFirst();
				toNotify.extractEvent(notificationTime, c, nc);
			}
		}
	}

	protected void resetEvent(boolean notificationTime) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.resetEvent(notificationTime);
			}
		}
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.resetSingletonsEvent(notificationTime);
			}
		}
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.resetLargeClusterEvent(notificationTime, c);
			}
		}
	}

	
	
	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.splitEvent(notificationTime, a, b);
			}
		}
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.mergeEvent(notificationTime, a, b);
			}
		}
	}

	protected void moveEvent(boolean notificationTime, Cluster a, Cluster b,
			NodeCursor nc) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				// Rewound per listener, so a listener consuming nc cannot hide the moved nodes
				// from those after it.
				nc.toFirst();
				toNotify.moveEvent(notificationTime, a, b, nc);
			}
		}
	}
	
	/**
	 * Forwards disposal to each live listener but keeps their entries, unlike disposeAllListeners.
	 */
	protected void disposeEvent() {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.disposeEvent();
			}
		}
	}
	
	/**
	 * Relays a policy change; the composite itself keeps no policy state.
	 */
	protected void policyChanged(boolean policy) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.policyChanged(policy);
			}
		}
	}
	

	/**
	 * Disposes each live listener and removes each visited entry, whether its listener is alive or
	 * already collected.
	 */
	public void disposeAllListeners() {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify != null) toNotify.disposeEvent();
			listenerList.remove(yc.current());
		}
	}
	
	
	/**
	 * Graph events are relayed the same way as clustering events; creation events carry no
	 * before/after flag.
	 */
	protected void edgeCreationEvent(Edge newEdge) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.edgeCreationEvent(newEdge);
			}
		}
	}
	
	
	protected void nodeCreationEvent(Node newNode) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.nodeCreationEvent(newNode);
			}
		}
	}
	
	
	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.nodeRemovalEvent(notificationTime, nodeToRemove);
			}
		}
	}
	
	
	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.edgeRemovalEvent(notificationTime, edgeToRemove);
			}
		}
	}
	
	
	protected void newWeightsEvent() {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.newWeightsEvent();
			}
		}
		
	}
	
	
	/**
	 * Passes the old and new weights through unchanged.
	 */
	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
		for (YCursor yc = listenerList.cursor(); yc.ok(); yc.next()) {
			ClusteringListener toNotify = ((WeakReference<ClusteringListener>) yc.current()).get();
			if (toNotify == null) {
				listenerList.remove(yc.current());
			} else {
				toNotify.weightChangedEvent(e, oldWeight, newWeight);
			}
		}
	}


	/**
	 * Fixed id string for the composite itself.
	 */
	protected String id() {
		return "ListenerList";
	}

	
	
}
