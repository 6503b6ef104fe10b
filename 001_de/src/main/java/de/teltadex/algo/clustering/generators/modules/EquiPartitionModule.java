package de.teltadex.algo.clustering.generators.modules;

import de.teltadex.algo.clustering.generators.ClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.EquiPartitionClusteredGraph;
import de.teltadex.algo.clustering.layout.Circle;
import de.teltadex.algo.clustering.visualization.NodeColorizer;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * Module which creates random clustered graphs with a given number of
 * clusters whose sizes lie between a minimum and a maximum.
 * 
 */
public class EquiPartitionModule extends ClusteredGraphModule {

	/** The ID of this module. */
	private static final String ID = "EquiPartition Randomgraph";

	/**
	 * Standard constructor.
	 */
	public EquiPartitionModule() {
		super(ID, "Alex Sample", "");

		setDefaultLayouter(new Circle().toString());
		setDefaultVisualization(new NodeColorizer().toString());
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection(ID);

		/* number of clusters */
		op.addInt("number of clusters", 4);

		/* minimum Size of a cluster */
		op.addInt("minimum size of a cluster", 20);

		/* maximal Size of a cluster */
		op.addInt("maximal size of a cluster", 50);


		/* edge probability within a cluster */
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

		// get options from OptionHandler
		int c = op.getInt("number of clusters");
		int min = op.getInt("minimum size of a cluster");
		int max = op.getInt("maximal size of a cluster");
		double pIn = op.getDouble("pIn");
		double pOut = op.getDouble("pOut");
		// min and max are passed unchecked, so a minimum larger than the maximum reaches the
		// generator as is.
		return new EquiPartitionClusteredGraph(g, c, min, max, pIn, pOut);
	}
}
