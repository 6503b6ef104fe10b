package de.teltadex.algo.clustering.generators;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import java.util.Random;

import y.base.Graph;

/**
 * This class serves as a base class for clustered graphs.
 */
public abstract class ClusteredGraph extends Clustering {
    /**
     * Instance of class Random, for all kinds of randomized stuff.
     */
    protected Random ran;

    /**
     * Constructor for this class. The given graph is cleared.
     * 
     * @param g
     *            the graph to work on.
     */
    public ClusteredGraph(Graph g) {
        // The graph is cleared only after the superclass constructor has run, so subclasses always
        // start generating on an empty graph.
        super(g);
        this.ran = new Random();
        g.clear();
    }

    /**
     * Constructor with an {@code GraphInterpretation} to work with. The given
     * graph is cleared.
     * 
     * @param g
     *            the graph
     * @param gi
     *            the {@code GraphInterpretation} to work with.
     */
    public ClusteredGraph(Graph g, GraphInterpretation gi) {
        super(g, gi);
        this.ran = new Random();
        g.clear();
    }

    /**
     * Method to get the complete ID of this graph.
     */
    public abstract String getID();

    /**
     * The string representation is the ID.
     */
    @Override
    public String toString() {
        return getID();
    }

    /**
     * This method returns a number of clusters for a given number of nodes.
     * This number lies in the interval $[\log n ; \sqrt n]$ and is at least 2.
     * 
     * @param numberOfNodes
     *            the overall number of nodes for which you want to request a
     *            number of clusters
     * @return a reasonable size number for clusters that should lead to a not
     *         too skewed size distribution.
     */
    protected int getRandomNumberOfClusters(int numberOfNodes) {
        // Size of the random range, floor(sqrt n) - floor(log10 n) + 1; for n = 1000 this is 31 -
        // 3 + 1 = 29.
        int k = (int) (Math.floor(Math.sqrt(numberOfNodes))
                - Math.floor(Math.log10(numberOfNodes)) + 1);
        // Shifts the draw to start at floor(log10 n); for n = 1000 the result lies in 3..31.
        // nextInt throws if the range size is not positive.
        k = this.ran.nextInt(k) + (int) Math.floor(Math.log10(numberOfNodes));
        // Guarantees at least two clusters even when the drawn value is smaller, e.g. for small n.
        return Math.max(k, 2);
    }

}
