package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.addon.Subgraphs;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.graphs.cut.ConductanceCut;
import de.teltadex.algo.graphs.cut.ConductanceCutter;
import de.teltadex.algo.util.GYCursor;

import y.base.Graph;

/**
 * This index is based on the observation that whenever we have good clustering then the
 * neighborhood sets are rich. There is a high probably for two nodes in the same cluster
 * to have joint neighbours. In other words they can be linked by other vertices in the
 * cluster they are contained in. Thus the minimum cut of the subgraph is high if the
 * clustering is good.
 * 
 *
 */
public final class IntraClusterConductance
extends ClusterBufferedIndex<ConductanceCut[]>
{
	
	static final String INDEX_ID = "IntraClusterConductance";
	
	static String getID( ConductanceCutter.ConductanceStrategies s ){
		// The strategy is part of the id, so each strategy registers as its own listener and gets
		// its own cache.
		return INDEX_ID + "(" + s +")";					
	}
	
    /**
     * Determines the strategy of the conductance calculation
     */
    private ConductanceCutter.ConductanceStrategies strategy;

	/**
	 * Provides the subgraphs induced by the clusters.
	 */
	private Subgraphs subgraphs;
	
	/**
	 * The conductance cutter object that actually calculates the index value 
	 */
	private ConductanceCutter cc;

	
	/**
	 * Protected constructor.
	 * @param clustering
	 */
	protected IntraClusterConductance(Clustering clustering, ConductanceCutter.ConductanceStrategies strategy) {
		super(clustering);
		subgraphs = Subgraphs.getInstance(clustering);
		// Registration routes cluster events to this cache and makes the instance findable by the
		// Factory.
		clustering.addListener(this);
		this.cc = new ConductanceCutter(strategy, 1.0d, false);
		this.strategy = strategy;
	}

	/**
	 * Calculate the conductance cut for a single cluster, once with the
	 * cluster's interpretation of the subgraph and once on the plain
	 * subgraph.
	 */
	protected ConductanceCut[] getData(Cluster c) {
		ConductanceCut[] result = new ConductanceCut[2];
		
    	Graph subgraph = subgraphs.getGraph(c);
    	// Entry 0 uses the cluster's interpretation and feeds value; entry 1 uses a SimpleGraph of
    	// the subgraph and feeds unweightedValue.
    	result[0] = cc.getConductanceCut( subgraph, subgraphs.getInterpretation(c) );
    	result[1] = cc.getConductanceCut( subgraph, new SimpleGraph(subgraph) );

    	return result;
	}

	protected double value(GYCursor<ConductanceCut[]> infos) {

		// Starting at 1 caps the minimum at 1 and yields 1 when there are no clusters.
		double result = 1.0d;
		
		while(infos.ok()){
			if(infos.active()[0].getConductance() < result)
				result = infos.active()[0].getConductance();
			infos.next();
		}
		return result;
	}

	
	protected double unweightedValue(GYCursor<ConductanceCut[]> infos) {		
		double result = 1.0d;
		
		while(infos.ok()){
			if(infos.active()[1].getConductance() < result)
				result = infos.active()[1].getConductance();
			infos.next();
		}
		return result;
	}

	public String toString() {
		return getID(strategy);
	}
	
	public String id() {
		return getID(strategy);
	}
	
	/**
	 * Factory implementation for intra cluster conductance
	 *
	 */
	public static class Factory implements IndexFactory {
		
	    private ConductanceCutter.ConductanceStrategies strategy;
		
		public Factory(ConductanceCutter.ConductanceStrategies strategy) {
			this.strategy = strategy;
		}
		
		public Index getIndex(Clustering cl) {
			// Looks up the instance under the id for this factory's strategy, so factories with
			// different strategies never share one.
			IntraClusterConductance icc = (IntraClusterConductance) cl.getClusteringListener( id() );
			if(icc==null){
				return new IntraClusterConductance(cl, strategy);
			}else{
				return icc;
			}
		}
		
		public String toString() {
			return IntraClusterConductance.getID(strategy);
		}
		
		public String id() {
			return IntraClusterConductance.getID(strategy);
		}
	}
	

}
