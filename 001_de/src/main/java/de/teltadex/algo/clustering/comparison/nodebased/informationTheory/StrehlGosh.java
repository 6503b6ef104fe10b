/*
 * Turns the Strehl & Gosh normalized mutual information into a distance, 1 - I/sqrt(H1*H2). Mutual
 * information and entropies are taken from the two clusterings given at construction.
 */
package de.teltadex.algo.clustering.comparison.nodebased.informationTheory;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.MutualInformation;

public class StrehlGosh implements Comparator {

    private static final String ID = "Strehl & Gosh";

    private MutualInformation mi;
    private Clustering cl1;
    private Clustering cl2;

    public StrehlGosh(Clustering c1, Clustering c2) {
        mi = MutualInformation.getMutualInformation(c1, c2);
        cl1 = c1;
        cl2 = c2;
    }

    @Override
    public double getValue() {
        double h1 = cl1.getEntropy();
        double h2 = cl2.getEntropy();
        
        
        // The formula needs both entropies nonzero. For example, H1=1, H2=4 and I=1 give
        // 1-1/2=0.5.
        if (h1 * h2 != 0.0)
        return 1 - (mi.getMutualInfo() / Math.sqrt(h1 * h2));
        // If both entropies are 0 the result is 0. If only one is 0 it is 1.
        if (h1 + h2 == 0) return 0;
        else return 1;
    }

    @Override
    public String toString()
    {
        return ID;
    }
    
    /**
     * Registry hook creating this comparator for a pair of clusterings.
     */
    public static class Factory implements ComparatorFactory {

        @Override
        public Comparator getComparator(Clustering c1, Clustering c2) {
            return new StrehlGosh(c1, c2);
        }

        @Override
        public String toString() {
            return StrehlGosh.ID;
        }
    }
}
