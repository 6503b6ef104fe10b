/*
 * Shows a clustering by node border colors and reads one back from them. visualize first writes
 * edge weight labels through the superclass, then gives the members of each cluster one color from
 * a ColorProvider with a thick line, and marks pool nodes dark gray. extract groups normal nodes
 * by identical border color. The round trip keeps clusters apart only while distinct clusters get
 * distinct colors.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.util.ColorProvider;
import de.teltadex.algo.util.GYCursor;

import java.awt.Color;
import java.util.HashMap;

import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;
import y.view.LineType;

/**
 * @tags Clustering,Plugin,Visualization,Graph2DVisualizer,BorderColorizer,Extractor,Graph2DExtractor
 *
 */
public class BorderColorizer extends EdgeWeightVisualizer implements Graph2DExtractor {

	@Override
	public void visualize (Clustering clustering, boolean round) {
		super.visualize(clustering, round);
		Graph2D graph = getGraph2D(clustering);
		// A single cluster has nothing to tell apart, so its members get a thin black border
		// instead of a color.
		boolean trivial = clustering.size()==1;
		ColorProvider randomColors = new ColorProvider();
		GYCursor<Cluster> cc = clustering.clusters();
		while (cc.ok()) {
			Cluster clus = cc.active();
			Color m = (trivial)? ColorProvider.black : randomColors.randomColorRGB();
			NodeCursor nc = clus.members();
			while (nc.ok()) {
				graph.getRealizer(nc.node()).setLineColor(m);
				if (!trivial) graph.getRealizer(nc.node()).setLineType(LineType.LINE_5);
				else graph.getRealizer(nc.node()).setLineType(LineType.LINE_1);
				nc.next();
			}
			cc.next();
		}
		// Pool nodes belong to no cluster, yet all share dark gray, so extract would read them
		// back together as one cluster.
		NodeCursor nc = clustering.poolNodes();
		while (nc.ok()) {
			graph.getRealizer(nc.node()).setLineColor(Color.DARK_GRAY);
			graph.getRealizer(nc.node()).setLineType(LineType.LINE_5);
			nc.next();
		}
		// The view is refreshed only when the graph is currently shown in one.
		if (graph.getCurrentView() != null) {
			graph.getCurrentView().updateView();
		}
	}
	
	@Override
	public String toString() {
		return "Border Colors";
	}
	
	@Override
	public Clustering extract(Graph2D graph, boolean useWeights) {
		Clustering result = new Clustering(graph,GraphInterpretation.getInterpretation(graph, useWeights));
		HashMap<Color, Cluster> hm = new HashMap<Color, Cluster>();
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Node n = nc.node();
			// Group and folder nodes are skipped, so only ordinary nodes are clustered.
			if (graph.getHierarchyManager().isNormalNode(n)) {
				Color c = graph.getRealizer(n).getLineColor();
				// The first node with a new color opens a cluster and later nodes of that color
				// join it; e.g. colors red, blue, red give clusters {1,3} and {2}.
				Cluster cl = hm.get(c);
				if (cl==null) {
					cl = result.newCluster(n);
					hm.put(c, cl);
				} else result.add(cl, n);
			}
			nc.next();
		}
		result.pool2Singletons();
		return result;
	}
	
}
