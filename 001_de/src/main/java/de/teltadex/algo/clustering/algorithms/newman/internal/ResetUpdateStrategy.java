package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

/**
 * Starts every run from singletons, as without an update strategy.
 */
public class ResetUpdateStrategy extends UpdateStrategy {

	public ResetUpdateStrategy() {
		super();
	}

	@Override
	public void prepareClustering(Clustering cl, GraphInterpretation oldGraph) {
		// The old graph is ignored; all earlier merges are dropped and every node starts alone.
		cl.resetSingletons();
	}
}
