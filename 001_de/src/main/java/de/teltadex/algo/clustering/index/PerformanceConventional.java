package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;

/**
 * Performance of the given Clustering with all factors set to 1.0 for
 * the performance calculation.
 * 
 *
 */
public final class PerformanceConventional extends Performance {

	/**
	 * Shared by toString of the index and of its factory so both report the same identifier.
	 */
	static final String INDEX_ID = "Conventional_Performance";
	
	protected PerformanceConventional(Clustering clustering) {
		super(clustering);
	}

	/**
	 * Returns the weighted version of the index, scaled by the given factor.
	 * @see Index#getValue()
	 */
	public double getValue( double m ) {
		// Both theta factors fixed to 1, so only the scale m varies.
		return weightPerformance( m, 1, 1 );
	}
	
	/*
	 * (non-Javadoc)
	 * @see Index#getUnweightedValue()
	 */
	public double getUnweightedValue() {
		return unweightedPerformance( 1 );
	}
	
	public double getValue()
	{
		// The weighted value uses the largest edge weight as scale, so it depends on the heaviest
		// edge in the graph.
		return getValue( getMaxWeight());
	}
	
	public static class Factory implements IndexFactory {
		public Index getIndex(Clustering cl) {
			return new PerformanceConventional( cl);
		}
		
		public String toString()
		{
			return PerformanceConventional.INDEX_ID;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see Object#toString()
	 */
	public String toString()
	{
		return INDEX_ID;
	}
}
