/*
 * Configures an EdgeHeapModularity run from the "EdgeHeapModularity" option section: how many
 * merges happen before a refresh, whether to build on the given clustering, and whether merges are
 * backtrackable. Extraction is on, so the inherited run works on the clustering chosen in the view
 * rather than the default one.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.EdgeHeapModularity;

import y.option.OptionHandler;

/**
 * Module for {@link de.teltadex.algo.clustering.algorithms.EdgeHeapModularity}
 * 
 */
public class EdgeHeapModularityModule extends AlgorithmModule {

	private static final String REFRESH_COUNT = "merges before refresh";
	private static final String ONLYUPDATE = "build upon given clustering";
	private static final String ENABLEBACKTRACK = "backtrackable merges";

	public EdgeHeapModularityModule() {
		super("Cluster by contracting edges in modularity order", "Alex Sample", "", true, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("EdgeHeapModularity");
		EdgeHeapModularity eh = new EdgeHeapModularity();
		eh.setRefreshCount(op.getInt(REFRESH_COUNT));
		eh.setAllowUpdate(op.getBool(ONLYUPDATE));
		eh.setBacktrackable(op.getBool(ENABLEBACKTRACK));
		return eh;
	}

	
	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("EdgeHeapModularity");
		// The refresh count defaults to 10 and is bounded from 1 up to the node count that
		// getGraph2D() reports when this handler is built.
		op.addInt(REFRESH_COUNT, 10, 1, getGraph2D().N());
		op.addBool(ONLYUPDATE, false);
		op.addBool(ENABLEBACKTRACK, false);
		op.addOptionHandler(super.createOptionHandler(),"");
		return op;
	}	
}
