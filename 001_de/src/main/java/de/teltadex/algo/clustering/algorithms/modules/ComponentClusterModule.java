package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.Components;

/**
 * Module for the {@link Components} clustering algorithm.
 * @cat Module
 */
public class ComponentClusterModule extends AlgorithmModule {

	/**
	 * Creates a new Module for the Component clusterer
	 */
	public ComponentClusterModule() {
		// Weight handling is WEIGHTS_IGNORE here, unlike the other modules, which pass WEIGHTS_ASK.
		super("Components", "Chris Example", "", false, WEIGHTS_IGNORE);
	}

	protected Algorithm algorithm() {
		return new Components();
	}

}
