/*
 * Scores how far a second clustering is from a first one with an edge-weighted F-measure,
 * returning 1 minus a value built from a DegreeConfusionMatrix of the two. The constructor fetches
 * that matrix once. getValue then pairs each cluster of the first clustering with its best-scoring
 * cluster of the second, and weights that score by the first cluster's degree sum. The factories
 * build instances for a clustering pair, the reverse one with the two arguments swapped.
 */
package de.teltadex.algo.clustering.comparison.graphbased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.DegreeConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

/**
 * F-Measure (Artificial Intelligence Review 17 (2) p104)
 */
public class FMeasureGraphExt implements Comparator
{

    private static final String ID = "F-Measure (g)";
    DegreeConfusionMatrix dcm;
    Clustering cl1, cl2;

    /**
     * Constructor
     * @param cl1 the "real" clustering
     * @param cl2 the "found" clustering
     */
    public FMeasureGraphExt(Clustering cl1, Clustering cl2)
    {
        dcm = DegreeConfusionMatrix.getDegreeConfusionMatrix(cl1, cl2);
        this.cl1 = cl1;
        this.cl2 = cl2;
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.comparison.Comparator#getValue()
     */
    public double getValue()
    {
        double sum = 0;
        GYCursor<Cluster> cc1 = cl1.clusters();
        while (cc1.ok())
        {
            Cluster c1 = cc1.active();
            double max = 0;
            // Twice the inner edge count plus the border edge count; for example, 3 inner and 2
            // border edges give 8.
            int c1DegreeSum = 2 * cl1.getInnerEdgeCount(c1) + cl1.getBorderEdgeCount(c1);
            GYCursor<Cluster> cc2 = cl2.clusters();
            while (cc2.ok())
            {
                Cluster c2 = cc2.active();
                int c2DegreeSum = 2 * cl2.getInnerEdgeCount(c2) + cl2.getBorderEdgeCount(c2);
                // The pair score is 2 * intersection / (sum of both degree sums); for example,
                // intersection 5 with sums 8 and 6 gives 10/14, about 0.714. If both sums are 0
                // the quotient is NaN, which fails the comparison below and leaves max unchanged.
                double f_ci_cj = 2 * dcm.getIntersectionCardinality(c1, c2);
                f_ci_cj /= (c1DegreeSum + c2DegreeSum);
                if (f_ci_cj > max)
                    max = f_ci_cj;
                cc2.next();
            }
            sum += c1DegreeSum * max;
            cc1.next();
        }
        // The result is 0 when every best score is 1 and the c1DegreeSum values total 2 * E(). The
        // normalization uses the first clustering's graph.
        return 1 - sum / (2 * cl1.getGraph().E());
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
            return new FMeasureGraphExt(cl1, cl2);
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

    /**
     * inverse version of the F-Measure comparison
     */
    public static class RevFactory implements ComparatorFactory
    {

        /**
         * Constructs a new reverted FMeasureGraphExt object
         */
        public Comparator getComparator(Clustering cl1, Clustering cl2)
        {
            // Swapping the arguments makes the second clustering the one iterated and weighted,
            // which changes the result because the formula is not symmetric.
            return new FMeasureGraphExt(cl2, cl1);
        }

        @Override
        public String toString()
        {
            return ID + " rev";
        }
    }
}
