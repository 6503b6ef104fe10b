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
		// Weight handling is 2 here, unlike the other modules, which pass 1.
		super("Components", "Chris Example", "", false, 2);
	}

	protected Algorithm algorithm() {
		return new Components();
	}

}
