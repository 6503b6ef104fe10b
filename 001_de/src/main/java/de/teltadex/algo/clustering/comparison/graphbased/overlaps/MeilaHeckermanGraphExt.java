/*
 * Measures the distance between two clusterings as 1 minus a sum divided by twice the first
 * graph's edge count, where the sum adds the DegreeConfusionMatrix maximum-intersection value of
 * each cluster in the first clustering. The matrix is fetched once in the constructor and read in
 * getValue. The factories create instances, the reverse one with the clusterings swapped.
 */
package de.teltadex.algo.clustering.comparison.graphbased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.DegreeConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

/**
 * Meila-Heckerman method (Mach Learn 42 (1/2) p9)
 */
public class MeilaHeckermanGraphExt implements Comparator
{

    private static final String ID = "Meila-Heckerman (g)";
    DegreeConfusionMatrix dcm;
    Clustering cl1, cl2;

    /**
     * Constructor
     * @param cl1 the "real" clustering
     * @param cl2 the "found" clustering
     */
    public MeilaHeckermanGraphExt(Clustering cl1, Clustering cl2)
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
        double mh = 0;
        GYCursor<Cluster> cc = cl1.clusters();
        while (cc.ok())
        {
            Cluster c = cc.active();
            // Only clusters of cl1 are visited, so the measure is not symmetric in its arguments.
            mh += dcm.getMaximumIntersectionToCluster(c);
            cc.next();
        }
        // For example, two clusters with values 6 and 4 on a graph with E() = 10 give 1 - 10/20 =
        // 0.5. With E() of 0 the double division yields NaN or infinity rather than throwing.
        return 1 - (mh / (2 * cl1.getGraph().E()));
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
            return new MeilaHeckermanGraphExt(cl1, cl2);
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
     * Factory for creating objects of the inversed type
     */
    public static class RevFactory implements ComparatorFactory
    {
        /* (non-Javadoc)
         * @see de.teltadex.algo.clustering.comparison.ComparatorFactory#getComparator(de.teltadex.algo.clustering.Clustering, de.teltadex.algo.clustering.Clustering)
         */
        public Comparator getComparator(Clustering cl1, Clustering cl2)
        {
            // Passing cl2 first makes its clusters the ones summed and its graph the one used for
            // normalization.
            return new MeilaHeckermanGraphExt(cl2, cl1);
        }

        /* (non-Javadoc)
         * @see de.teltadex.algo.clustering.comparison.ComparatorFactory#toString()
         */
        @Override
        public String toString()
        {
            // The " rev" suffix keeps this factory's label distinct from the forward Factory's.
            return ID + " rev";
        }
    }
}
