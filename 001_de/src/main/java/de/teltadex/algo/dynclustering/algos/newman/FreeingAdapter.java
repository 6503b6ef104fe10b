package de.teltadex.algo.dynclustering.algos.newman;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.internal.UpdateStrategy;
import de.teltadex.algo.dynclustering.update.SubsetStrategy;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Node;

public class FreeingAdapter extends UpdateStrategy {

	protected SubsetStrategy subsetStrategy;
	
	public FreeingAdapter(SubsetStrategy subsetStrategy) {
		this.subsetStrategy = subsetStrategy;		
	}

	/**
	 * Extracts every node marked by the subset strategy from its cluster,
	 * then pools the clustering into singletons.
	 */
	public void prepareClustering(Clustering cl, GraphInterpretation oldGraph) {
		// Marked nodes are taken out first, so they start as singletons while the other clusters
		// stay together.
		for (Node u : subsetStrategy.getMarkedNodes()) {
			Cluster C = cl.getCluster(u);
			if (C != null)
				cl.extract(C, u);
		}
		// Pools the remaining clustering into singletons after the extractions.
		cl.pool2Singletons();
	}
}
