/*
 * Turns the Jaccard coefficient of two clusterings' pair counts into a distance, 1 -
 * n11/(n11+n10+n01), so pairs counted in n00 never affect the result.
 */
package de.teltadex.algo.clustering.comparison.nodebased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.CountingPairSet;

public class Jaccard implements Comparator {

    private static final String ID = "Jaccard";
    CountingPairSet cps;

    public Jaccard(Clustering c1, Clustering c2) {
        cps = CountingPairSet.getCountingPairSet(c1, c2);
    }

    @Override
    public double getValue() {
        // When every pair is counted in n00, 0.0 is returned before the division would run.
        if (cps.getNumberOfAllPairs() == cps.getN00()) {
            return 0.0;
        }
        // Worked example with n11=3, n10=1 and n01=2: the result is 1-3/6=0.5.
        return 1.0 - (double)(cps.getN11()) / (double)(cps.getN11() + cps.getN10() + cps.getN01());
    }

    @Override
    public String toString()
    {
        return ID;
    }
    
    /**
     * Registry hook creating a Jaccard comparator under the same name.
     */
    public static class Factory implements ComparatorFactory {

        @Override
        public Comparator getComparator(Clustering c1, Clustering c2) {
            return new Jaccard(c1, c2);
        }

        @Override
        public String toString() {
            return Jaccard.ID;
        }
        
        
    }
    
}
