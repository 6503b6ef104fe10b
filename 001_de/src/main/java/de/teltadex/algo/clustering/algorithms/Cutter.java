package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Graph;
import y.base.NodeCursor;

/**
 * General representation of an algorithm that operates by finding
 * cuts within a clusters and splitting up clusters.
 */
public abstract class Cutter implements Algorithm {

    public void run(Clustering aClustering) {
        // Every node is first put into one large cluster, which is then split in two by the cut.
        Cluster a=aClustering.resetLargeCluster();
        NodeCursor r=getCut(aClustering.getGraph(),aClustering.getInterpretation());
        
        // A cut that contains every node, or none of them, would leave one side empty, so the
        // clustering is left unchanged.
        if(r.size()==aClustering.getGraph().nodeCount()){
            //the cut contains all nodes
            //don't perform the cut!
            return;
        }
        if(r.size()==0) return;
        else aClustering.split(a,r);
    }
    
    /**
     * Returns the cut of giver graph.
     * @param g Underlying graph.
     * @param i Interpretation on underlying graph.
     * @return Nodes that lie in the lower side of the cut of g.
     */
    protected abstract NodeCursor getCut(Graph g, GraphInterpretation i);
}
