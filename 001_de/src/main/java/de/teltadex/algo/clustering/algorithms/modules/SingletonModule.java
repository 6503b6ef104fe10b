/*
 * Registers the Singletons algorithm as a module. It adds no options of its own and builds a new
 * Singletons instance on each call.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.Singletons;

public class SingletonModule extends AlgorithmModule {
    
    public SingletonModule() {
        super("Cluster Singletons","Sam Fischer","",false,WEIGHTS_ASK);
    }
    
    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.algorithms.modules.AlgorithmModule#algorithm()
     */
    protected Algorithm algorithm() {
        return new Singletons();
    }
}
