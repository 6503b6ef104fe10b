package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;

/**
 * Class to design an index that consists of a mixture of
 * two or more values according to a given linear or geometric
 * weight. In the linear case we get a ratio of weight/index
 * in fact.
 * 
 *
 */
public class MixedIndex implements Index {

	/**
	 * Factory for a mixed index.
	 *
	 */
	public static class Factory	implements IndexFactory	{
		
		/**
		 * The factories contained in the mixture
		 */
		private IndexFactory[] factories;
		
		/**
		 * The weights of the contained factories
		 */
		private double[] weights;
		
		/**
		 * If set to true the weighted average will be a geometric union of the 
		 * factories resulting values.
		 */
		private boolean geometric;
		
		public Factory(
				boolean geometric, 
				IndexFactory[] factories, 
				double[] weights){
			// Cloned so later changes to the caller's arrays do not alter this factory. The
			// factory objects themselves are shared.
			this.factories = factories.clone();
			this.weights = weights.clone();
			this.geometric = geometric;
		}
		
		
		public Index getIndex(Clustering cl) {
			return new MixedIndex(cl, factories, weights, geometric);
		}

		public MixedIndex getInstance(Clustering cl){
			return (MixedIndex) getIndex(cl);
		}
		
		public String toString() {
			double esum = 0.0;
			for(int i = 0; i < weights.length; i++){
				esum += weights[i];
			}
			String result = "MixedIndex[";
			if(geometric){
				result += "(" + esum + ")-root(";
				boolean printed = false;
				for(int i = 0; i < weights.length; i++){
					if( weights[i] != 0 ){
						if(printed){
							result += "*";
						}
						printed = true;
						result += factories[i] + "^(" + weights[i] +")";
					}
				}
				result += ")";
			}else{
				result = "(";
				boolean printed = false;
				for(int i = 0; i < weights.length; i++){
					if( weights[i] != 0 ){
						if(printed){
							result += "+";
						}
						printed = true;
						result += weights[i] + "*" + factories[i];
					}
				}
				result += ")/" + esum;
			}
			return result + "]";
		}
	}
	
	/**
	 * The indizes contained in the mixture, null where the weight is 0
	 */
	private Index[] indizes;
	
	/**
	 * The separate weights
	 */
	double[] weights;
	
	/**
	 * If set to true the weighted average will be a geometric union of the 
	 * factories resulting values.
	 */
	boolean geometric;
	
	
	/**
	 * Constructor available to implementors of factories
	 * from this class.
	 * @param clustering the clustering this index operates on
	 * @param factories  the index factories that determine the parts of the
	 * mixture
	 * @param weights the linear weights for the mixture
	 * @param geometric whether the aggregation is through linear avg or geometric
	 */
	protected MixedIndex(Clustering clustering,
			IndexFactory[] factories,
			double[] weights, 
			boolean geometric){
		indizes = new Index[factories.length];
		this.weights = weights.clone();
		for(int i = 0; i < factories.length; i++){
			//create index only on non-0 weight
			if( weights[i] != 0){
				// Entries with weight 0 stay null. Both value loops skip them by weight or by null
				// check, and weights must be at least as long as factories.
				indizes[i] = factories[i].getIndex(clustering);
			}
		}
		this.geometric = geometric;
	}
	
	/**
	 * Returns the aggregated weighted value of the contained index
	 * factories.
	 */
	public double getValue() {
		// With no parts, the value defaults to 1.
		if(indizes.length == 0)
			return 1d;
		
		double exp = 0;
		double sum = 0;
		
		if(geometric){
			for(int i = 0; i< indizes.length; i++){
				if( weights[i] != 0 ){
					double single = indizes[i].getValue();
					// log(0) would be negative infinity, so a zero part returns 0 for the whole
					// mixture directly.
					if(single == 0)
						return 0;
					exp += weights[i] * Math.log(single);
					sum += weights[i];
				}
			}
			// Weighted geometric mean exp(sum w*log v / sum w). Values 0.25 and 1 with weights 1
			// and 1 give exp(ln 0.25 / 2) = 0.5. A weight sum near zero yields 1.0 instead of
			// dividing.
			return (Math.abs(sum)>1e-8)? Math.exp(exp / sum) : 1.0;
		}else{
			for(int i = 0; i< indizes.length; i++){
				if( indizes[i] != null ){
					exp += weights[i]
					     *  indizes[i].getValue();
					sum += weights[i];
				}
			}
			// Weighted arithmetic mean. Values 0.5 and 1 with weights 1 and 3 give 3.5/4 = 0.875.
			// A weight sum near zero yields 1.0.
			return (Math.abs(sum)>1e-8)? exp / sum : 1.0;
		}
	}

	/**
	 * Returns the aggregated unweighted value
	 */
	public double getUnweightedValue() {
		// Same aggregation as getValue, applied to the unweighted values of the parts.
		if(indizes.length==0)
			return 1d;
		double exp = 0;
		double sum = 0;
		
		if(geometric){
			for(int i = 0; i< indizes.length; i++){
				if( weights[i] != 0 ){
					double single = indizes[i].getUnweightedValue();
					if(single == 0)
						return 0;
					exp += weights[i] * Math.log(single);
					sum += weights[i];
				}
			}
			return (Math.abs(sum)>1e-8)? Math.exp(exp / sum) : 1.0;
		}else{
			for(int i = 0; i< indizes.length; i++){
				if( indizes[i] != null ){
					exp += weights[i]
					     *  indizes[i].getUnweightedValue();
					sum += weights[i];
				}
			}
			return (Math.abs(sum)>1e-8)? exp / sum : 1.0;
		}
	}
	
	public String toString(){
		double esum = 0.0;
		for(int i = 0; i < weights.length; i++){
			esum += weights[i];
		}
		String result = "MixedIndex[";
		if(geometric){
			result += "(" + esum + ")-root(";
			boolean printed = false;
			for(int i = 0; i < weights.length; i++){
				if( weights[i] != 0 ){
					if(printed){
						result += "*";
					}
					printed = true;
					result += indizes[i] + "^(" + weights[i] +")";
				}
			}
			result += ")";
		}else{
			result = "(";
			boolean printed = false;
			for(int i = 0; i < weights.length; i++){
				if( weights[i] != 0 ){ 
					if(printed){
						result += "+";
					}
					printed = true;
					result += weights[i] + "*" + indizes[i];
				}
			}
			result += ")/" + esum;
		}
		return result + "]";		
	}
}
