package de.teltadex.algo.clustering.algorithms.betweenness;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.Components;
import de.teltadex.algo.clustering.algorithms.betweenness.edgechoosing.EdgeChooser;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.graphs.centralities.betweenness.BetweennessBFS;
import de.teltadex.algo.graphs.centralities.betweenness.sampling.ExactSampler;
import de.teltadex.algo.graphs.centralities.betweenness.sampling.Sampler;
import de.teltadex.algo.graphs.traverse.bfs.BFS;

import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.Graph;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * <p>
 * This algorithm is a basic implementation of the Girvan-Newman-Algorithm,
 * which separates the input graph into connected components by successively
 * dividing it by removing edges with maximum betweenness centrality. The
 * generated clusterings are rated by a specified quality function, and the best
 * will be returned.
 * </p>
 * 
 */

public class BetweennessClusterer implements Algorithm {

	IndexFactory qualityMeasure;
	EdgeChooser selectEdges;
	Sampler selectNodes;
	Components componentClusterer;
	EdgeList hiddenEdges;

	/**
	 * Creates a new BetweennessClusterer object using a specified IndexFactory
	 * and an EdgeChooser.
	 */
	public BetweennessClusterer(IndexFactory fac, EdgeChooser chooser) {
		this(fac, chooser, null);
	}

	/**
	 * Creates a new BetweennessClusterer object using a specified IndexFactory,
	 * an EdgeChooser and a Sampler for the BFS start nodes (exact sampling if
	 * null).
	 */
	public BetweennessClusterer(IndexFactory fac, EdgeChooser chooser,
			Sampler sampler) {
		qualityMeasure = fac;
		selectEdges = chooser;
		selectNodes = sampler;
		componentClusterer = new Components();
		hiddenEdges = new EdgeList();
		// Exact sampling is used when no Sampler is given.
		if (selectNodes == null)
			selectNodes = new ExactSampler();
	}

	public void run(Clustering aClustering) {
		Graph graph = aClustering.getGraph();
		// One BFS with the betweenness module is reused for all rounds; initAll resets it each
		// round.
		BFS bfs = new BFS(graph);
		BetweennessBFS betweenness = new BetweennessBFS(false);
		bfs.addModule(betweenness);
		double bestIndex = Double.NEGATIVE_INFINITY;
		// Components are computed on this working Clustering. aClustering only receives copies of
		// the best one.
		Clustering currentClustering = new Clustering(graph);
		// remove edges successively until no more edges are left
		while (graph.edgeCount() > 0) {
			// This runs while removed edges are hidden, so the Clusters are the components of the
			// remaining graph.
			componentClusterer.run(currentClustering);
			// temporarily unhide edges for quality evaluation
			EdgeCursor c = hiddenEdges.edges();
			while (c.ok()) {
				// Quality is rated on the full graph. Hidden edges would otherwise vanish from the
				// index.
				graph.unhide(c.edge());
				c.next();
			}
			double index = qualityMeasure.getIndex(currentClustering)
					.getValue();
			// hide edges again
			EdgeCursor c1 = hiddenEdges.edges();
			while (c1.ok()) {
				// The edges are hidden again so that the betweenness below sees only the remaining
				// graph.
				graph.hide(c1.edge());
				c1.next();
			}
			// Only a strictly better value is copied, so the earliest best Clustering wins ties.
			if (index > bestIndex) {
				aClustering.setToClustering(currentClustering);
				bestIndex = index;
			}
			bfs.initAll();
			NodeList samples = selectNodes.sample(graph);
			NodeCursor nc = samples.nodes();
			while (nc.ok()) {
				bfs.run(nc.node());
				nc.next();
			}
			// The chooser hides the edges it returns itself. This list only records them for
			// restoring.
			EdgeList hide = selectEdges.chooseEdge(graph, betweenness
					.getEdgeCentrality(), currentClustering);
			hiddenEdges.addAll(hide);
		}
		// Every removed edge is unhidden, so the caller's graph is left with all its edges.
		EdgeCursor c = hiddenEdges.edges();
		while (c.ok()) {
			graph.unhide(c.edge());
			c.next();
		}
		// delete algorithm temporaries
		currentClustering.dispose();
		hiddenEdges.clear();
		bfs.cleanUp();
	}
}
