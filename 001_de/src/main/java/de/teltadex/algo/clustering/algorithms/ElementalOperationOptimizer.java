package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.math.RandomArray;

import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * This class implements an optimization algorithm based on elemental operations. 
 * For every node (in random order) the best of the allowed operations is determined:
 *  - shift the node into a neighboring cluster
 *  - merge its cluster with a neighboring cluster
 *  - split the node off into a singleton cluster
 * The best operation is executed if it is accepted compared to the current objective value.
 * The allowed operations are given as parameters.
 */
public class ElementalOperationOptimizer implements Algorithm{
	/**the quality measure used*/
	private IndexFactory quality;
	
	/** Number of accepted movements during the last run */
	private int changedNodes = 0;
	/** this variable holds the last value of the objective function used during the algorithm */
	private double currentIndexValue = 0;
	
	/** The maximum number of optimization steps. Default is MaxInt */
	protected int maximumMovements = Integer.MAX_VALUE;
	
	/*parameters*/
	private boolean allowShift = false;	
	private boolean allowMerge  = false;
	private boolean allowSplit  = false;
	/** Initial value for the best found objective value of a node's operations */
	protected double startOptValue = -1E07;
	

	public ElementalOperationOptimizer(IndexFactory quality, boolean shift, boolean merge, boolean split) {
		this.quality = quality;

		allowMerge = merge;
		allowShift = shift;
		allowSplit  = split;
	}
	
	/** The default constructor sets the objective function, shift, split and single-merge steps allowed*/
	public ElementalOperationOptimizer(IndexFactory quality) { 
		// By default shift, merge and split are all allowed.
		this(quality, true, true, true);
	}


	
	

	
	/** 
	 * This is the main starting point for the optimization procedure.
	 * @param aClustering the clustering that should be optimized. 
	 */
	public void run(
		Clustering aClustering) {
		// The clustering's policy flag is switched off for the whole run, and the caller's value
		// is put back at the end.
		boolean policy = aClustering.getPolicy();
		aClustering.setPolicy(false);
		boolean changed = true;
		changedNodes = 0;
		// This is the baseline that accept compares against. It is only refreshed after an
		// operation has been executed.
		currentIndexValue = quality.getIndex(aClustering).getValue();
		Graph g = aClustering.getGraph();
		Node[] graphNodes = g.getNodeArray();
		RandomArray ran= new RandomArray();
		int n=g.N();	
		int[] randomOrder;
		// The run stops after a full pass with no accepted operation, or once maximumMovements
		// operations have been accepted. The cap is also checked inside the pass, so a pass can
		// end early.
		while ((changed == true) && (changedNodes < maximumMovements)) {
			changed = false;
			// A new order of indexes into graphNodes is drawn for every pass.
			randomOrder=ran.nextArray(n);	
			for (int j=0; (j<n) && (changedNodes < maximumMovements) ; j++)	{
				if (optimizeNode(aClustering, graphNodes[randomOrder[j]])) {
						changedNodes++;
						changed = true;
				}
			}
			// This hook runs after every pass, including the final pass that changed nothing.
			afterIteration();

		}
		aClustering.setPolicy(policy);
	}

		
	/** This method optimizes a nodes cluster membership by using simple elemental operation shifts
	 *  and merges using the objective function defined by this object. 
	 *  The node <code>node</code> is shifted or merged to one of its neighbors that gains the best 
	 *  objective function score. It is also possible that <code>node
	 *  </code> creates a new singleton cluster if this is a better state than staying in a 
	 *  neighborhood cluster.
	 * 
	 * @param aClustering the clustering that should be optimized.
	 * @param node the node which should be optimized in the clustering
	 * @return true if the node <code>node</code> was moved, otherwise false.
	 */
	private boolean optimizeNode(Clustering aClustering, Node node) {

		// Variables
		boolean changed = false;
		// Both values start at startOptValue, so an operation is only recorded if it beats that
		// floor. If no operation is tried, the floor itself is handed to accept.
		double tempIndexValue = startOptValue;
		double tempMaxIndexValue = startOptValue;
		int operationType = 0;	//0 shift; 1 merge; 2 split
		Cluster from  = aClustering.getCluster(node);
		Cluster to = null, toMerge = null;
		// The members of the original cluster are copied before any trial. After each trial merge
		// they are split out again to restore the previous partition.
		NodeList fromNodes = new NodeList(from.members());
		
		// Merge Operation
		if(allowMerge){
			NodeCursor nc = node.neighbors();
			while (nc.ok()) {
				/* Cluster data may change due to merge and split operations, reload it for each step  */
				from  = aClustering.getCluster(node);
				Node aNeighbor = nc.node();
				Cluster aNeighborCluster = aClustering.getCluster(aNeighbor);
				// Neighbors already in the node's cluster are skipped, and so is a neighbor whose
				// cluster is the one held in toMerge.
				if (!aClustering.belongToSameCluster(aNeighbor,node) && (aNeighborCluster!=toMerge)){
					Cluster mergedCluster = aClustering.merge(from,aNeighborCluster);
					// Calculate Index for new state
					tempIndexValue = quality.getIndex(aClustering).getValue();
					
					// Do split to get new #from (modularity changed due to merging)
					from = aClustering.split(mergedCluster, fromNodes.nodes());
					// better needs a gain of more than 1e-15, so on a tie the earlier candidate is
					// kept.
					if (better(tempIndexValue,tempMaxIndexValue)){
						tempMaxIndexValue = tempIndexValue;
						toMerge = mergedCluster;
						operationType = 1;
					}
				}
				nc.next();
			}
		}
		
		// Shift Operation, all neighbor nodes are considered if from.size > 1
		// Node n is only considered when some neighbor isn't in their own cluster
		if (from.size()>1){
			if(allowShift){
				NodeCursor nc = node.neighbors();
				while (nc.ok()) {
					Node aNeighbor = nc.node();
					if (!aClustering.belongToSameCluster(aNeighbor, node)) {
						Cluster aNeighborCluster = aClustering.getCluster(aNeighbor);
						// This is a trial move. It is undone below so every neighbor is scored
						// against the same partition.
						aClustering.move(from, aNeighborCluster, node);
						// Calculate Index for new state
						tempIndexValue = quality.getIndex(aClustering).getValue();
						if (better(tempIndexValue,tempMaxIndexValue)) {
							tempMaxIndexValue = tempIndexValue;
							to  = aNeighborCluster;
							operationType = 0;
						}
						// Change state back
						aClustering.move(aNeighborCluster, from, node);
					}
					nc.next();
				}
			}
			// Split Operation: try splitting the node off into its own cluster
			if (allowSplit){	
				aClustering.split(from, new NodeList(node).nodes()); 
				// Calculate Index for new state
				tempIndexValue = quality.getIndex(aClustering).getValue();	
				if(better(tempIndexValue,tempMaxIndexValue)){
					tempMaxIndexValue=tempIndexValue;
					operationType=2;
				}
				// Change state back: Merge cluster with dynamic from because of remnant empty clusters
				aClustering.merge(from, aClustering.getCluster(node));
				// Reload the old from for the following steps (Empty Cluster remnant)
				from = aClustering.getCluster(node);
			}
		}
		else{		//can't split singleton cluster
			// A singleton with merge disabled but shift allowed is "shifted" by merging its
			// cluster into the neighbor's. It is recorded as operation type 1.
			if (!allowMerge && allowShift){	
				NodeCursor nc = node.neighbors();
				while (nc.ok()) {
					Node aNeighbor = nc.node();
					Cluster aNeighborCluster = aClustering.getCluster(aNeighbor);
					aClustering.merge(from, aNeighborCluster);
					// Calculate Index for new state
					tempIndexValue = quality.getIndex(aClustering).getValue();
					if (better(tempIndexValue,tempMaxIndexValue)) {
						tempMaxIndexValue = tempIndexValue;
						toMerge = aNeighborCluster;
						operationType = 1;
					}
					/* Change state back and reload from cluster (Empty cluster remnant case)  */
					aClustering.split(aNeighborCluster, new NodeList(node).nodes());
					from = aClustering.getCluster(node);
					nc.next();
				}
			}	
		}
		/**
		 * Now we have determined the best move, decide if it is good enough for adoption.
		 */
		if (accept(tempMaxIndexValue, currentIndexValue)) {
			// Execute the best move.
			if(operationType == 0){
				aClustering.move(from, to, node);
			}
			else if(operationType == 1){
				aClustering.merge(from, toMerge);
			}
			// Split node from its current cluster
			else{
				aClustering.split(from, new NodeList(node).nodes());
			}
			changed = true;
			// The index is recomputed on the executed state, so the next node compares against the
			// real current value.
			currentIndexValue = quality.getIndex(aClustering).getValue();
		}
		return changed;
	}
	

	
	/**
	 * This function determines if a given newValue is so much larger than
	 * oldValue, that it is counted as better.
	 * @return true is newValue is counted as better than oldValue.
	 */
	boolean better(double newValue, double oldValue) {
		// The 1e-15 margin keeps rounding noise from counting as a gain. Without it, equal-valued
		// states could be accepted back and forth and the run would not end.
		if(newValue - oldValue > Math.pow(10,-15)) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 
	 * This function determines if the newIndexValue is good enough to be accepted when compared with oldIndexValue.
	 * @return true if newIndexValue is accepted as an improvement compared to oldIndexValue.  
	 */
	boolean accept(double newIndexValue, double oldIndexValue) {
		// This uses the same margin as better, so a pass with only zero-gain moves ends the run.
		if (newIndexValue-oldIndexValue > Math.pow(10,-15)){
			return true;
		} 
		else{
			return false;
		}
	}
	
	/** 
	 * This method is called at the end of every iteration. You can use it to do some adaptions of
	 * your algorithm for the special need.
	 */
    void afterIteration() {
    }

	/**
	 * This method returns the number of changed Nodes during the last run.
	 * @return the number of changed nodes.
	 */
	public int getChangedNodes(){
		return changedNodes;
	}

}
