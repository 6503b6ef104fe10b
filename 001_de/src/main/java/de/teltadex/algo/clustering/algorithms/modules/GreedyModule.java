/*
 * Builds a Greedy merger whose predictor factory wraps the combined index factory, plus one flag
 * that controls whether all values are refreshed.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.greedy.EmulationPredictor;
import de.teltadex.algo.clustering.algorithms.greedy.Greedy;

import y.option.OptionHandler;

/**
 * Module for {@link Greedy}
 *
 */
public class GreedyModule extends IndexAlgorithmModule{
	
	private static final String FAST= "Don't refresh all values";

	public GreedyModule() {
		super("Slow Greedy Merging", "Chris Example", "", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {

		OptionHandler op = getOptionHandler();
		
		// Java evaluates arguments left to right, so getIndexFactory() has already selected the
		// "Indizes" section when FAST is read. No useSection call happens in this method itself.
		return new Greedy(new EmulationPredictor.Factory(getIndexFactory()), 
				 op.getBool(FAST));

	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = super.createOptionHandler();
		op.addBool(FAST, true);
		return op;
	}
	
}
