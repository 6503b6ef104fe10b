package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;

/**
 * Class to calculate mutual information of two clusterings.
 *
 */
public class MutualInformation {
	
	/** Value to indicate whether the mutual information is up-to-date.
	 */
	boolean valid = false;
	/** Listener on the first Clustering to detect changes.
	 * Changes are directly forwareded to parent.
	 */
	MutualListener cl1Listener;
	/** Listener on the second Clustering to detect changes.
	 * Changes are directly forwareded to parent.
	 */
	MutualListener cl2Listener;
	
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
	
	private double mutualInfo = 0;
	
	/** ConfusionMatrix. **/
	ConfusionMatrix cm;
	
	/**
	 * Default Constructor.
	 * For actual use call the static 
	 * getMutualInformation method.
	 * @param clustering1
	 * @param clustering2
	 */
	private MutualInformation(Clustering clustering1, Clustering clustering2){
		cl1Listener = new MutualListener(clustering1,clustering2,this);
		cl2Listener = new MutualListener(clustering2,clustering1,this);
		cl1=clustering1;
		cl2=clustering2;
		// The confusion matrix is taken from its shared factory and keeps its own validity.
		cm = ConfusionMatrix.getConfusionMatrix(cl1, cl2);
		
	}

	/**
	 * Returns the MutualInformation for the two given Clusterings.
	 * This method guarantees that at most one MutualInformation
	 * is calculated for two given Clusterings.
	 */
	public static MutualInformation getMutualInformation(Clustering clustering1,
			Clustering clustering2) {
		// The key depends only on clustering2 and is looked up on clustering1, so the argument
		// order matters.
		MutualListener listener = (MutualListener) clustering1.getClusteringListener(MutualListener.staticID(clustering2));
		if(listener != null) return listener.parent;
		else return new MutualInformation(clustering1,clustering2);
	}

	/**
	 * Calculates the mutual information. 
	 */
	private void calculateMutualInformation(){
	    double p_i = 0;
	    double p_j = 0;
	    double p_ij = 0;
	    mutualInfo = 0;	    
	    
	    //compare all clusters to calculate the differences
		GYCursor<Cluster> cc1 = cl1.clusters();//cluster one
		while(cc1.ok()){
			Cluster c1 = cc1.active();
			
			// For example a cluster of 5 nodes in a graph of 20 nodes gives p_i = 0.25.
			p_i = (double)c1.size()/cl1.getGraph().N();
			
			GYCursor<Cluster> cc2 = cl2.clusters();//cluster two
			while(cc2.ok()){
				Cluster c2 = cc2.active();
				
				p_j = (double)c2.size()/cl2.getGraph().N();
				// Both clusterings are assumed to cover the same graph, because cl2's node count
				// is used here.
				p_ij = (double)cm.getIntersectionCardinality(c1, c2)/cl2.getGraph().N();
				//0 * log(0) = 0 -> don't care
				if(p_ij != 0) mutualInfo += p_ij * (Math.log10((p_ij / (p_i*p_j))) / Math.log10(2));
				// For each c1, the inner cursor visits every cluster of cl2, so the work grows
				// with the product of the two cluster counts.
				cc2.next();
			}
			cc1.next();
		}
	}
	
	/**
	 * Auxiliary method.
	 * Checks whether the mutual information is valid.
	 * If is is not calculate it again.
	 */
	private void validate(){
		// The sum is recomputed only after a listener has cleared the flag.
		if(valid) return;
		calculateMutualInformation();
		valid = true;
	}

	/**
	 * Returns the mutual information.
	 * @return the mutual information of the two clusterings
	 */
	public double getMutualInfo(){
		validate();
		return mutualInfo;
	}
	
	/**
	 * Listener for the MutualInformation.
	 *
	 */
	public static class MutualListener extends DefaultListener{

		MutualInformation parent;
		private Clustering opposite;
		
		protected MutualListener(Clustering clustering, Clustering opposite, MutualInformation parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			clustering.addListener(this);
		}
		
		/**
		 * Whenever something happens mark the parent MutualInformation as invalid.
		 */
		@Override
		protected void defaultEvent() {
			// The listener only marks the parent as outdated; the recalculation happens on the
			// next getMutualInfo.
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
			return staticID(opposite);
		}
		protected static String staticID(Clustering opposite){
			return new StringBuilder("MutualListener:").append(opposite).toString();
		}
	}
}
