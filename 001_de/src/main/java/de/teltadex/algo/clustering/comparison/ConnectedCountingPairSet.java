package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;

import y.base.Edge;
import y.base.EdgeCursor;

/**
 * This class provides methods for comparing two {@link Clustering}s by
 * calculating the e_ij of the Fowlkes-Mallow index. It can be obtained by
 * invoking the method getConnectedCountingPairSet(Clustering, Clustering).
 * This way it only once calculates the cardinalities of the involved sets. This
 * assumes, that cl1 or cl2 are not modified.
 */
public class ConnectedCountingPairSet {

	/**
	 * indicates whether the cardinalities for the sets have been calculated
	 * previously and not afterwards.
	 */
	boolean valid = false;
	/** The listener of cl1. */
	ConnectedCountingListener cl1Listener;
	/** The listener of cl2. */
	ConnectedCountingListener cl2Listener;
	/** The first clustering. */
	Clustering cl1;
	/** The second clustering. */
	Clustering cl2;

	/** it's private. */
	private ConnectedCountingPairSet(Clustering a, Clustering b) {
		cl1Listener = new ConnectedCountingListener(a, b, this);
		cl2Listener = new ConnectedCountingListener(b, a, this);
		cl1 = a;
		cl2 = b;
	}

	/**
	 * The counting sets.
	 */
	private int e11 = 0;
	/**
	 * The counting sets.
	 */
	private int e01 = 0;
	/**
	 * The counting sets.
	 */
	private int e10 = 0;
	/**
	 * The counting sets.
	 */
	private int e00 = 0;

	
	/**
	 * Creates a new instance of the class ConnectedCountingPairSet or retrieves a
	 * previously created from a former call.
	 * 
	 * @param a
	 *            the first clustering.
	 * @param b
	 *            the second clustering.
	 * @return a ConnectedCountingPairSet for the two clusterings.
	 */
	public static ConnectedCountingPairSet getConnectedCountingPairSet(Clustering a, Clustering b) {
		ConnectedCountingListener l1 = (ConnectedCountingListener) a
				.getClusteringListener(ConnectedCountingListener.staticID(b));
		if (l1 != null)
			return l1.parent;
		return new ConnectedCountingPairSet(a, b);
	}

	/** Compares the both clusterings. */
	private void calculateCountingPairSets() {
		e11 = 0;
		e10 = 0;
		e01 = 0;
		e00 = 0;

		// Uses the edges of cl1's graph; cl2 must be defined on the same graph for its edge test
		// to be meaningful.
		EdgeCursor ec = cl1.getGraph().edges();
		while  (ec.ok()) {
			Edge e = ec.edge();
			// Every edge falls into exactly one of the four counts, so their sum is the edge
			// count.
			if (cl1.isIntraClusterEdge(e)) {
				if (cl2.isIntraClusterEdge(e)) e11++;
				else e10++;
			}
			else {
				if (cl2.isIntraClusterEdge(e)) e01++;
				else e00++;
			}
			ec.next();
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
	 * Returns the number of edges that are inter-cluster edges in both
	 * clusterings.
	 */
	public int getE00() {
		validate();
		return e00;
	}

	/**
	 * Returns the number of edges that are inter-cluster edges in the first
	 * and intra-cluster edges in the second clustering.
	 */
	public int getE01() {
		validate();
		return e01;
	}

	/**
	 * Returns the number of edges that are intra-cluster edges in the first
	 * and inter-cluster edges in the second clustering.
	 */
	public int getE10() {
		validate();
		return e10;
	}

	/**
	 * Returns the number of edges that are intra-cluster edges in both
	 * clusterings.
	 */
	public int getE11() {
		validate();
		return e11;
	}

	/**
	 * Returns the number of all connected node pairs, i.e. all edges of the graph.
	 */
	public int getNumberOfAllConnectedPairs() {
		validate();
		// Equals the number of edges that the graph had when the counts were last computed.
		return e00 + e01 + e10 + e11;
	}

	/**
	 * This listener registers event on the clusterings and invalidates the
	 * counting pair sets instance.
	 */
	public static class ConnectedCountingListener extends
			DefaultListener {

		/** The parent ConnectedCountingPairSet. */
		ConnectedCountingPairSet parent;

		/** The opposite clustering. */
		private Clustering opposite;
		
		/**
		 * Instantiates a new connected counting pair set listener.
		 * 
		 * @param clustering
		 *            the clustering
		 * @param opposite
		 *            the opposite clustering
		 * @param parent
		 *            the parent class
		 */
		protected ConnectedCountingListener(Clustering clustering,
				Clustering opposite, ConnectedCountingPairSet parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			// Registers on the watched clustering, so getConnectedCountingPairSet can find it
			// again.
			clustering.addListener(this);
		}

		@Override
		protected void defaultEvent() {
			// Only marks the counts stale; they are computed again on the next query.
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
				"ConnectedCountingListener:").append(opposite).toString();
		}
		
	}
}
