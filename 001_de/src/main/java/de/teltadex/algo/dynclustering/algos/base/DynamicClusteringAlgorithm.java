/*
 * Base for clustering algorithms that follow a changing graph. The constructor builds a clustering
 * over the graph and registers the instance as a listener on both that clustering and the graph,
 * so subclasses react to changes through their event methods. Runtime is collected in a shared
 * timer, and quality is computed through indexes cached per factory. Distance is measured against
 * a snapshot taken by savePreviousClustering, which must run before getDistance returns anything
 * but 0.
 */
package de.teltadex.algo.dynclustering.algos.base;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringListener;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.index.Index;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.graphs.DynamicGraphListener;
import de.teltadex.algo.dynclustering.util.RunTimer;

import java.util.HashMap;

public abstract class DynamicClusteringAlgorithm extends ClusteringListener implements DynamicGraphListener {
	
    protected DynamicGraph dynGraph;
    protected RunTimer timer;
	protected Clustering previousClustering;
	/**
	 * Lies in the range 0 to 999 from Math.random; two instances can draw the same value, so it
	 * only helps tell instances apart in output.
	 */
	protected int uniqueID = (int)(Math.random()*1000);
	private HashMap<ComparatorFactory, Comparator> factory2comparator;
	private HashMap<IndexFactory, Index> factory2index;
    
    public DynamicClusteringAlgorithm(DynamicGraph dynGraph) {
    	super(new Clustering(dynGraph, dynGraph.getInterpretation()));
    	this.dynGraph = dynGraph;
    	startListening();
    	timer = new RunTimer();
    	previousClustering = null;
    	factory2comparator = new HashMap<ComparatorFactory, Comparator>();
    	factory2index = new HashMap<IndexFactory, Index>();
    }
    
    
    public long readTimer() {
    	return timer.read();
    }
    
    public void stopListening() {
    	clustering.removeClusteringListener(this);
    	dynGraph.removeDynamicGraphListener(this);
    }
    
    public void startListening() {
    	clustering.addListener(this);
    	dynGraph.addDynamicGraphListener(this);
    }
    
    /**
     * Returns 0 until a previous clustering exists; after that, a comparator built by the factory
     * from the current and the saved clustering gives the value.
     */
    public double getDistance(ComparatorFactory factory) {
		double distance;
    	if (previousClustering != null) {
    		Comparator dM = factory2comparator.get(factory);
    		if (dM == null) {
    			dM = factory.getComparator(this.clustering, this.previousClustering);
    		}
    		distance = dM.getValue();
    	}
    	else {
    		// no previous clustering to compare against
    		distance = 0;
    	}
    	return distance;
    }
    
    public double getQuality(IndexFactory factory) {
    	// An index is built once per factory on this clustering object and reused by every later
    	// call with the same factory.
    	Index qI = factory2index.get(factory);
    	if (qI == null) {
    		qI = factory.getIndex(clustering);
    		factory2index.put(factory, qI);
    	}
    	return qI.getValue();
    }
    
    public double getRuntime(RunTimer.TimeUnit unit) {
    	// Reading also resets the timer, so each call reports only the time gathered since the
    	// previous call; readTimer reads without resetting.
    	double runtime = timer.read(unit);
    	timer.reset();
    	return runtime;
    }
    
    public int getClusterCount() {
    	return clustering.clusterCount();
    }
    
    abstract public String id();
    
    public void savePreviousClustering() {
    	// The first call clones the current clustering; later calls reuse that object and copy the
    	// current state into it, so the snapshot object stays the same across time steps.
    	if (previousClustering == null) {
        	previousClustering = this.clustering.clone();
    	}
    	this.previousClustering.setToClustering(this.clustering);
    }
	
	public String toString() {
		return id();
	}
	
	public DynamicGraph getGraph() {
		return dynGraph;
	}
    
}
