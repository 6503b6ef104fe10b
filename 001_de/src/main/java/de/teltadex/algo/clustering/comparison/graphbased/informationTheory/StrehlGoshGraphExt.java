package de.teltadex.algo.clustering.comparison.graphbased.informationTheory;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.MutualEdgeInformation;

/**
* Strehl & Gosh like comparison using normalized mutual information based on edge independency assumption.
*/
public class StrehlGoshGraphExt implements Comparator
{

    private static final String ID = "Strehl & Gosh (g)";
    private MutualEdgeInformation mei;
    private Clustering cl1, cl2;

    /**
     * Creates a new StrehlGoshGraphExt object
     * @param cl1 first clustering
     * @param cl2 second clustering
     */
    public StrehlGoshGraphExt(Clustering cl1, Clustering cl2)
    {
        // Both clusterings are kept so that their edge entropies are read at the time getValue is
        // called, while the mutual information is fixed here.
        mei = MutualEdgeInformation.getMutualEdgeInformation(cl1, cl2);
        this.cl1 = cl1;
        this.cl2 = cl2;
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.comparison.Comparator#getValue()
     */
    public double getValue()
    {
        double h1 = cl1.getEdgeEntropy();
        double h2 = cl2.getEdgeEntropy();
        // The square root in the normalization is defined only when both entropies are non-zero;
        // the zero cases are handled below.
        if (h1 * h2 != 0)
        {
            // Example: I=0.6, H1=0.9, H2=1.6 gives sqrt(1.44)=1.2, so the distance is 1 - 0.5 =
            // 0.5.
            return 1 - mei.getMutualEdgeInfo() / Math.sqrt(h1 * h2);
        }
        /*
         * special case: at least one of the entropies is 0; equal if both
         * are 0, maximally different otherwise
         */
        if (h1 + h2 == 0)
            return 0;
        else
            return 1.0;
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.comparison.Comparator#toString()
     */
    @Override
    public String toString()
    {
        return ID;
    }

    /**
     * Factory for creating objects of the type
     */
    public static class Factory implements ComparatorFactory
    {
        /* (non-Javadoc)
         * @see de.teltadex.algo.clustering.comparison.ComparatorFactory#getComparator(de.teltadex.algo.clustering.Clustering, de.teltadex.algo.clustering.Clustering)
         */
        public Comparator getComparator(Clustering cl1, Clustering cl2)
        {
            return new StrehlGoshGraphExt(cl1, cl2);
        }

        /* (non-Javadoc)
         * @see de.teltadex.algo.clustering.comparison.ComparatorFactory#toString()
         */
        @Override
        public String toString()
        {
            return ID;
        }
    }
}
