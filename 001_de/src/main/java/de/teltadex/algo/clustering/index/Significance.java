package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.exspectation.ECoverage;
import de.teltadex.algo.clustering.index.exspectation.EPerformance;

/**
 * Class to calculate a significance value. This index compares an index
 * described in the enumeration <code>Indizes</code> to a value given by an expectation.
 * 
 *
 */
public class Significance extends OperationIndex {

	/**
	 * Kept only for toString; the superclass holds the operation used in computation.
	 */
	private Indizes index;
	
	private OperationIndex.Operations op;

	protected Significance(Clustering cl, Indizes index,
			OperationIndex.Operations op) {
		// Instanciate family index, expectation index and the operation index
		super(cl, getIndex(index), getExspectation(index), op);
		this.index = index;
		this.op = op;
	}
	
	/**
	 * Converts a representative of the enumeration Indizes to a Factory for an instance of the expectation.
	 * 
	 * @param index Type of the index
	 * @return Factory for a an instance of the expectation
	 */
	private static IndexFactory getExspectation( Indizes index ) {
		// Both switches must cover the same constants; a new Indizes value returns null here and
		// the super constructor fails on calling getIndex of it.
		switch (index)
		{
			case coverage:
				return new ECoverage.Factory();
			case performance:
				return new EPerformance.Factory();
			default:
				return null;	
		}
	}

	/**
	 * Converts a representative of the enumeration Indizes to a Factory for an instance of the index.
	 * 
	 * @param index Type of the index
	 * @return Factory for a an instance of the index
	 */
	private static IndexFactory getIndex( Indizes index ) {
		switch (index)
		{
			case coverage:
				return new Coverage.Factory();
				
			case performance:
				return new PerformanceConventional.Factory();
				
			default:
				return null;	
		}
	}
	
	public String toString() {
		return id(index, op);
	}
	
	public static String id(Indizes index, OperationIndex.Operations operation)
	{
		// For example coverage with div gives "Significance(coverage, div)"; the factory produces
		// the same string so both can be matched by id.
		return new StringBuilder("Significance(").append(index).append(", ").append(operation).append(")").toString();
	}
	
	/**
	 * Factory to get instances of this index.
	 *
	 */
	public static class Factory implements IndexFactory
	{
		private Indizes index;
		
		private OperationIndex.Operations operation;
		
		/**
		 * Constructor stores index type and operation which are needed to get an index instance.
		 * 
		 * @param index Type of the index
		 * @param operation Operation of the result
		 */
		public Factory( Indizes index, OperationIndex.Operations operation ) {
			this.index = index;
			this.operation = operation;
		}
		
		/* (non-Javadoc)
		 * @see IndexFactory#getIndex(Clustering)
		 */
		public Index getIndex( Clustering cl ) {
			return new Significance( cl, index, operation);
		}

		public String toString() {
			return Significance.id(index, operation);
		}
	}
	
	/**
	 * Enumeration containing possible types of significance
	 *
	 */
	public enum Indizes
	{
		coverage,
		performance;
	}
}
