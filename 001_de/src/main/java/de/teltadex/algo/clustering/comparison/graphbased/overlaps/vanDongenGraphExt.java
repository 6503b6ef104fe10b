package de.teltadex.algo.clustering.comparison.graphbased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.DegreeConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

/**
 * van Dongen Method (Report INS-R0008,  Stichting Mathematisch Centrum,
 * Centre for Mathematics and Computer Science) using edge counts instead of
 * vertex counts.
 */
public class vanDongenGraphExt implements Comparator
{

    private static final String ID = "van Dongen norm (g)";
    DegreeConfusionMatrix dcm;
    Clustering cl1, cl2;

    /**
     * Constructor
     * @param cl1 the "real" clustering
     * @param cl2 the "found" clustering
     */
    public vanDongenGraphExt(Clustering cl1, Clustering cl2)
    {
        dcm = DegreeConfusionMatrix.getDegreeConfusionMatrix(cl1, cl2);
        this.cl1 = cl1;
        this.cl2 = cl2;
    }

    /**
     * Returns the non-normalized value of the van Dongen method.
     * @return the non-normalized value of the measure
     */
    public double getNonNormalizedValue()
    {
        int sum1 = 0;
        int sum2 = 0;

        GYCursor<Cluster> cc = cl1.clusters();
        while (cc.ok())
        {
            Cluster c = cc.active();
            // Both clusterings' maxima are read from the same matrix; the dcm is expected to
            // answer for clusters of either side.
            sum1 += dcm.getMaximumIntersectionToCluster(c);
            cc.next();
        }

        GYCursor<Cluster> cc1 = cl2.clusters();
        while (cc1.ok())
        {
            Cluster c = cc1.active();
            sum2 += dcm.getMaximumIntersectionToCluster(c);
            cc1.next();
        }

        // n and m are doubles so that n/(2m) is not truncated by integer division.
        double n = cl1.getGraph().N();
        double m = cl1.getGraph().E();
        // Scales degree overlaps by n/(2m) into vertex units, e.g. n=10, m=20 and sums 40+36 give
        // 20 - 0.25*76 = 1.
        return (2 * n) - (n / (2 * m)) * (sum1 + sum2);
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.comparison.Comparator#getValue()
     */
    public double getValue()
    {
        // The maximum raw value is 2n, reached when the sums are 0, so this maps the result into
        // [0,1] for non-negative sums.
        return getNonNormalizedValue() / (2 * cl1.getGraph().N());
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
            return new vanDongenGraphExt(cl1, cl2);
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
