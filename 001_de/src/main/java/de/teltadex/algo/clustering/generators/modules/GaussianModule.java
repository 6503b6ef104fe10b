package de.teltadex.algo.clustering.generators.modules;

import de.teltadex.algo.clustering.generators.ClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.GaussianClusteredGraph;
import de.teltadex.algo.clustering.layout.Circle;
import de.teltadex.algo.clustering.visualization.NodeColorizer;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * Module which creates random clustered graphs whose cluster sizes
 * follow a Gaussian distribution.
 * 
 */
public class GaussianModule extends ClusteredGraphModule {

	/** The ID of this module. */
	private static final String ID = "Gaussian Randomgraph";

	/**
	 * Standard constructor.
	 */
	public GaussianModule() {
		super(ID, "Alex Sample", "");

		setDefaultLayouter(new Circle().toString());
		setDefaultVisualization(new NodeColorizer().toString());
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection(ID);

		/* number of nodes */
		op.addInt("nodes", 200);

		/* edge probability inside the clusters */
		op.addDouble("pIn", 0.5);

		/* p(u,v) for u,v in different clusters */
		op.addDouble("pOut", 0.05);

		op.addOptionHandler(super.createOptionHandler(), "");

		return op;
	}

	protected ClusteredGraph clusteredGraph(Graph2D g) {
		OptionHandler op = getOptionHandler();
		op.useSection(ID);

		// get options from OptionHandler
		int nodes = op.getInt("nodes");
		double pIn = op.getDouble("pIn");
		double pOut = op.getDouble("pOut");

		// pIn applies within clusters and pOut between them.
		return new GaussianClusteredGraph(g, nodes, pIn, pOut);
	}

}
