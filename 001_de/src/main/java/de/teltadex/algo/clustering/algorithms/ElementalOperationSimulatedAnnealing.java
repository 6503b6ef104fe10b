package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.index.IndexFactory;

import java.util.Random;

/**
 * This class implements a special version of a {@link ElementalOperationOptimizer} which 
 * uses a simulated annealing approach.
 */
public class ElementalOperationSimulatedAnnealing extends ElementalOperationOptimizer {
	
	private int temperature=2;
	private Random ran = new Random();
	
	/** Constructor */
	public ElementalOperationSimulatedAnnealing(IndexFactory quality, boolean shift, boolean merge, boolean split) { 
		super(quality,shift,merge,split);
	}
	/** Default Constructor */
	public ElementalOperationSimulatedAnnealing(IndexFactory quality) { 
		super(quality);
	}
	
	
	
	/**
	 * This function determines if the newIndexValue is good enough to be accepted when compared with oldIndexValue.
	 * @return true if newIndexValue is accepted as an improvement compared to oldIndexValue.  
	 */
	boolean accept(double newIndexValue, double oldIndexValue) {
		// Unlike the base class, any strictly larger value is accepted, with no margin.
		boolean accept = newIndexValue > oldIndexValue;
		
		/**Simulated annealing*/ 
		// generate random number if necessary
		if(!accept){
			// Worked example: temperature 2, old 0.5, new 0.4 gives exp(-0.45) ≈ 0.638, so p ≈
			// 0.362. As temperature doubles the exponent tends to 0, and worse moves are accepted
			// less often.
			double p = 1-(Math.exp((1-oldIndexValue+newIndexValue)/-temperature));
			accept |= (ran.nextDouble())<p;
		}
		return accept;
	}
	
	/** 
	 * This method is called at the end of every iteration. 
	 * It is used to do some adaptions of the special algorithm needs.
	 * 
	 */
    void afterIteration() {
    	/**Simulated annealing*/ 
    	temperature*=2;
    }
}
