package de.teltadex.algo.clustering.comparison.graphbased.informationTheory;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.MutualEdgeInformation;

/**
 * Fred & Jain like comparison using mutual information based on edge independency assumption.
 */
public class FredJainGraphExt implements Comparator
{

    private static final String ID = "Fred & Jain (g)";
    private MutualEdgeInformation mei;
    private Clustering cl1, cl2;

    /**
     * Creates a new FredJainGraphExt object
     * @param cl1 first clustering
     * @param cl2 second clustering
     */
    public FredJainGraphExt(Clustering cl1, Clustering cl2)
    {
        // The mutual edge information is fetched once here, so later changes to either clustering
        // are not seen by getValue.
        mei = MutualEdgeInformation.getMutualEdgeInformation(cl1, cl2);
        this.cl1 = cl1;
        this.cl2 = cl2;
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.comparison.Comparator#getValue()
     */
    public double getValue()
    {
        // Guards the division below: if both edge entropies are 0, the clusterings count as equal
        // and the distance is 0 instead of NaN.
        if (cl1.getEdgeEntropy() + cl2.getEdgeEntropy() == 0)
            return 0.0;
        // Distance is 1 minus twice the mutual edge information over the entropy sum, e.g. I=0.5,
        // H1=1, H2=1.5 gives 1 - 1/2.5 = 0.6.
        return 1 - (2 * mei.getMutualEdgeInfo() / (cl1.getEdgeEntropy() + cl2.getEdgeEntropy()));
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
            return new FredJainGraphExt(cl1, cl2);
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
