/*
 * Builds an MCL instance from four options in the "MCL" section: matrix power, element power, a
 * mode index and the value x. It then runs on the default clustering.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.MCL;

import y.option.OptionHandler;

/**
 * Module for MCL
 * @cat Module
 */
public class MCLModule extends AlgorithmModule {
	
	private static final String MCL_ELEMENTEXPONENT= "element power";
	private static final String MCL_MATRIXEXPONENT= "matrix power";
	private static final String[] MCL_MODI = {"CLASSIC (parameter omitted)","DEGREE LIMIT: x*DEGREE","DEGREE LIMIT: x*MAXDEGREE","CONSTANT DEGREE LIMIT: x"};	

	public MCLModule() {
		super("MCL", "Chris Example", "", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("MCL");
		// The mode is passed on as its raw index into MCL_MODI, so the order of the labels must
		// match how MCL reads that number.
		return new MCL(op.getInt(MCL_MATRIXEXPONENT), op.getDouble(MCL_ELEMENTEXPONENT),op.getEnum("modus"),op.getInt("x"));
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("MCL");
		// The defaults are matrix power 2 within 2 to 4, element power 1.5 within 0 to 5, mode
		// index 3 (the constant degree limit) and x = 25.
		op.addInt(MCL_MATRIXEXPONENT, 2, 2, 4);
		op.addDouble(MCL_ELEMENTEXPONENT, 1.5, 0, 5,3);
		op.addEnum("modus",MCL_MODI,3);
		op.addInt("x",25);
		op.addOptionHandler(super.createOptionHandler(),"");
		return op;
	}
}
