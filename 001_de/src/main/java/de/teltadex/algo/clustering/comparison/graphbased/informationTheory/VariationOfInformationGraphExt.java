package de.teltadex.algo.clustering.comparison.graphbased.informationTheory;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.MutualEdgeInformation;

/**
 * Normalized variation of information based on edge independence assumption
 */
public class VariationOfInformationGraphExt implements Comparator
{

    private static final String ID = "Variation of Information n-norm(g)";
    private MutualEdgeInformation mei;
    private Clustering cl1, cl2;

    /**
     * Creates a new VariationOfInformationGraphExt object
     * @param cl1 first clustering
     * @param cl2 second clustering
     */
    public VariationOfInformationGraphExt(Clustering cl1, Clustering cl2)
    {
        mei = MutualEdgeInformation.getMutualEdgeInformation(cl1, cl2);
        this.cl1 = cl1;
        this.cl2 = cl2;
    }

    /**
     * Returns the non-normalized variation of information for the given
     * clusterings.
     * @return the non-normalized variation of information for the given
     * clusterings.
     */
    public double getNonNormalizedValue()
    {
        // Raw variation of information, H1 + H2 - 2I; it is 0 when the two clusterings carry
        // identical edge information.
        return cl1.getEdgeEntropy() + cl2.getEdgeEntropy() - 2 * mei.getMutualEdgeInfo();
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.comparison.Comparator#getValue()
     */
    public double getValue()
    {
        // Divides by log2 of the vertex count of the first clustering's graph, using
        // log10(x)/log10(2). With N=1 the divisor is 0, so the result is not finite.
        return getNonNormalizedValue() / (Math.log10(cl1.getGraph().N()) / Math.log10(2));
    }

    /**
     * Returns the variation of information for the given clusterings,
     * normalized by number of clusters
     * @return the variation of information for the given clusterings,
     * normalized by number of clusters
     */
    public double getClusterSizeNormalizedValue()
    {
        // Divides by 2*log2 of the larger cluster count, e.g. 8 clusters gives 6. With at most one
        // cluster in each clustering the divisor is 0.
        return getNonNormalizedValue() / (2 * Math.log10(Math.max(cl1.clusterCount(), cl2.clusterCount())) / Math.log10(2));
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
            return new VariationOfInformationGraphExt(cl1, cl2);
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
