/*
 * Imports a graph journal, builds a Clustering over the resulting graph, calls pool2Singletons,
 * and prints the index of each cluster after YUtils turns the cluster cursor into a list.
 */
package de.teltadex.algo.dynclustering.test;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.input.GraphJournalFileImporter;
import de.teltadex.algo.dynclustering.util.YUtils;

import java.util.ArrayList;

public class YUtilsTest {

	public static void main(String[] args) {
		GraphJournalFileImporter gI = new GraphJournalFileImporter();
		DynamicGraph dynGraph = gI.importFile("/Users/example/workspace/dynamicClustering/data/smallGraph.graphj");
		// Every change is applied before the Clustering is created, so the clustering is built
		// from the graph after its last change.
		while (dynGraph.hasNextChange()) {
			dynGraph.nextChange();
		}
		Clustering zeta = new Clustering(dynGraph);
		zeta.pool2Singletons();

		ArrayList<Cluster> clusters = YUtils.gYCursor2ArrayList(zeta.clusters());
		for (Cluster C : clusters) {
			System.out.print(C.getIndex() + " ");
		}
	}
	
}
