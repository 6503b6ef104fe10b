package de.teltadex.algo.clustering.generators.modules;

import de.teltadex.algo.clustering.generators.ClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.DongenClusteredGraph;
import de.teltadex.algo.clustering.layout.Circle;
import de.teltadex.algo.clustering.visualization.NodeColorizer;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * Module which creates random clustered graphs whose clusters have a
 * bounded maximum size.
 * 
 */
public class DongenModule extends ClusteredGraphModule {

	/** The ID of this module. */
	private static final String ID = "Dongen Randomgraph";

	/**
	 * Standard constructor.
	 */
	public DongenModule() {
		super(ID, "Alex Sample", "");
		
		// Results are laid out on a circle and coloured by cluster by default.
		setDefaultLayouter(new Circle().toString());
		setDefaultVisualization(new NodeColorizer().toString());
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection(ID);

		/* number of nodes */
		op.addInt("nodes", 200);

		/* the maximum Nodes in one Cluster */
		op.addInt("maximum cluster size", 60);

		
		/* edge probability inside the clusters */
		op.addDouble("pIn", 0.5);

		/* p(u,v) for u,v in different clusters */
		op.addDouble("pOut", 0.05);

		// Options of the base module are appended after this module's own options.
		op.addOptionHandler(super.createOptionHandler(), "");

		return op;
	}

	protected ClusteredGraph clusteredGraph(Graph2D g) {
		OptionHandler op = getOptionHandler();
		op.useSection(ID);
		
		int nodes = op.getInt("nodes");
		int maxSize = op.getInt("maximum cluster size");
		double pIn = op.getDouble("pIn");
		double pOut = op.getDouble("pOut");

		// Node count and cap are handed to the partition generator. pIn and pOut are the edge
		// probabilities within and between clusters.
		return new DongenClusteredGraph(g, nodes, maxSize, pIn, pOut);
	}

}
