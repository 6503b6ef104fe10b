/*
 * Turns the Rand index of two clusterings into a distance: the share of all pairs counted in n01
 * or n10, taken from their `CountingPairSet`.
 */
package de.teltadex.algo.clustering.comparison.nodebased.counting;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.CountingPairSet;

public class Rand implements Comparator {

    private static final String ID = "Rand";
    CountingPairSet cps;

    public Rand(Clustering c1, Clustering c2) {
        cps = CountingPairSet.getCountingPairSet(c1, c2);
    }

    @Override
    public double getValue() {
        // The numerator is cast to double, so a count of zero pairs gives a floating-point
        // non-finite result instead of an exception. For example, n01=1, n10=2 and 10 pairs give
        // 0.3.
        return (double) (cps.getN01() + cps.getN10()) / cps.getNumberOfAllPairs();
    }

    @Override
    public String toString() {
        return ID;
    }

    /**
     * Registry hook creating a Rand comparator for two clusterings.
     */
    public static class Factory implements ComparatorFactory {

        @Override
        public Comparator getComparator(Clustering c1, Clustering c2) {
            return new Rand(c1, c2);
        }

        @Override
        public String toString() {
            return ID;
        }
    }
}
