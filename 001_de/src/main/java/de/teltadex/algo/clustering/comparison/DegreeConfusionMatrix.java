package de.teltadex.algo.clustering.comparison;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;

import y.base.Node;
import y.base.NodeCursor;

/**
 * Implementation of a Confusion Matrix weighted by node degree,
 * i.e. each entry is the sum of the degrees of the nodes
 * in the intersection of two Clusters.
 * To obtain such an object use the static getDegreeConfusionMatrix
 * method on the two Clusterings.
 * This class guarantees that the underlying DegreeConfusionMatrix
 * is only calculated once. In order to detect changes in one
 * of the clusterings DegreeConfusionListeners are attached
 * to each one of the Clusterings.
 * 
 *
 */
public class DegreeConfusionMatrix {
	
	/** Value to indicate whether the DegreeConfusionMatrix is up-to-date.
	 */
	boolean valid = false;
	/** Listener on the first Clustering to detect changes.
	 * Changes are directly forwareded to parent.
	 */
	DegreeConfusionListener cl1Listener;
	/** Listener on the second Clustering to detect changes.
	 * Changes are directly forwareded to parent.
	 */
	DegreeConfusionListener cl2Listener;
	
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
	
	/** Cached DegreeConfusionMatrix.
	 */
	int[][] degreeConfusionMatrix;
	
	/**
	 * Default Constructor.
	 * For actual use call the static 
	 * getDegreeConfusionMatrix method.
	 * @param clustering1
	 * @param clustering2
	 */
	private DegreeConfusionMatrix(Clustering clustering1, Clustering clustering2){
		// Each listener registers itself on its clustering in its own constructor, so the cache is
		// reachable from either clustering and both kinds of change mark it invalid.
		cl1Listener = new DegreeConfusionListener(clustering1,clustering2,this);
		cl2Listener = new DegreeConfusionListener(clustering2,clustering1,this);
		cl1=clustering1;
		cl2=clustering2;
		
	}
	/**
	 * Returns the DegreeConfusionMatrix for the two given Clusterings.
	 * This method guarantees that at most one DegreeConfusionMatrix
	 * is calculated for two given Clusterings.
	 */
	public static DegreeConfusionMatrix getDegreeConfusionMatrix(Clustering clustering1, Clustering clustering2){
		// The lookup id contains both clusterings in this order, so asking for (b, a) after (a, b)
		// finds no listener and builds a second matrix with transposed indices.
		DegreeConfusionListener listener = (DegreeConfusionListener) clustering1.getClusteringListener(DegreeConfusionListener.staticID(clustering1,clustering2));
		// Returning the existing parent keeps one shared cache per ordered pair instead of
		// registering another pair of listeners.
		if(listener != null) return listener.parent;
		else return new DegreeConfusionMatrix(clustering1,clustering2);
	}
	
	/**
	 * Calculates the full DegreeConfusionMatrix. 
	 */
	private void calculateDegreeConfusionMatrix(){
		// Rows are indexed by cluster index in cl1 and columns by cluster index in cl2; this
		// assumes the indices run from 0 to clusterCount() - 1.
		degreeConfusionMatrix = new int[cl1.clusterCount()][cl2.clusterCount()];
		//compare all clusters to calculate the differences
		GYCursor<Cluster> cc = cl1.clusters();//cluster one
		while(cc.ok()){
			Cluster c = cc.active();
			NodeCursor nc = c.members();
			while(nc.ok()){
				Node n = nc.node();
				// Nodes that have no cluster in cl2 add nothing, so a row sum can be smaller than
				// the degree sum of its cluster.
				if (cl2.getCluster(n)!=null){
					// A node of degree 3 in cluster 0 of cl1 and cluster 2 of cl2 adds 3 to entry
					// [0][2].
					degreeConfusionMatrix[c.getIndex()][cl2.getCluster(n).getIndex()] += n.degree();
				}
				nc.next();
			}
			cc.next();
		}
	}
	
	/**
	 * Auxiliary method.
	 * Checks whether the DegreeConfusionMatrix is valid.
	 * If is is not calculate it again.
	 */
	private void validate(){
		if(valid) return;
		// The flag is set only after the full recalculation, so an exception during the
		// calculation leaves the matrix marked invalid and it is rebuilt on the next call.
		calculateDegreeConfusionMatrix();
		valid = true;
	}
	
	/**
	 * Returns whether the DegreeConfusionMatrix is valid.
	 * If a clustering has changed since it's creation
	 * or the last validation the matrix might be outdated.
	 * @return Whether the DegreeConfusionMatrix is still valid, i.e. whether the clusterings have not changed.
	 */
	public boolean isValid(){
		// Reading this does not trigger a recalculation; the value becomes true only after a query
		// has called validate().
		return valid;
	}

	/**
	 * Gets the Intersection Cardinality for two Clusters.
	 * This method will fail if c1 and c2 belong to the same Clustering.
	 * @param c1 a Cluster
	 * @param c2 another Cluster
	 * @return the sum of the degrees of the nodes in the intersection of the two clusters
	 */
	public int getIntersectionCardinality(Cluster c1, Cluster c2) {
		validate();
		// Either argument order is accepted, and the entry is always read as [cl1 index][cl2
		// index].
		if(c1.getClustering() == cl1 && c2.getClustering() == cl2) return degreeConfusionMatrix[c1.getIndex()][c2.getIndex()];
		else if(c2.getClustering() == cl1 && c1.getClustering() == cl2) return degreeConfusionMatrix[c2.getIndex()][c1.getIndex()];
		else throw new RuntimeException("c1 and c2 must not be null and must belong to different clusterings");
		
	}


	/**
	 * Gets the maximum Intersection with any member of the other Clustering to c.
	 * That is getMaxIntersection(c) == max([getIntersection(c,c2)|c2 in Clustering]) 
	 * @param c a Cluster.
	 * @return the maximum intersection if this cluster to any cluster of the other clustering.
	 */
	public int getMaximumIntersectionToCluster(Cluster c){
		validate();
		if(c.getClustering() == cl1){
			// Starting at 0 is safe because entries are sums of degrees and never negative; a
			// cluster with no overlap yields 0.
			int max  = 0;
			for(int i = 0; i < cl2.clusterCount();i++){
				max = Math.max(max, degreeConfusionMatrix[c.getIndex()][i]);
			}
			return max;
		}
		else if(c.getClustering() == cl2){
			int max = 0;
			for(int i = 0; i < cl1.clusterCount();i++){
				max = Math.max(max, degreeConfusionMatrix[i][c.getIndex()]);
			}
			return max;
		}
		else throw new RuntimeException("c must belong to clustering1 or clustering2!");
	}

	private static class DegreeConfusionListener extends DefaultListener{
		DegreeConfusionMatrix parent;
		private Clustering opposite;
		
		protected DegreeConfusionListener(Clustering clustering, Clustering opposite, DegreeConfusionMatrix parent) {
			super(clustering);
			this.parent = parent;
			this.opposite = opposite;
			clustering.addListener(this);
		}
		
		/**
		 * Whenever something happens mark the parent DegreeConfusionMatrix as invalid.
		 */
		@Override
		protected void defaultEvent() {
			// Only the flag is reset here, so the matrix is rebuilt lazily on the next query and
			// not on every event.
			parent.valid = false;
		}
		
		/**
		 * Do Nothing. This Algorithm is no kernel or ensemble algorithm.
		 */
		@Override
		protected void policyChanged(boolean policy) {	}
		
		@Override
		protected String id() {
			// The id of the listener on cl1 equals staticID(cl1, cl2), which is the key the static
			// factory looks up.
			return staticID(this.getClustering(),opposite);
		}
		protected static String staticID(Clustering clustering, Clustering opposite){
			return new StringBuilder("DegreeConfusionListener:").append(clustering).append(opposite).toString();
		}
	}

}
