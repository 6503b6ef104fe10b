/*
 * Runs LargeCluster on the default clustering; the module defines no options beyond those
 * inherited from AlgorithmModule.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.LargeCluster;

/**
 * Module for LargeCluster {@link LargeCluster}
 * 
 */
public class LargeClusterModule extends AlgorithmModule {

	public LargeClusterModule() {
		super("Cluster Singletons", "Chris Example", "", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		return new LargeCluster();
	}

	

}
