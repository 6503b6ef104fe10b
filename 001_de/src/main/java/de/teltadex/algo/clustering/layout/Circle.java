/*
 * Arranges the clustering's graph on circles, handing the clustering itself to the circular
 * layouter as the provider of custom node groups.
 */
package de.teltadex.algo.clustering.layout;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.layouts.Layouter;

import y.layout.circular.CircularLayouter;
import y.view.Graph2D;

/**
 * This class implements a Circlelayouter.
 */
public class Circle extends Layouter {

	public void doLayout(Clustering clustering) {
		Graph2D graph = (Graph2D) clustering.getGraph();

		// The clustering is registered as the data provider before the layout runs, so the
		// layouter can read it.
		graph.addDataProvider(CircularLayouter.CIRCULAR_CUSTOM_GROUPS_DPKEY, clustering);

		CircularLayouter cl = new CircularLayouter();
		cl.setLayoutStyle((byte) 2);
		cl.setPartitionLayoutStyle((byte) 1);
		cl.doLayout(graph);
	}

	@Override
	public String toString() {
		return "Circular";
	}
}
