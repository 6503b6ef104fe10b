package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;

/**
 * Class calculating the unweighted version of a given index. This class takes
 * a factory to get an instance of an index to take the unweighted value by a call
 * to the value. This class decorates an index to change the call of the value only.
 * 
 *
 */
public class UnweightedIndex extends ClusteringReference implements Index{

	private Index index = null;
	
	/**
	 * Constructor taking a clustering and a factory to get an index inside the class
	 * which actual calculates the value.
	 * 
	 * @param clustering
	 * @param factory
	 */
	private UnweightedIndex( Clustering clustering, IndexFactory factory) {
		super( clustering );
		
		// Construct the inner index
		index = factory.getIndex(clustering);
	}

	/* (non-Javadoc)
	 * @see Index#getValue()
	 */
	public double getValue() {
		// Call unweighted value
		return index.getUnweightedValue();
	}

	/* (non-Javadoc)
	 * @see Index#getUnweightedValue()
	 */
	public double getUnweightedValue() {
		// Call unweighted value
		return index.getUnweightedValue();
	}

	/*
	 * (non-Javadoc)
	 * @see Object#toString()
	 */
	public String toString()
	{
		// Uses the inner index's toString, so the text nests, e.g.
		// "Unweighted(Conventional_Performance)".
		return new StringBuilder("Unweighted(").append(index).append(")").toString();
	}
	
	/**
	 * Factory generating instances of this class.
	 *
	 */
	public static class Factory implements IndexFactory
	{
		private IndexFactory factory;
		
		/**
		 * Constructor taking a factory to get an inner instance.
		 * 
		 * @param factory
		 */
		public Factory( IndexFactory factory ) {
			// Build the inner factory
			this.factory = factory;
		}

		/* (non-Javadoc)
		 * @see IndexFactory#getIndex(Clustering)
		 */
		public Index getIndex(Clustering cl)
		{
			// Construct a new instance of UnweightedIndex
			return new UnweightedIndex( cl, factory );
		}

		/**
		 * Constructs a new instance to the given Clustering
		 * 
		 * @param cl Clustering
		 * @return instance to the given Clustering
		 */
		public UnweightedIndex getInstance( Clustering cl )
		{
			// The cast cannot fail because getIndex always constructs an UnweightedIndex.
			return ( UnweightedIndex ) getIndex( cl );
		}

		/*
		 * (non-Javadoc)
		 * @see Object#toString()
		 */
		public String toString()
		{
			// Mirrors the instance toString but names the inner factory, so factory and instance
			// strings agree only when their toString outputs agree.
			return new StringBuilder("Unweighted(").append(factory).append(")").toString();
		}
	}
	
}
