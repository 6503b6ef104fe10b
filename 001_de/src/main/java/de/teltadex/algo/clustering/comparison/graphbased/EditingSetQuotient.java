/*
 * Scores two clusterings as 1 minus the intersection editing size over the union editing size,
 * both read from a ClusterEditingSetOperators object; the nested Factory builds instances under
 * the same display name.
 */
package de.teltadex.algo.clustering.comparison.graphbased;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.ClusterEditingSetOperators;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;

public class EditingSetQuotient implements Comparator{
	
	private static final String ID = "Editing Set Quotient";
	
	ClusterEditingSetOperators ceso;
	
	public EditingSetQuotient(Clustering clustering1, Clustering clustering2){
		ceso = ClusterEditingSetOperators.getClusterEditingSetOperator(clustering1,clustering2);
	}
	
	public double getValue() {
		// Casting both sizes to double avoids integer division; for example an intersection of 3
		// and a union of 12 gives 1 - 0.25 = 0.75, and equal sizes give 0.
		return 1 - ((double)ceso.getIntersectionClusterEditingSize() / (double)ceso.getUnionClusterEditingSize());
	}
	
	@Override
	public String toString() {
		return ID;
	}

	public static class Factory implements ComparatorFactory{
		
		public Comparator getComparator(Clustering clustering1, Clustering clustering2) {
			return new EditingSetQuotient(clustering1,clustering2);
		}

		@Override
		public String toString() {
			return ID;
		}
		
	}

}
