package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;

import y.base.Node;
import y.base.NodeCursor;

/**
 * This class provides methods for comparing two {@link Clustering}s by
 * calculating the confusion matrix. It can be obtained by invoking the method
 * getConfusionMatrix(Clustering, Clustering). This way it only once calculates
 * the cardinalities of the involved sets. This assumes, that cl1 or cl2 are not
 * modified.
 */
public class ConfusionMatrix {

	/**
	 * indicates whether the cardinalities for the sets have been calculated
	 * previously and not afterwards.
	 */
	boolean valid = false;
	/** The listener of cl1. */
	ConfusionListener cl1Listener;
	/** The listener of cl2. */
	ConfusionListener cl2Listener;
	/** The first clustering. */
	Clustering cl1;
	/** The second clustering. */
	Clustering cl2;

	/** it's private. */
	private ConfusionMatrix(Clustering a, Clustering b) {
		cl1Listener = new ConfusionListener(a, b, this);
		cl2Listener = new ConfusionListener(b, a, this);
		cl1 = a;
		cl2 = b;
	}

	/**
	 * The confusion matrix. cluster1 * cluster2 -> int Usage:
	 * confusionMatrix[cluster1.getIndex()][cluster2.getIndex()]
	 */
	int[][] confusionMatrix;

	/**
	 * Creates a new instance of the class ConfusionMatrix or retrieves a
	 * previously created from a former call.
	 * 
	 * @param a
	 *            the first clustering.
	 * @param b
	 *            the second clustering.
	 * @return A confusion matrix for the two clusterings.
	 */
	public static ConfusionMatrix getConfusionMatrix(Clustering a, Clustering b) {
		// The ID contains both a and b, so the listener found belongs to the ordered pair a, b; a
		// call with the arguments swapped finds b's listener, whose cl1 is b.
		ConfusionListener l1 = (ConfusionListener) a
				.getClusteringListener(ConfusionListener.staticID(a, b));
		if (l1 != null)
			return l1.parent;
		return new ConfusionMatrix(a, b);
	}

	/** Calculates the confusion matrix. */
	private void calculateConfusionMatrix() {
		// Cluster indices must run from 0 to clusterCount-1, since they serve directly as matrix
		// indices.
		confusionMatrix = new int[cl1.clusterCount()][cl2.clusterCount()];

		GYCursor<Cluster> cc = cl1.clusters();
		while (cc.ok()) {
			Cluster c = cc.active();

			NodeCursor nc = c.members();
			while (nc.ok()) {
				Node n = nc.node();
				// Nodes that have no cluster in cl2 are left out of every count.
				if (cl2.getCluster(n) != null)
					confusionMatrix[c.getIndex()][cl2.getCluster(n).getIndex()]++;
				nc.next();
			}
			cc.next();
		}

	}

	/** Compares the both clusterings. */
	private void validate() {
		if (valid) {
			return;
		}
		calculateConfusionMatrix();
		valid = true;
	}

	/** Returns the current state of this object. */
	public boolean isValid() {
		return valid;
	}

	/**
	 * Returns the size of the intersection of the two provided clusters in the
	 * clustering of this <code>ConfusionMatrix</code>.
	 * 
	 * @param c1
	 *            A cluster from clustering1.
	 * @param c2
	 *            A cluster from clustering2.
	 * @return The cardinality of c1 intersected with c2.
	 * @throws RuntimeException
	 *             If the provided cluster(s) don't belong to the clustering this
	 *             ConfusionMatrix was created for.
	 */
	public int getIntersectionCardinality(Cluster c1, Cluster c2) {
		validate();
		// Either order of the arguments is accepted; a null cluster throws NullPointerException
		// here, not the RuntimeException.
		if (c1.getClustering() == cl1 && c2.getClustering() == cl2) {
			return confusionMatrix[c1.getIndex()][c2.getIndex()];
		}
		if (c2.getClustering() == cl1 && c1.getClustering() == cl2) {
			return confusionMatrix[c2.getIndex()][c1.getIndex()];
		}
		throw new RuntimeException(
				"c1 and c2 must not be null and must belong to different clusterings");
	}

	/**
	 * Returns the maximum size of the intersection of the provided cluster with
	 * any cluster of the other clustering.
	 * 
	 * @param c
	 *            A cluster from clustering1 or clustering2.
	 * @return The largest cardinality of c intersected with a cluster from
	 *         the other clustering.
	 * @throws RuntimeException
	 *             If the provided cluster(s) don't belong to clustering1 or
	 *             clustering2.
	 */
	public int getMaximumIntersectionToCluster(Cluster c) {
		validate();
		if (c.getClustering() == cl1) {
			// Starting at 0 means that a cluster overlapping nothing gives 0.
			int max = 0;
			for (int i = 0; i < cl2.clusterCount(); i++) {
				max = Math.max(max, confusionMatrix[c.getIndex()][i]);
			}
			return max;
		}
		if (c.getClustering() == cl2) {
			int max = 0;
			for (int i = 0; i < cl1.clusterCount(); i++) {
				max = Math.max(max, confusionMatrix[i][c.getIndex()]);
			}
			return max;
		}
		throw new RuntimeException("c must belong to clustering1 or clustering2!");
	}

	/** Returns the number of nodes contained in a cluster of both clustering1 and clustering2. */
	public int N() {
		validate();
		int n = 0;
		// Adds up every cell, so a node counts only when it lies in a cluster of both clusterings.
		for (int []a : confusionMatrix) {
			for (int i : a) {
				n += i;
			}
		}
		return n;
	}

	/**
	 * This listener registers event on the clusterings and invalidates the
	 * confusion matrix instance.
	 */
	private static class ConfusionListener extends DefaultListener {

		/** The parent confusion matrix. */
		ConfusionMatrix parent;

		/** The opposite clustering. */
		private Clustering opposite;

		/**
		 * Instantiates a new confusion listener.
		 * 
		 * @param clustering
		 *            the clustering
		 * @param opposite
		 *            the opposite clustering
		 * @param parent
		 *            the parent class
		 */
		protected ConfusionListener(Clustering clustering, Clustering opposite,
				ConfusionMatrix parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			// Registers on the clustering it watches; the parent is found again through id().
			clustering.addListener(this);
		}

		@Override
		protected void defaultEvent() {
			// Marks the matrix stale; it is rebuilt from scratch on the next query.
			parent.valid = false;
		}

		@Override
		protected void policyChanged(boolean policy) {
			// ignore, changes are handled equally in both modes.
		}

		@Override
		protected String id() {
			return staticID(getClustering(), opposite);

		}

		/**
		 * Creates an unique ID for the combination of clustering and opposite
		 * to use with the getListener function of Clustering.
		 * 
		 * @param clustering
		 *            the clustering this listener monitors
		 * @param opposite
		 *            the opposite clustering
		 */
		protected static String staticID(Clustering clustering,
				Clustering opposite) {
			// The two clusterings are appended in order, so each of the two listeners of one
			// instance gets its own ID.
			return new StringBuilder("ConfusionListener:").append(clustering)
					.append(opposite).toString();
		}

	}
}
