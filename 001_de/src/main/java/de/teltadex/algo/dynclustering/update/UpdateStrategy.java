package de.teltadex.algo.dynclustering.update;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.base.ClusterEventHandler;
import de.teltadex.algo.dynclustering.base.GraphEventHandler;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;

/**
 * Abstract super class for various update strategies.
 * It implements both the {@link ClusterEventHandler}- as well as the
 * {@link GraphEventHandler}-interface, so an {@link UpdateStrategy}
 * can be registered for both cluster and graph events.
 */
public abstract class UpdateStrategy implements GraphEventHandler, ClusterEventHandler {
	protected DynamicClusteringAlgorithm algo;
	protected DynamicGraph dynGraph;
	protected Clustering zeta;
	public boolean listening;
	
	public UpdateStrategy() {
	}
	
	/**
	 * This must run before any event arrives, because the handlers read algo, dynGraph and zeta,
	 * and listening turns on only here.
	 */
	public void initialize(DynamicClusteringAlgorithm algo) {
		this.algo = algo;
		this.dynGraph = algo.getGraph();
		this.zeta = algo.getClustering();
		this.listening = true;
	}
	
	// string identifer that is unique to this configuration
	public abstract String id();
	
	/**
	 * id() is used as the string form, so it must stay unique for each strategy and parameter
	 * setting.
	 */
	public String toString() {
		return this.id();
	}
}
