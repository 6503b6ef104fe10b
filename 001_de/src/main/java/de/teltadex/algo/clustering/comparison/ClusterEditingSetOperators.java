package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.clustering.addon.ClusterEditingSet;

/**
 * This class provides methods for comparing two {@link Clustering}s by applying
 * set operators such as union and intersection to the editing sets of the
 * provided clusterings. It can be obtained by invoking the method
 * getClusterEditingSetOperator(Clustering, Clustering). This way it only once
 * calculates the cardinalities of the involved sets. This assumes, that cl1 or
 * cl2 are not modified.
 */
public class ClusterEditingSetOperators {

	/**
	 * indicates whether the cardinalities for the sets have been calculated
	 * previously and not afterwards.
	 */
	boolean valid = false;
	/** The listener of cl1. */
	ClusterEditingSetOperatorListener cl1Listener;
	/** The listener of cl2. */
	ClusterEditingSetOperatorListener cl2Listener;
	/** The first clustering. */
	Clustering cl1;
	/** The second clustering. */
	Clustering cl2;

	/** it's private. */
	private ClusterEditingSetOperators(Clustering a, Clustering b) {
		cl1Listener = new ClusterEditingSetOperatorListener(a, b, this);
		cl2Listener = new ClusterEditingSetOperatorListener(b, a, this);
		cl1 = a;
		cl2 = b;
	}

	/** The number of node pairs contained in both editing sets. */
	private int intersectionClusterEditingSize = 0;
	/**
	 * The number of node pairs contained in at least one of the two editing
	 * sets.
	 */
	private int unionClusterEditingSize = 0;

	/**
	 * Creates a new instance of the class ClusterEditingSetOperators or
	 * retrieves a previously created from a former call.
	 * 
	 * @param a
	 *            the first clustering.
	 * @param b
	 *            the second clustering.
	 * @return A ClusterEditingSetOperators for the two clusterings.
	 */
	public static ClusterEditingSetOperators getClusterEditingSetOperator(
			Clustering a, Clustering b) {
		// The lookup ID depends only on b, so a listener that a holds for b brings back the
		// instance made earlier.
		ClusterEditingSetOperatorListener l1 = (ClusterEditingSetOperatorListener) a
				.getClusteringListener(ClusterEditingSetOperatorListener
						.staticID(b));
		if (l1 != null)
			return l1.parent;
		return new ClusterEditingSetOperators(a, b);
	}

	/** Compares the both clusterings. */
	private void validate() {
		if (valid) {
			return;
		}
		intersectionClusterEditingSize = 0;
		unionClusterEditingSize = 0;
		// Both editing sets are read as square matrices indexed by node; cl2 must be on a graph
		// with at least as many nodes as cl1's graph.
		boolean[][] ces1 = ClusterEditingSet.getInstance(cl1).getEditingSet(),
				ces2 = ClusterEditingSet.getInstance(cl2).getEditingSet();
		for (int i = 0; i < cl1.getGraph().nodeCount(); i++) {
			// The full matrix is scanned, so each pair is counted twice, and diagonal entries are
			// counted too.
			for (int j = 0; j < cl1.getGraph().nodeCount(); j++) {
				if (ces1[i][j]) {
					if (ces2[i][j]) {
						intersectionClusterEditingSize++;
					}
					unionClusterEditingSize++;
				} else if (ces2[i][j]) {
					// A pair found only in the second editing set still belongs to the union.
					unionClusterEditingSize++;
				}
			}
		}
		// pairs got counted twice, since [i][j] and [j][i] got evaluated.
		intersectionClusterEditingSize /= 2;
		unionClusterEditingSize /= 2;
		// Stays true until either listener sees an event on its clustering.
		valid = true;
	}

	/**
	 * Returns the size of the intersection of the editing sets of cl1 and cl2.
	 * 
	 * @return Size of the intersection of ClusterEditingSet(cl1) and
	 *         ClusterEditingSet(cl2)
	 */
	public int getIntersectionClusterEditingSize() {
		validate();
		return intersectionClusterEditingSize;
	}

	/**
	 * Returns the size of the union of the editing sets of cl1 and cl2.
	 * 
	 * @return Size of the union of ClusterEditingSet(cl1) and
	 *         ClusterEditingSet(cl2)
	 */
	public int getUnionClusterEditingSize() {
		validate();
		return unionClusterEditingSize;
	}

	/**
	 * This listener registers events on the clusterings and invalidates the
	 * cluster editing set operators instance.
	 */
	public static class ClusterEditingSetOperatorListener extends
			DefaultListener {

		/** The parent ClusterEditingSetOperators. */
		ClusterEditingSetOperators parent;

		/** The opposite clustering. */
		private Clustering opposite;

		/**
		 * Instantiates a new cluster editing set operator listener.
		 * 
		 * @param clustering
		 *            the clustering
		 * @param opposite
		 *            the opposite clustering
		 * @param parent
		 *            the parent class
		 */
		protected ClusterEditingSetOperatorListener(Clustering clustering,
				Clustering opposite, ClusterEditingSetOperators parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			// Registers with the watched clustering, so it can later be found by id() through
			// getClusteringListener.
			clustering.addListener(this);
		}

		@Override
		protected void defaultEvent() {
			// Any change to a watched clustering only marks the cached sizes stale; they are
			// computed again on the next query.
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
					"ClusterEditingSetOperatorListener:").append(
					opposite).toString();
		}

	}
}
