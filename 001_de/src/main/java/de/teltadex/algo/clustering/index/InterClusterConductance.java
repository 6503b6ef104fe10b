package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.util.GYCursor;

/**
 * This index supposedly measures the conductance between the clusters.
 * In other words: We want the subgraph induced by a random draw not to
 * break up into pieces. We want it to be connected (or even bi-connected).
 *  
 * If this is not the case we believe the subgraph should be divided and
 * the actual clustering is not of good quality.
 * 
 *
 */
public class InterClusterConductance extends ClusterBufferedIndex<double[]> {

	static final String INDEX_ID = "InterClusterConductance";
	
	/**
	 * Determines which index in the data arrays is the unweighted
	 * and which is the weighted one
	 */
	private final static int UNWEIGHTED_INDEX = 0;
	private final static int WEIGHTED_INDEX = 1;
	
	/**
	 * Package-private constructor.
	 * 
	 * @param clustering
	 */
	InterClusterConductance(Clustering clustering) {
		super(clustering);
		// Registering as a listener routes cluster events to the cache, and lets the Factory find
		// this instance by id.
		clustering.addListener( this );
	}

	/**
	 * Calculate one minus the conductance of the cut between a single cluster
	 * and the rest of the graph, once by edge weights and once by edge counts.
	 * The border is divided by the smaller of the two sides' volumes.
	 */
	@Override
	protected double[] getData(Cluster aCluster) {
		double[] result = new double[2];		
		double phi = 0.0d;
		// An empty cluster or one holding every node has no cut; phi 1 makes its contribution 0.
		if( (aCluster.size() == 0) || (aCluster.size() == clustering.getGraph().nodeCount() ) ){
			phi = 1.0d;
		}else if(getClustering().getBorderWeight(aCluster) == 0){
			//phi = 0 as we have an extra or missing connected component
			phi = 0;
		}else{
			double IW = getClustering().getInnerWeight(aCluster);
			double OW = getClustering().getBorderWeight(aCluster);
			// disc is the cluster's volume, with inner edges counted twice and border edges once.
			// concomp is the volume of the rest. For IW 3, OW 2 and a total of 10: disc is 8,
			// concomp is 12, phi is 2/8 = 0.25, and the result is 0.75.
			double disc = 2.0d * IW + OW;
			double concomp = 2.0d*clustering.getOverAllWeight() - disc;
			if( disc < concomp){
				phi = getClustering().getBorderWeight(aCluster) / disc;
			}else{
				phi = getClustering().getBorderWeight(aCluster) / concomp;
			}
		}
		// Stored as 1 - phi, so a higher value means a weaker cut.
		result[WEIGHTED_INDEX] = 1.0d - phi;
		
		if( (aCluster.size() == 0) || (aCluster.size() == clustering.getGraph().nodeCount() ) ){
			phi = 1.0d;
		}else if(getClustering().getBorderEdgeCount(aCluster) == 0){
			//phi = 0 as we have an extra or missing connected component
			phi = 0;
		}else{
			double IW = getClustering().getInnerEdgeCount(aCluster);
			double OW = getClustering().getBorderEdgeCount(aCluster);
			// Same computation as above, using edge counts instead of weights.
			double disc = 2.0d * IW + OW;
			double concomp = 2.0d * clustering.getGraph().edgeCount() - disc;
			if( disc < concomp ){
				phi = getClustering().getBorderEdgeCount(aCluster) / disc;
			}else{
				phi = getClustering().getBorderEdgeCount(aCluster) / concomp;
			}
		}
		result[UNWEIGHTED_INDEX] = 1.0d - phi;
		
		return result;
	}

	/**
	 * A small help for getting the minimum from the arrays, bounded by 1.
	 * @param infos the infos to be considered.
	 * @param index the data-array index for the results
	 * @return the minimum value
	 */
	protected double getValue(GYCursor<double[]> infos, int index){
		// Starting at 1 caps the minimum at 1 and yields 1 when there are no clusters.
		double result = 1;
		while(infos.ok()){
			if(infos.active()[index] < result)
				result = infos.active()[index];
			infos.next();
		}
		return result;
	}
	
	@Override
	protected double value(GYCursor<double[]> infos) {		
		// minimum of clusters
		return getValue(infos, WEIGHTED_INDEX);
	}

	@Override
	protected double unweightedValue(GYCursor<double[]> infos) {
		return getValue(infos, UNWEIGHTED_INDEX);
	}

	public String toString() {
		return INDEX_ID;
	}
	
	public String id() {
		return INDEX_ID;
	}
	
	/**
	 * Factory that reuses an instance already registered at the clustering. 
	 *
	 */
	public static class Factory implements IndexFactory {

		public Index getIndex(Clustering clustering) {
			InterClusterConductance icc = 
				(InterClusterConductance) clustering.getClusteringListener( id() );
			// Reuses the instance already registered under this id, so a clustering keeps one
			// cache for this index.
			return icc == null? new InterClusterConductance(clustering) : icc;			
		}

		public String toString() {
			return InterClusterConductance.INDEX_ID;
		}
		
		public String id() {
			return InterClusterConductance.INDEX_ID;
		}
	}
}
