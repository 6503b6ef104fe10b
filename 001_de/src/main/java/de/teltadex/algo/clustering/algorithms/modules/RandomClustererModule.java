/*
 * Offers the random clusterer with a minimum and a maximum cluster count, both defaulting to 5,
 * read from the module's own option section and passed unchanged to the constructor.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.RandomClusterer;

import y.option.OptionHandler;

/**
 * Module for Random Clusterer
 * 
 */
public class RandomClustererModule extends AlgorithmModule {

    private static final String ID = "Random Clusterer";

    private static final String MINCL = "minimal clusters";
    private static final String MAXCL = "maximal clusters";
    
    public RandomClustererModule() {
        super(ID, "Chris Porter", "", false, WEIGHTS_IGNORE);
    }
    
    protected Algorithm algorithm() {
        OptionHandler op = getOptionHandler();
        // Selects the section that createOptionHandler() filled, so that the two labels resolve to
        // its values.
        op.useSection(ID);   
        
        int mincl = op.getInt(MINCL);
        int maxcl = op.getInt(MAXCL);
        
        return new RandomClusterer(mincl, maxcl);
    }

    protected OptionHandler createOptionHandler() {
        OptionHandler op = new OptionHandler("");
        
        op.useSection(ID);
        
        op.addInt(MINCL, 5);
        op.addInt(MAXCL, 5);
        
        op.addOptionHandler(super.createOptionHandler(), "");
        
        return op;
    }

}
