package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;

/**
 * Class to compute mutual edge information of two clusterings.
 *
 */
public class MutualEdgeInformation {
	
	/** Value to indicate whether the mutual edge information is up-to-date.
	 */
	boolean valid = false;
	/** Listener on the first Clustering to detect changes.
	 * Changes are directly forwareded to parent.
	 */
	MutualEdgeListener cl1Listener;
	/** Listener on the second Clustering to detect changes.
	 * Changes are directly forwareded to parent.
	 */
	MutualEdgeListener cl2Listener;
	
	/**
	 * For faster access.
	 * The first Clustering in the Comparison Class.
	 */
	Clustering cl1;
	/**
	 * For faster access.
	 * The second Clustering in the Comparison Class.
	 */
	Clustering cl2;
	
	/**
	 * Holds the last computed value and is only meaningful while valid is true.
	 */
	private double mutualEdgeInfo = 0;
	
	/** Degree confusion matrix. **/
	DegreeConfusionMatrix dcm;
	
	/**
	 * Default Constructor.
	 * For actual use call the static 
	 * getMutualEdgeInformation method.
	 * @param clustering1
	 * @param clustering2
	 */
	private MutualEdgeInformation(Clustering clustering1, Clustering clustering2){
		// Listeners go on both clusterings so that a change to either one invalidates the cached
		// value.
		cl1Listener = new MutualEdgeListener(clustering1,clustering2,this);
		cl2Listener = new MutualEdgeListener(clustering2,clustering1,this);
		cl1=clustering1;
		cl2=clustering2;
		// The degree matrix is shared through its own factory, so it keeps its own validity and is
		// recalculated separately when queried.
		dcm = DegreeConfusionMatrix.getDegreeConfusionMatrix(cl1, cl2);
		
	}

	/**
	 * Returns the MutualEdgeInformation for the two given Clusterings.
	 * This method guarantees that at most one MutualEdgeInformation
	 * is calculated for two given Clusterings.
	 */
	public static MutualEdgeInformation getMutualEdgeInformation(Clustering clustering1,
			Clustering clustering2) {
		// The key only includes clustering2, so the lookup depends on which clustering is passed
		// first.
		MutualEdgeListener listener = (MutualEdgeListener) clustering1.getClusteringListener(MutualEdgeListener.staticID(clustering2));
		if(listener != null) return listener.parent;
		else return new MutualEdgeInformation(clustering1,clustering2);
	}

	/**
	 * Calculates the mutual edge information. 
	 */
	private void calculateMutualInformation(){
	    double p_i = 0;
	    double p_j = 0;
	    double p_ij = 0;
	    mutualEdgeInfo = 0;	    
	    
	    //compare all clusters to calculate the differences
		GYCursor<Cluster> cc1 = cl1.clusters();//cluster one
		while(cc1.ok()){
			Cluster c1 = cc1.active();
			
			// Each inner edge adds 2 to the degree sum and each border edge adds 1; for example 3
			// inner and 2 border edges give 8.
			int c1DegreeSum = 2*cl1.getInnerEdgeCount(c1) + cl1.getBorderEdgeCount(c1);
			// Dividing by 2E, the total degree, makes the p_i values of a full clustering sum to
			// 1.
			p_i = (double)c1DegreeSum/(2*cl1.getGraph().E());
			
			GYCursor<Cluster> cc2 = cl2.clusters();//cluster two
			while(cc2.ok()){
				Cluster c2 = cc2.active();
				
				int c2DegreeSum = 2*cl2.getInnerEdgeCount(c2) + cl2.getBorderEdgeCount(c2);
				p_j = (double)c2DegreeSum/(2*cl2.getGraph().E());
				// Uses cl2's graph for the denominator, so both clusterings are assumed to share
				// the same graph.
				p_ij = (double)dcm.getIntersectionCardinality(c1, c2)/(2*cl2.getGraph().E());
				// Zero joint terms are skipped because 0 * log 0 counts as 0, and
				// log10(x)/log10(2) gives the result in bits.
				if(p_ij != 0) mutualEdgeInfo += p_ij * (Math.log10((p_ij / (p_i*p_j))) / Math.log10(2));
		    	cc2.next();
			}
			cc1.next();
		}
	}
	
	/**
	 * Auxiliary method.
	 * Checks whether the mutual edge information is valid.
	 * If is is not calculate it again.
	 */
	private void validate(){
		if(valid) return;
		// The cached value is reset at the start of the calculation, so a repeated calculation
		// never adds onto the old sum.
		calculateMutualInformation();
		valid = true;
	}

	/**
	 * Returns the mutual edge information.
	 * @return the mutual edge information of the two clusterings
	 */
	public double getMutualEdgeInfo(){
		validate();
		return mutualEdgeInfo;
	}
	
	/**
	 * Listener for the MutualEdgeInformation.
	 *
	 */
	public static class MutualEdgeListener extends DefaultListener{

		MutualEdgeInformation parent;
		private Clustering opposite;
		
		protected MutualEdgeListener(Clustering clustering, Clustering opposite, MutualEdgeInformation parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			clustering.addListener(this);
		}
		
		/**
		 * Whenever something happens mark the parent MutualEdgeInformation as invalid.
		 */
		@Override
		protected void defaultEvent() {
			parent.valid = false;
		}
		
		/**
		 * Do Nothing. This Algorithm is no kernel or ensemble algorithm.
		 */
		@Override
		protected void policyChanged(boolean policy) {	}
		
		/**
		 * Id for this unspecific Listener.
		 */
		@Override
		protected String id() {
			// The id only names the opposite clustering, so at most one such listener per opposite
			// exists on a clustering.
			return staticID(opposite);
		}
		protected static String staticID(Clustering opposite){
			return new StringBuilder("MutualEdgeListener:").append(opposite).toString();
		}
	}
}
