package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;

/**
 * <p>
 * Pass on to a given Algorithm, and/or modify the input Clustering in some way.
 * This class is used to build interfaces that use some algorithm on a
 * Clustering instance beforehand (e.g. initializing) and/or afterwards (e.g.
 * cleaning up). Algorithm instances use the run(Clustering) method to process a
 * Clustering, which is directly modified by this method.
 * </p>
 * 
 */
public abstract class Wrapper implements Algorithm {

	private Algorithm core = null;

	/**
	 * Creates a new Wrapper instance to encapsulate an Algorithm instance.
	 * 
	 * @param core
	 *            The Algorithm encapsulated
	 */
	public Wrapper(Algorithm core) {
		this.core = core;
	}

	/**
	 * Calls the core's run(Clustering) method with this Clustering.
	 * 
	 * @param aClustering
	 *            The Clustering to pass on (but usually alter).
	 */
	protected void pass(Clustering aClustering) {
		// Without a core, pass leaves the Clustering unchanged, so a Wrapper may be built with
		// null.
		if (core != null)
			core.run(aClustering);
	}
}
