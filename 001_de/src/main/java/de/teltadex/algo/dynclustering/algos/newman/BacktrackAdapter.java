package de.teltadex.algo.dynclustering.algos.newman;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.internal.UpdateStrategy;
import de.teltadex.algo.graphs.GraphInterpretation;

import java.util.Map;

import y.base.Node;
import y.base.NodeCursor;

/**
 * An adapter of the "Backtracking"-algorithm (see {@link DynBacktrackStrategy}) for the
 * base NewmanClustering prototype. The adapter wraps the DynBacktrackStrategy (which is still an
 * individual Update Strategy) so it can be used together with the NewmanClustering API.
 */
public class BacktrackAdapter extends UpdateStrategy {
	
	protected DynBacktrackStrategy backtrackStrategy;
	
	
	/**
	 * The strategy must already be registered for graph and merge events, because its forest is
	 * the only source of the partition.
	 */
	public BacktrackAdapter(DynBacktrackStrategy strategy) {
		this.backtrackStrategy = strategy;
	}

	/**
	 * Rebuilds the clustering from the partition map of the wrapped backtrack strategy,
	 * with the strategy's merge handling disabled meanwhile.
	 */
	public void prepareClustering(Clustering cl, GraphInterpretation oldGraph) {
		// disable handler
		backtrackStrategy.listening = false;
		
		// Starting from singletons means every node ends up exactly where the partition map puts
		// it, and nothing survives from the old clustering.
		cl.resetSingletons();
		Map<Node, Node> partitionMap = backtrackStrategy.getPartitionMap();
		NodeCursor nc = cl.getGraph().nodes();
		// Each node is merged into its representative's cluster. With listening off, these merges
		// are not fed back into the forest they are read from.
		while ( nc.ok() ) {
			Node representative = partitionMap.get(nc.node());
			cl.merge(nc.node(), representative);
			nc.next();
		}

		// enable handler
		backtrackStrategy.listening = true;	
	}
}
