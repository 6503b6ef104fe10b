/*
 * Creates a GMC instance from an integer dimension in the "GMC" section and the index factory
 * assembled by IndexAlgorithmModule, then runs it on the default clustering.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.GMC;

import y.option.OptionHandler;

/**
 * Module for the GMC clustering algorithm.
 * 
 */
public class GMCModule extends IndexAlgorithmModule {

	public GMCModule() {
		super("GMC", "Chris Example", "", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("GMC");
		int dimension = op.getInt("dimension");
		
		return new GMC(dimension, getIndexFactory());
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("GMC");
		// The dimension defaults to 5 and is limited to 1 through 100. The index weight options
		// come from the parent handler.
		op.addInt("dimension", 5, 1, 100);
		op.addOptionHandler(super.createOptionHandler(),"");
		return op;
	}
	
	
	
}
