/*
 * Offers the random permutation clusterer with one integer option, default 2, which algorithm()
 * reads from the module's own section and passes unchanged to the constructor.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.RandomPermutationClusterer;

import y.option.OptionHandler;

public class RandomPermutationClustererModule extends AlgorithmModule {

    private static final String ID = "Random Permutation Clusterer";

    public RandomPermutationClustererModule() {
        super(ID, "Chris Porter", "", true, WEIGHTS_IGNORE);
    }
    
    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.algorithms.modules.AlgorithmModule#algorithm()
     */
    protected Algorithm algorithm() {
        OptionHandler op = getOptionHandler();
        op.useSection(ID);
        
        // This key literal must match the one registered in createOptionHandler() exactly, because
        // the two strings are written separately rather than held in a shared constant.
        int pf = op.getInt("number of swaps * n");
        return new RandomPermutationClusterer(pf);
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.algorithms.modules.AlgorithmModule#createOptionHandler()
     */
    protected OptionHandler createOptionHandler() {
        OptionHandler op = new OptionHandler("");
        
        op.useSection(ID);
        
        op.addInt("number of swaps * n", 2);
        
        op.addOptionHandler(super.createOptionHandler(), "");

        return op;
    }

}
