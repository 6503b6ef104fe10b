/*
 * Shows a clustering by giving every member of the k-th cluster, in getClusterArray order, one of
 * ten fixed shape types. It also reads a clustering back by grouping normal nodes that share a
 * shape type. Every node realizer must be a ShapeNodeRealizer, or the casts fail.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import java.util.HashMap;

import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;
import y.view.ShapeNodeRealizer;

public class Shapifier extends EdgeWeightVisualizer implements Graph2DExtractor {
	
	public void visualize(Clustering clustering, boolean round) {
		super.visualize(clustering, round);
		
		Graph2D graph = getGraph2D(clustering);
		int type = 0;
		for (Cluster cl : clustering.getClusterArray()) {
			NodeCursor nc = cl.members();
			while (nc.ok()) {
				Node n = nc.node();
				this.filter((ShapeNodeRealizer)graph.getRealizer(n), type);
				nc.next();
			}
			// type counts the clusters, so an eleventh cluster (type 10) makes filter throw. By
			// then the nodes of the earlier clusters have already been reshaped.
			type++;
		}
		if (graph.getCurrentView() != null) {
			graph.getCurrentView().updateView();
		}
	}
	
	private void filter(ShapeNodeRealizer snr, int type) {
		switch (type) {
			// Maps cluster positions 0 to 9 onto shape type codes in a fixed order, so a given
			// cluster position always gets the same shape.
			case 0: snr.setShapeType((byte) 2); break;
			case 1: snr.setShapeType((byte) 0); break;
			case 2: snr.setShapeType((byte) 5); break;
			case 3: snr.setShapeType((byte) 8); break;
			case 4: snr.setShapeType((byte) 4); break;
			case 5: snr.setShapeType((byte) 7); break;
			case 6: snr.setShapeType((byte) 3); break;
			case 7: snr.setShapeType((byte) 9); break;
			case 8: snr.setShapeType((byte) 10); break;
			case 9: snr.setShapeType((byte) 1); break;
			default: throw new RuntimeException("can't visualize clusterings that many clusters by shapes.");
		}
	}

	public String toString() {
		return "Node Shape";
	}

	public Clustering extract(Graph2D graph, boolean useWeights) {
		Clustering result = new Clustering(graph, GraphInterpretation.getInterpretation(graph,useWeights));
		HashMap<Byte,Cluster> hm = new HashMap<Byte,Cluster>();
		NodeCursor nc = graph.nodes();
		while (nc.ok()) {
			Node n = nc.node();
			if (graph.getHierarchyManager().isNormalNode(n)) {
				// Shape types are boxed as Byte keys, and equal values compare equal in the map,
				// so nodes that share a shape land in one cluster.
				Byte c = ((ShapeNodeRealizer) graph.getRealizer(n)).getShapeType();
				Cluster cl = hm.get(c);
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
