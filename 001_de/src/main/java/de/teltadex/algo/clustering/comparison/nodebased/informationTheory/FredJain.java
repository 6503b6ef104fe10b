package de.teltadex.algo.clustering.comparison.nodebased.informationTheory;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.MutualInformation;

public class FredJain implements Comparator {

    private static final String ID = "Fred & Jain";

    /**
     * The mutual information is fetched once at construction, while the entropies are read from
     * the stored clusterings on each `getValue` call.
     */
    private MutualInformation mi;
    private Clustering cl1;
    private Clustering cl2;

    public FredJain(Clustering c1, Clustering c2) {
        mi = MutualInformation.getMutualInformation(c1, c2);
        cl1 = c1;
        cl2 = c2;
    }

    @Override
    public double getValue() {
        double h1 = cl1.getEntropy();
        double h2 = cl2.getEntropy();
        
        // When both entropies are 0 the denominator would vanish, so the distance is reported as
        // 0.
        if (h1 + h2 == 0) return 0;
        
        // Worked example with H1=1, H2=1 and I=0.5: the result is 1-1/2=0.5.
        return 1 - ((2 * mi.getMutualInfo()) / (h1 + h2));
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
            return new FredJain(c1, c2);
        }

        @Override
        public String toString() {
            return FredJain.ID;
        }
    }
    
}
