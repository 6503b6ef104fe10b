package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;

import y.algo.GraphConnectivity;
import y.base.NodeList;

/**
 * Clusters according to connected components
 * of the underlying undirected graph.
 */
public class Components implements Algorithm {

    /**
     * Makes each connected component of the clustering's
     * graph a cluster of its own.
     */
    public void run(Clustering aClustering) {
        // Existing clusters are discarded, so every node ends up in exactly one component cluster.
        aClustering.reset();

        NodeList[] arrayOfNodeLists
                = GraphConnectivity.connectedComponents(aClustering.getGraph());

        for (int i = 0; i < arrayOfNodeLists.length; i++) {
            aClustering.newCluster(arrayOfNodeLists[i].nodes());
        }

    }

}
