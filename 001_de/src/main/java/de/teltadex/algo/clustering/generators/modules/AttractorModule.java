package de.teltadex.algo.clustering.generators.modules;

import de.teltadex.algo.clustering.generators.ClusteredGraph;
import de.teltadex.algo.clustering.generators.attractors.Attractor;
import de.teltadex.algo.clustering.generators.attractors.CenterlessAttractor;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * Module for creating random clustered graphs by placing centers randomly and then
 * embedding the remaining nodes into the Voronoi cells thereof.
 *
 */
public class AttractorModule extends ClusteredGraphModule {
    
    /** The ID of this module */
    private static final String ID = "Attractor";
    
    /**
     * Standard constructor. 
     */
    public AttractorModule() {
        super(ID, "Alex Sample", "");

    }
    
    @Override
    protected OptionHandler createOptionHandler() {
        OptionHandler op = new OptionHandler("");
        // The section must be selected here and again when reading, or the keys would not be
        // found.
        op.useSection(ID);

        /* number of nodes */
        op.addInt("nodes", 100);
        
        /* the proportion of edges inside the graph */
        op.addDouble("density", 1.0);
        
        /* should attractors be deleted */
        op.addBool("delete centers", false);
        
        // Options of the base module are appended after this module's own options.
        op.addOptionHandler(super.createOptionHandler(), "");
        
        return op;
    }
    
    protected ClusteredGraph clusteredGraph(Graph2D g) {
        OptionHandler op = getOptionHandler();
        // Reads from the same section the option handler was built with.
        op.useSection(ID);
        
        int nodes = op.getInt("nodes");
        double density = op.getDouble("density");
        boolean deleteCenter = op.getBool("delete centers");
        
        // The center nodes connect to their whole cluster, so deleting them changes the edge
        // structure, not just the node count.
        if (deleteCenter) 
            return new CenterlessAttractor(g, nodes, density);
        else
            return new Attractor(g, nodes, density);
    }

}
