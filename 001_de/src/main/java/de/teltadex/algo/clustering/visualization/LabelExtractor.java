/*
 * Reads a clustering from node label text: ordinary nodes with equal, non-empty labels share a
 * cluster, the first such node opening it. Nodes with empty labels and group or folder nodes join
 * no cluster here and are left in the pool for pool2Singletons.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import java.util.HashMap;

import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;

/**
 * @tags Clustering,Plugin,Extractor,Graph2DExtractor
 *
 */
public class LabelExtractor extends Graph2DFacade implements Graph2DExtractor {
	
	public String toString() {
		return "Node Labels";
	}
	
	public Clustering extract(Graph2D graph, boolean useWeights) {
		Clustering result = new Clustering(graph,GraphInterpretation.getInterpretation(graph, useWeights));
		HashMap<String, Cluster> hm = new HashMap<String, Cluster>();
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Node n = nc.node();
			if (graph.getHierarchyManager().isNormalNode(n)) {
				String c = graph.getRealizer(n).getLabelText();
				// E.g. labels A, B, A and empty give clusters {1,3} and {2}, while the fourth node
				// stays unclustered.
				if (!c.equals("")) {
					Cluster cl = hm.get(c);
					if (cl==null) {
						cl = result.newCluster(n);
						hm.put(c, cl);
					} else result.add(cl, n);
				} 
			}
			nc.next();
		}
		result.pool2Singletons();
		return result;
	}

}
