/*
 * Generates the same graph as Attractor, then removes every center node from the underlying graph,
 * which also drops the center-to-member edges added in the parent constructor.
 */
package de.teltadex.algo.clustering.generators.attractors;

import y.base.Graph;
import y.base.NodeCursor;

public class CenterlessAttractor extends Attractor {

    public CenterlessAttractor(Graph g, int numberOfNodes, double densityThreshold) {
        super(g, numberOfNodes, densityThreshold);
        
        // remove Attractor nodes
        Graph graph = getGraph();
        NodeCursor nc = attractorNodes.nodes();
        while (nc.ok()) {
            graph.removeNode(nc.node());
            nc.next();
        }
    }

}
