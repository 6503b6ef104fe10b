/*
 * Builds an ICC clusterer from three options in the "ICC" section: a threshold, a conductance
 * cutting strategy and a complex-cutting flag. It is run on the default clustering, since
 * extraction is off.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.ICC;
import de.teltadex.algo.graphs.cut.ConductanceCutter;

import y.option.OptionHandler;

public class ICCModule extends AlgorithmModule {

	private static final String COMPLEX_CUTTING = "complex cutting";
	private static final String THRESHOLD = "threshold";
	private static final String CUTTING_STRATEGY = "cutting strategy";

	/**
	 * Creates a new form for ICC- Module 
	 */
	public ICCModule() {
		super("ICC", "Chris Example", "Clusters nodes using the ICC algorithm.", false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("ICC");
		
		// The stored enum index is mapped back through ConductanceStrategies.values(), the same
		// array registered as the choices. Index 0 is therefore the first strategy.
		ConductanceCutter.ConductanceStrategies strategy = ConductanceCutter.ConductanceStrategies.values()[op
				.getEnum(CUTTING_STRATEGY)];
    	double threshold = op.getDouble(THRESHOLD);
    	boolean complex = op.getBool(COMPLEX_CUTTING);
		
    	return new ICC(threshold, strategy, complex);
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("ICC");
		op.addBool(COMPLEX_CUTTING, false);
		// The threshold defaults to 0.1 and is restricted to the range 0 to 0.5. Complex cutting
		// starts off and the strategy starts at index 0.
		op.addDouble(THRESHOLD, 0.1, 0, 0.5,4);
		op.addEnum(CUTTING_STRATEGY, ConductanceCutter.ConductanceStrategies.values(),0);
		op.addOptionHandler(super.createOptionHandler(),"");
		return op;
	}
	
	

}
