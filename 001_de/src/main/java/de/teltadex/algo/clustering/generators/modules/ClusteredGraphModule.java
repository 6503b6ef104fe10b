package de.teltadex.algo.clustering.generators.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.generators.ClusteredGraph;
import de.teltadex.algo.clustering.generators.EmbeddedClusteredGraph;
import de.teltadex.algo.clustering.visualization.VisualizingModule;

import y.base.NodeCursor;
import y.view.Graph2D;

/**
 * This class is an abstract GraphModule which is used to generate and display random clustered graphs.
 *
 */
public abstract class ClusteredGraphModule extends VisualizingModule {
    
    /**
     * Standard constructor.
     * @param name the name of this module
     * @param author the name of the author
     * @param description the description (html-formatted) of the module.
     */
    public ClusteredGraphModule(String name, String author, String description) {
      // Every generator module is built with fixed zero, WEIGHTS_USE and false settings for the
      // base module.
      super(name, author, description, 0, WEIGHTS_USE, false, false);
    }
    
    /**
     * Each implementation of this class needs to produce a ClusteredGraph on the given graph.
     * The clustering is accessed inside the cluster part of the ClusteredGraph interface.
     */
    protected abstract ClusteredGraph clusteredGraph(Graph2D g);

    @Override
    protected final Clustering coreRun() {         
        Graph2D toCluster = getGraph2D();
        ClusteredGraph c = clusteredGraph(toCluster);
        
        // Only embedded graphs carry coordinates. Those are copied onto the view nodes so the
        // generated geometry is shown as the layout.
        if (c instanceof EmbeddedClusteredGraph) {
            EmbeddedClusteredGraph ec = (EmbeddedClusteredGraph)c;
            NodeCursor nc = toCluster.nodes();
            while (nc.ok()) {
                toCluster.setCenter(nc.node(), ec.getPositionAsPoint(nc.node()));
                nc.next();
            }
            // The clustering is returned whether or not positions were applied.
            return c;
        } else
            return c;
    }

}
