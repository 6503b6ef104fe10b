/*
 * Builds a geometric clustered graph. It picks a random cluster count, embeds that many center
 * nodes plus the remaining nodes with createVoronoiEmbedding, and joins each center to every other
 * member of its cluster. It then adds edge sets among the centers and among all nodes, using
 * distance thresholds, and rescales.
 */
package de.teltadex.algo.clustering.generators.attractors;

import de.teltadex.algo.clustering.generators.GeometricClusteredGraph;

import y.base.Graph;
import y.base.NodeCursor;
import y.base.NodeList;

public class Attractor extends GeometricClusteredGraph {
    
    /** The nodes forming the center of the clusters */
    protected NodeList attractorNodes;
    
    public Attractor(Graph graph, int numberOfNodes, double densityThreshold) {
        super(graph);
        int numberOfClusters = getRandomNumberOfClusters(numberOfNodes);
        // The threshold shrinks as clusters grow in number; with 8 clusters, sqrt(2/(8π)) ≈ 0.28,
        // times stretchFactor.
        double internalThreshold = Math.sqrt(2.0/(Math.PI*(double)numberOfClusters)) * stretchFactor;
        // With 100 nodes and 8 clusters, 92 is passed as the non-center count.
        attractorNodes = createVoronoiEmbedding(numberOfClusters, (numberOfNodes - numberOfClusters), internalThreshold);
        
        // connect each center to the other members of its cluster
        NodeCursor c = attractorNodes.nodes();
        while (c.ok()) {
            NodeCursor c2 = getCluster(c.node()).members();
            while (c2.ok()) {
                if (c2.node() != c.node()) {
                    graph.createEdge(c.node(), c2.node());
                }
                c2.next();
            }
            c.next();
        }
        
        createEdgeset(attractorNodes, 2.5*internalThreshold);
        // The all-node threshold is half the base threshold, scaled by densityThreshold.
        createEdgeset(new NodeList(graph.nodes()), 0.5*internalThreshold*densityThreshold);
        
        rescale();
    }
    
    public String getID() {
        return "Attractor";
    }

}
