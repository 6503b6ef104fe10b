/*
 * Turns the adjusted Rand index of two clusterings into a distance, computed from the pair counts
 * that `CountingPairSet` holds for them. Identical agreement yields 0.
 */
package de.teltadex.algo.clustering.comparison.nodebased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.CountingPairSet;

public class AdjustedRand implements Comparator {

    static final String ID = "adjusted Rand";
    /**
     * Pair counts fetched once in the constructor and read on every `getValue` call.
     */
    CountingPairSet cps;

    public AdjustedRand(Clustering c1, Clustering c2) {
        cps = CountingPairSet.getCountingPairSet(c1, c2);
    }

    @Override
    public double getValue() {
        double t1 = cps.getN11() + cps.getN10();
        double t2 = cps.getN11() + cps.getN01();

        // `t3` is the n11 expected by chance given the two marginal sums `t1` and `t2`.
        double t3 = t1 * t2 / cps.getNumberOfAllPairs();
        
        double divisor = 0.5 * (t1 + t2) - t3;
        
        // A zero divisor only occurs when both clusterings agree on every pair (all pairs joined in
        // both, or separated in both), so it is reported as 0.0.
        if (divisor == 0) return 0.0;
        
        // Worked example with 6 pairs, n11=2, n10=1 and n01=1: t1=3, t2=3, t3=1.5 and divisor=1.5,
        // so the result is 1-(0.5/1.5), about 0.667.
        return 1 - ((cps.getN11() - t3) / divisor);
    }

    @Override
    public String toString() {
        return AdjustedRand.ID;
    }

    /**
     * Lets the registry create this comparator for any pair of clusterings under the same display
     * name.
     */
    public static class Factory implements ComparatorFactory {

        @Override
        public Comparator getComparator(Clustering c1, Clustering c2) {
            return new AdjustedRand(c1, c2);
        }

        @Override
        public String toString() {
            return AdjustedRand.ID;
        }

    }
}
