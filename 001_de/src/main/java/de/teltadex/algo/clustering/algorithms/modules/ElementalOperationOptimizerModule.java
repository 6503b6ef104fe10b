/*
 * Picks one of three elemental-operation algorithms from the "EOO" option section. It hands the
 * chosen algorithm the combined index factory from IndexAlgorithmModule and three flags for the
 * allowed operations. The strategy index follows the order of EOO_MODI. Extraction is on, so the
 * clustering chosen in the view is the one processed.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.ElementalOperationMinimizer;
import de.teltadex.algo.clustering.algorithms.ElementalOperationOptimizer;
import de.teltadex.algo.clustering.algorithms.ElementalOperationSimulatedAnnealing;

import y.option.OptionHandler;

public class ElementalOperationOptimizerModule extends IndexAlgorithmModule {

	private static final String[] EOO_MODI = {"optimization","simulated annealing (opt)","minimization"};
	
	public ElementalOperationOptimizerModule() {
		super("Elemental Operation Optimizer", "Dana Placeholder", "", true, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("EOO");
		int strategy = op.getEnum("type of optimization");
		boolean merge = op.getBool("allow merging");
		boolean shift = op.getBool("allow shifting");
    	boolean split = op.getBool("allow splitting of single nodes");
		// This value is read for every strategy but passed only to the minimizer; its option
		// defaults to 0.
		int maxOperations = op.getInt("maximal operations");
		
		
		
		// Index 0 gives the optimizer, index 1 the simulated annealing variant, and any other
		// index the minimizer. The flags are read as merge, shift, split but are passed in the
		// order shift, merge, split.
		if (strategy == 0) {
			return new ElementalOperationOptimizer(getIndexFactory(),shift, merge, split);
		}
		else if (strategy == 1){
			return new ElementalOperationSimulatedAnnealing(getIndexFactory(), shift, merge, split);
		}
		else {
			return new ElementalOperationMinimizer(getIndexFactory(), shift,merge,split,maxOperations);
		}
		
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("EOO");
		op.addBool("allow merging",true);
		op.addBool("allow shifting",true);
		op.addBool("allow splitting of single nodes",true);
		// All three operations start out allowed, and the strategy defaults to index 0, the plain
		// optimizer.
		op.addEnum("type of optimization", EOO_MODI, 0);
		op.addInt("maximal operations",0);
		op.addOptionHandler(super.createOptionHandler(),"");
		return op;
	}

}
