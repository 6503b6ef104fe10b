/*
 * Runs the library's organic layouter on the clustering's graph without regard to clusters; the
 * cast requires the graph to be a LayoutGraph.
 */
package de.teltadex.algo.clustering.layout;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.layouts.Layouter;

import y.layout.LayoutGraph;
import y.layout.organic.OrganicLayouter;

/**
 * This class calls yfiles base springembedder.
 */
public class SpringEmbedder extends Layouter {

	public void doLayout(Clustering clustering) {
		new OrganicLayouter().doLayout((LayoutGraph) clustering.getGraph());
	}

	@Override
	public String toString() {
		return "Springembedder";
	}
}
