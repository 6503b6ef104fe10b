package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;

import java.util.Random;

import y.base.NodeCursor;
import y.base.NodeList;

/**
 * This is an algorithm generating k random clusters.
 * For moves used in the algorithm see {@link Clustering}
 */
public class RandomClusterer implements Algorithm{
	/**
	 * The minimum number of clusters to be generated in the state. It is only used when selfAdjusting=false.
	 */
	private int minClustercount;
	/**
	 * The maximum number of clusters to be generated in the state. It is only used when selfAdjusting=false. 
	 */
	private int maxClustercount;
	/**
	 * If true, then the minimum number of clusters will be log_10(nodes number) and the maximum number
	 * will be sqrt(number of nodes)
	 */
	boolean selfAdjusting;
	
	/**
	 * Creates a self-adjusting <code>RandomClusterer</code>.
	 */
	public RandomClusterer() {
		// The -1 is never used: in self-adjusting mode run replaces both bounds.
		this(-1);
		selfAdjusting = true;
	}

	/**
	 * Creates an <code>RandomClusterer</code> that generates <code>clustercount</code> 
	 * random clusters.
	 * @param clustercount the number of clusters to be generated
	 */
	public RandomClusterer(int clustercount) {
		this(clustercount, clustercount);
	}
	
	/**
	 * Creates an <code>RandomClusterer</code> that generates between <code>minClustercount</code>
	 * and <code>maxClustercount</code> random clusters.
	 * @param minClustercount the minimum number of clusters to be generated
	 * @param maxClustercount the maximum number of clusters to be generated
	 */
	public RandomClusterer(int minClustercount, int maxClustercount) {
		this.minClustercount = minClustercount;
		this.maxClustercount = maxClustercount;
		selfAdjusting = false;
	}

	/** 
	 * Creates an k-sub-clustering clusters for a clustering. If selfAdjusting = false, then k = number of clusters.
	 * @param aClustering the clustering where the random clusters should be generated
	 */
	public void run(Clustering aClustering) {
		Random rnd = new Random();
		if(selfAdjusting){	// Set number of clusters, at least one
			int size = aClustering.getGraph().nodeCount();
			// Worked example: for 1000 nodes the bounds are 3 and 31. For graphs under 10 nodes
			// the minimum is held at 1.
			minClustercount=Math.max(1, (int)Math.log10(size));
			maxClustercount=(int)Math.sqrt(size);
		}
		// The cluster count is drawn uniformly from [min, max], inclusive. This requires max ≥
		// min.
		int clustercount = (new Random()).nextInt(maxClustercount-minClustercount+1)+minClustercount;
		aClustering.reset();
		NodeList[] nodelists = new NodeList[clustercount];
		for(int i=0; i<clustercount; i++){ nodelists[i] = new NodeList(); }
		NodeCursor nc = aClustering.getGraph().nodes();
		nc.toFirst();
		while(nc.ok()){
			// Each node goes to a uniformly chosen list, so some lists can stay empty.
			nodelists[ rnd.nextInt(clustercount)].add(nc.node());
			nc.next();
		}
		for(int i=0; i<clustercount; i++){ 
			// Empty lists are skipped, so fewer clusters than clustercount can result.
			if(!nodelists[i].isEmpty())
				aClustering.newCluster(nodelists[i].nodes()); 
		}
    }
}
