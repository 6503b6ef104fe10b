/*
 * Maps between a clustering and the group nodes of a graph hierarchy. extract turns the children
 * of each group node into a cluster and carries the group label over; visualize labels edges and
 * then calls fakeVisualize, which builds a group node around each cluster except one-member
 * clusters and shades group and folder nodes light gray. FacadeModule uses extract to read the
 * initial grouping and fakeVisualize to rebuild groups after its work.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.util.GYCursor;

import java.awt.Color;

import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.view.Graph2D;
import y.view.hierarchy.HierarchyManager;

/**
 * @tags Clustering,Plugin,Visualization,Extractor,Graph2DExtractor,Graph2DVisualizer,Grouping,Visualization
 *
 */
public class Grouping extends Graph2DFacade implements Graph2DExtractor, Graph2DVisualizer {

	public void visualize(Clustering clustering, boolean round) {
		setEdgeLabels(clustering, round);
		fakeVisualize(clustering);
	}
	
	public Clustering extract(Graph2D graph, boolean useWeights) {
		Clustering result = new Clustering(graph,GraphInterpretation.getInterpretation(graph, useWeights));
		HierarchyManager hierarchy = graph.getHierarchyManager();
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Node n = nc.node();
			// Only group nodes open clusters; ordinary nodes outside every group stay in the pool
			// until pool2Singletons.
			if (hierarchy.isGroupNode(n)) {
				Cluster c = result.newCluster(hierarchy.getChildren(n));
				String name = graph.getLabelText(n);
				// An empty label is not copied, so such a cluster keeps no label.
				if (!name.equals("")) c.setLabel(name);
			} 
			nc.next();
		}
		result.pool2Singletons();
		return result;
	}
	
	public String toString() {
		return "Grouping";
	}
	
	public void fakeVisualize(Clustering clustering) {
		Graph2D graph = getGraph2D(clustering);
		HierarchyManager hierarchy = graph.getHierarchyManager();
		GYCursor<Cluster> c = clustering.clusters();
		while (c.ok()) {
			// One-member clusters get no group node.
			if (c.active().size()==1);
			else {
				Node g = hierarchy.createGroupNode(graph);
				if (c.active().hasLabel()) graph.setLabelText(g, c.active().getLabel());
				// Members are copied into a NodeList because groupSubgraph takes a list, not a
				// cursor.
				NodeList cluster = new NodeList();
				NodeCursor ccv = c.active().members();
				while (ccv.ok()) {
					cluster.add(ccv.node());
					ccv.next();
				}
				hierarchy.groupSubgraph(cluster, g);
			}
			c.next();
		}
		// highlight group and folder nodes
		Color platin = new Color(222, 222, 222);
		NodeCursor c1 = graph.nodes();
		while (c1.ok()) {
			if (hierarchy.isFolderNode(c1.node())
					|| hierarchy.isGroupNode(c1.node())) {
				graph.getRealizer(c1.node()).setFillColor(platin);
			}
			c1.next();
		}
	}
}
