/*
 * Runs Genetic on the default clustering with the index factory built from the inherited index
 * weight options; the module adds no options of its own.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.Genetic;

/**
 * Module for {@link Genetic}.
 */
public class GeneticModule extends IndexAlgorithmModule {

	public GeneticModule() {
		super("Genetic Optimization (slow)", "Chris Example", "Blala", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		return new Genetic(getIndexFactory());
	}

}
