package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

/**
 * Decides how the {@link de.teltadex.algo.clustering.algorithms.newman.NewmanClusterer NewmanClusterer}
 * starts a run on a graph it has clustered before: from singletons, or from a part of the
 * previous clustering. Not to be confused with {@link de.teltadex.algo.dynclustering.update.UpdateStrategy}.
 */
public abstract class UpdateStrategy {

	/** descriptions of the strategies, indexed as in {@link #create(int)} */
	private static final String[] DESCRIPTIONS = { "Reset", "Backtrack" };

	public UpdateStrategy() {
	}

	/**
	 * Called on the first run, after the clustering has been reset to singletons.
	 */
	public void init(Clustering cl) {
	}

	/**
	 * Prepares the clustering of a later run.
	 * @param cl the clustering to start from
	 * @param oldGraph the graph of the previous run
	 */
	public abstract void prepareClustering(Clustering cl, GraphInterpretation oldGraph);

	/**
	 * Called before the clusterer merges two clusters.
	 */
	public void mergingClusters(Cluster c1, Cluster c2) {
	}

	/**
	 * @return the descriptions of the strategies {@link #create(int)} builds
	 */
	public static String[] getDescriptions() {
		// The array is cloned so callers cannot change the shared descriptions.
		return DESCRIPTIONS.clone();
	}

	/**
	 * @param index the index of the strategy in {@link #getDescriptions()}
	 * @return a new strategy, or null for an unknown index
	 */
	public static UpdateStrategy create(int index) {
		// The cases must follow the order of DESCRIPTIONS, since callers pick an index from
		// getDescriptions.
		switch (index) {
		case 0:
			return new ResetUpdateStrategy();
		case 1:
			return new BacktrackUpdateStrategy();
		default:
			// Callers get null for any index outside 0 and 1 and must check for it.
			return null;
		}
	}
}
