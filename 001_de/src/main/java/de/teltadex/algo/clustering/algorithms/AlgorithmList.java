package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.GYList;

/**
 * A list of algorithms. Might be useful in algorithms
 * that perform more than one step.
 */
public class AlgorithmList implements Algorithm {

    private GYList<Algorithm> algorithms=null;
    
    /**
     * Initializes an empty list.
     */
    public AlgorithmList(){
        super();
        algorithms=new GYList<Algorithm>();
    }

    /**
     * Adds an algorithm to this list.
     * All algorithms added will be run in the
     * order they were put in the list.
     * @param anAlgorithm
     */
    public void addAlgorithm (Algorithm anAlgorithm){
        // Algorithms are kept in insertion order and each one is applied to the same clustering in
        // turn.
        algorithms.addLast(anAlgorithm);
    }

    public void run(Clustering aClustering) {
        GYCursor<Algorithm> el=algorithms.elements();
        while(el.ok()){
            el.active().run(aClustering);
            el.next();
        }
    }
    
    
}
