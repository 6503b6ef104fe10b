/*
 * Turns the Fowlkes-Mallows index of two clusterings' pair counts into a distance, 1 minus n11
 * over the geometric mean of (n11+n10) and (n11+n01).
 */
package de.teltadex.algo.clustering.comparison.nodebased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.CountingPairSet;

public class FowlkesMallows implements Comparator {

    static final String ID = "Fowlkes-Mallows";
    CountingPairSet cps;

    public FowlkesMallows(Clustering c1, Clustering c2) {
        cps = CountingPairSet.getCountingPairSet(c1, c2);
    }

    @Override
    public double getValue() {
        int n11 = cps.getN11();
        int n10 = cps.getN10();
        int n01 = cps.getN01();
        
        // The formula runs only when n11>0 and n10+n01>0; for example, n11=4, n10=0 and n01=5 give
        // 1-4/sqrt(4*9)=1-4/6, about 0.333.
        if (n11 * (n01 + n10)!=0)
        return 1.0 - ((double)n11 / (Math.sqrt((double)(n11 + n10) * (double)(n11 + n01))));
        // With no pair counted in n11 the distance is the maximum, 1.0. Otherwise n10 and n01 are
        // both 0 here, and 0.0 means full agreement.
        if (n11 == 0) return 1.0;
        return 0.0;
    }

    @Override
    public String toString() {
        return FowlkesMallows.ID;
    }

    /**
     * Registry hook that builds this comparator for a pair of clusterings.
     */
    public static class Factory implements ComparatorFactory {

        @Override
        public Comparator getComparator(Clustering c1, Clustering c2) {
            return new FowlkesMallows(c1, c2);
        }

        @Override
        public String toString() {
            return FowlkesMallows.ID;
        }

    }
}
