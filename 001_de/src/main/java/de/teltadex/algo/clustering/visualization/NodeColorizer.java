/*
 * Shows a clustering by filling each cluster's nodes with a random color and pool nodes with dark
 * gray. It also reads a clustering back by grouping normal nodes that share a fill color. The two
 * directions meet through the node fill color: extraction yields one cluster per distinct color.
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

public class NodeColorizer extends EdgeWeightVisualizer implements Graph2DExtractor {
	
	public void visualize(Clustering clustering, boolean round) {
		super.visualize(clustering, round);
		Graph2D graph = getGraph2D(clustering);
		
		ColorProvider randomColors = new ColorProvider();
		
		for (GYCursor<Cluster> cc = clustering.clusters(); cc.ok(); cc.next()) {
			Cluster clus = cc.active();
			Color m = randomColors.randomColorRGB();
			NodeCursor nc = clus.members();
			while (nc.ok()) {
				graph.getRealizer(nc.node()).setFillColor(m);
				nc.next();
			}
		}
		
		NodeCursor nc = clustering.poolNodes();
		while (nc.ok()) {
			graph.getRealizer(nc.node()).setFillColor(Color.DARK_GRAY);
			nc.next();
		}
		
		if (graph.getCurrentView() != null) {
			graph.getCurrentView().updateView();
		}
	}
	
	public String toString() {
		return "Node Colors";
	}

	public Clustering extract(Graph2D graph, boolean useWeights) {
		Clustering result = new Clustering(graph, GraphInterpretation.getInterpretation(graph,useWeights));
		HashMap<Color,Cluster> hm = new HashMap<Color,Cluster>();
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Node n = nc.node();
			// Only nodes that the hierarchy manager calls normal are clustered. Group and folder
			// nodes are skipped.
			if (graph.getHierarchyManager().isNormalNode(n)) {
				Color c = graph.getRealizer(n).getFillColor();
				Cluster cl = hm.get(c);
				// The first node seen with a color starts a new cluster, and later nodes with that
				// color join it.
				if (cl == null) {
					cl = result.newCluster(n);
					hm.put(c,cl);
				} else {
					result.add(cl,n);
				}
			}
			nc.next();
		}
		result.pool2Singletons();
		return result;
	}
}
