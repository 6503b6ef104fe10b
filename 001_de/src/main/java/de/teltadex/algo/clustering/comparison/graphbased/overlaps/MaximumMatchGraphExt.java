/*
 * Measures the distance between two clusterings by greedily matching their clusters one to one by
 * a DegreeConfusionMatrix value, then normalizing the matched total by twice the first graph's
 * edge count. getValue copies both cluster lists into sets, repeatedly takes the pair with the
 * largest value, and removes both clusters so neither is matched again.
 */
package de.teltadex.algo.clustering.comparison.graphbased.overlaps;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.DegreeConfusionMatrix;
import de.teltadex.algo.util.GYCursor;

import java.util.HashSet;
import java.util.Set;

/**
 * Maximum match (SLINK, IEEE Trans Inf Theor IT-22(1) p62)
 */
public class MaximumMatchGraphExt implements Comparator
{

    private static final String ID = "Maximum Match (g)";
    DegreeConfusionMatrix dcm;
    Clustering cl1, cl2;

    /**
     * Constructor
     * @param cl1 the "real" clustering
     * @param cl2 the "found" clustering
     */
    public MaximumMatchGraphExt(Clustering cl1, Clustering cl2)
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
        // The clusters are copied into HashSets so they can be removed during matching without
        // altering the clusterings; the cluster count serves as the capacity hint.
        Set<Cluster> clusters1 = new HashSet<Cluster>(cl1.clusterCount());
        GYCursor<Cluster> cc = cl1.clusters();
        while (cc.ok())
        {
            clusters1.add(cc.active());
            cc.next();
        }
        Set<Cluster> clusters2 = new HashSet<Cluster>(cl2.clusterCount());
        GYCursor<Cluster> cc1 = cl2.clusters();
        while (cc1.ok())
        {
            clusters2.add(cc1.active());
            cc1.next();
        }
        int sum = 0;
        do
        {
            Cluster cluster1 = null, cluster2 = null;
            // Starting at -1 ensures some pair is chosen whenever both sets are non-empty, even if
            // every intersection is 0. Ties keep the first pair met, which depends on HashSet
            // iteration order.
            int max = -1;
            for (Cluster c1 : clusters1)
                for (Cluster c2 : clusters2)
                {
                    int m_c1_c2 = dcm.getIntersectionCardinality(c1, c2);
                    if (m_c1_c2 > max)
                    {
                        max = m_c1_c2;
                        cluster1 = c1;
                        cluster2 = c2;
                    }
                }
            // For example, with A-X 5, A-Y 3, B-X 4 and B-Y 2, the first round takes A-X for 5,
            // leaving only B-Y, so sum ends at 7.
            sum += max;
            clusters1.remove(cluster1);
            clusters2.remove(cluster2);
        }
        while (!clusters1.isEmpty() && !clusters2.isEmpty());
        // Casting sum to double avoids integer division.
        return 1 - (double) sum / (2 * cl1.getGraph().E());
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
            return new MaximumMatchGraphExt(cl1, cl2);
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
