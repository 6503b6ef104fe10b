package de.teltadex.algo.clustering.generators.modules;

import de.teltadex.algo.clustering.generators.ClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.SignificantGaussianClusteredGraph;
import de.teltadex.algo.clustering.layout.Circle;
import de.teltadex.algo.clustering.visualization.NodeColorizer;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * Module which creates random clustered graphs with Gaussian distributed
 * cluster sizes, where the inter-cluster edge probability is derived from
 * pIn and rho.
 * 
 */
public class SignificantGaussianModule extends ClusteredGraphModule {

	/** The ID of this module. */
	private static final String ID = "Significant Gaussian Randomgraph";

	/**
	 * Standard constructor.
	 */
	public SignificantGaussianModule() {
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
		op.addDouble("pIn", 0.3);

		/* rho value */
		op.addDouble("rho", 0.2);

		op.addOptionHandler(super.createOptionHandler(), "");

		return op;
	}

	protected ClusteredGraph clusteredGraph(Graph2D g) {
		OptionHandler op = getOptionHandler();
		op.useSection(ID);
		
		int nodes = op.getInt("nodes");
		double pIn = op.getDouble("pIn");
		double rho = op.getDouble("rho");

		// The derived pOut is computed inside the graph class, not here.
		return new SignificantGaussianClusteredGraph(g, nodes, pIn, rho);
	}

}
