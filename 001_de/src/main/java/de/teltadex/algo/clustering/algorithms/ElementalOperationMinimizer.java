/*
 * Minimizing variant of the optimizer: both accept and better prefer a strictly smaller quality
 * value, and both constructors set startOptValue to 10.
 */
package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.index.IndexFactory;

public class ElementalOperationMinimizer extends ElementalOperationOptimizer {

	public ElementalOperationMinimizer(IndexFactory quality, boolean shift,
			boolean merge, boolean split, int maximalOperations) {
		super(quality, shift, merge, split);
		this.maximumMovements=maximalOperations;
		// The operation limit is set only by this constructor.
		this.startOptValue=10;
	}


	public ElementalOperationMinimizer(IndexFactory quality){
		super(quality);
		this.startOptValue=10;
	}
	@Override
	boolean accept(double a, double b) {
		// The comparison is strict, so a tie is rejected: accept(3.0, 3.0) returns false.
		if (a<b) return true;
		return false;
	}

	@Override
	boolean better(double a, double b) {
		if (a<b) return true;
		return false;
	}

}
