package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;

import y.base.Node;
import y.base.NodeCursor;

/**
 * This class provides methods for comparing two {@link Clustering}s by
 * calculating the CountingPairSets. It can be obtained by invoking the method
 * getCountingPairSet(Clustering, Clustering). This way it only once calculates
 * the cardinalities of the involved sets. This assumes, that cl1 or cl2 are
 * not modified.
 */
public class CountingPairSet {

	/**
	 * indicates whether the cardinalities for the sets have been calculated
	 * previously and not afterwards.
	 */
	boolean valid = false;
	/** The listener of cl1. */
	CountingListener cl1Listener;
	/** The listener of cl2. */
	CountingListener cl2Listener;
	/** The first clustering. */
	Clustering cl1;
	/** The second clustering. */
	Clustering cl2;

	/** it's private. */
	private CountingPairSet(Clustering a, Clustering b) {
		cl1Listener = new CountingListener(a, b, this);
		cl2Listener = new CountingListener(b, a, this);
		cl1 = a;
		cl2 = b;
	}

	/**
	 * The counting sets.
	 */
	private int n11 = 0;
	/**
	 * The counting sets.
	 */
	private int n01 = 0;
	/**
	 * The counting sets.
	 */
	private int n10 = 0;
	/**
	 * The counting sets.
	 */
	private int n00 = 0;

	
	/**
	 * Creates a new instance of the class CountingPairSet or retrieves a
	 * previously created from a former call.
	 * 
	 * @param a
	 *            the first clustering.
	 * @param b
	 *            the second clustering.
	 * @return a CountingPairSet for the two clusterings.
	 */
	public static CountingPairSet getCountingPairSet(Clustering a, Clustering b) {
		CountingListener l1 = (CountingListener) a
				.getClusteringListener(CountingListener.staticID(b));
		if (l1 != null)
			return l1.parent;
		return new CountingPairSet(a, b);
	}

	/** Compares the both clusterings. */
	private void calculateCountingPairSets() {
		n11 = 0;
		n10 = 0;
		n01 = 0;
		n00 = 0;

		// each unordered node pair is visited once: nc2 stops at the node of nc1
		for (NodeCursor nc1 = cl1.getGraph().nodes(); nc1.ok(); ) {
			// The inner cursor runs over cl2's graph but is compared with nodes of cl1's graph, so
			// both clusterings must share one graph; otherwise the loop never meets its stop node.
			for (NodeCursor nc2 = cl2.getGraph().nodes(); nc2.node() != nc1.node(); ) {
				Node n1 = nc1.node();
				Node n2 = nc2.node();

				Cluster c11 = cl1.getCluster(n1);
				Cluster c12 = cl1.getCluster(n2);
				Cluster c21 = cl2.getCluster(n1);
				Cluster c22 = cl2.getCluster(n2);
				
				// Pairs in which a node lacks a cluster in either clustering are not counted at
				// all.
				if (c11 != null && c21 != null && c12 != null && c22 != null) {
					// Clusters are compared by identity.
					if (c11 == c12) {
						if (c21 == c22) {
							n11++;
						} else {
							n10++;
						}
					} else {
						if (c21 == c22) {
							n01++;
						} else {
							n00++;
						}
					}
				}
				nc2.next();
			}
			nc1.next();
		}
	}

	/** Compares the both clusterings. */
	private void validate() {
		if (valid) {
			return;
		}
		calculateCountingPairSets();
		// Stays true until a listener reports a change to either clustering.
		valid = true;
	}

	/**
	 * Returns the size of the set of node pairs that are not in the same
	 * cluster in both clusterings.
	 */
	public int getN00() {
		validate();
		return n00;
	}

	/**
	 * Returns the size of the set of node pairs that are not in the same
	 * cluster in the first and in the same cluster in the second clustering.
	 */
	public int getN01() {
		validate();
		return n01;
	}

	/**
	 * Returns the size of the set of node pairs that are in the same cluster in
	 * the first and not in the same cluster in the second clustering.
	 */
	public int getN10() {
		validate();
		return n10;
	}

	/**
	 * Returns the size of the set of node pairs that are in the same cluster in
	 * both clusterings.
	 */
	public int getN11() {
		validate();
		return n11;
	}

	/**
	 * Returns the size of the set of all node pairs in the clustering.
	 */
	public int getNumberOfAllPairs() {
		validate();
		// Counts only the pairs of nodes clustered in both clusterings, which is n(n-1)/2 when
		// every node is clustered; 4 nodes give 6.
		return n00 + n01 + n10 + n11;
	}

	/**
	 * This listener registers event on the clusterings and invalidates the
	 * counting pair sets instance.
	 */
	public static class CountingListener extends
			DefaultListener {

		/** The parent CountingPairSet. */
		CountingPairSet parent;

		/** The opposite clustering. */
		private Clustering opposite;
		
		/**
		 * Instantiates a new counting pair set listener.
		 * 
		 * @param clustering
		 *            the clustering
		 * @param opposite
		 *            the opposite clustering
		 * @param parent
		 *            the parent class
		 */
		protected CountingListener(Clustering clustering,
				Clustering opposite, CountingPairSet parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			// Registers on the watched clustering, so getCountingPairSet can find it again.
			clustering.addListener(this);
		}

		@Override
		protected void defaultEvent() {
			// Only marks the counts stale; the O(n²) pass runs again on the next query.
			parent.valid = false;
		}

		@Override
		protected void policyChanged(boolean policy) {
			// ignore, changes are handled equally in both modes.
		}

		@Override
		protected String id() {
			return staticID(opposite);
		}
		
		/**
		 * Creates an ID for the opposite clustering to use with the
		 * getListener function of Clustering.
		 * 
		 * @param opposite
		 *            the opposite clustering
		 */
		protected static String staticID(Clustering opposite) {
			return new StringBuilder(
				"CountingListener:").append(opposite).toString();
		}
		
	}
}
