/*
 * Computes the variation of information, H1+H2-2I, for two clusterings, and offers it raw and with
 * two normalizations. `getValue` is the one the comparator interface exposes.
 */
package de.teltadex.algo.clustering.comparison.nodebased.informationTheory;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.comparison.Comparator;
import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.MutualInformation;

public class VariationOfInformation implements Comparator {

    private static final String ID = "Variation of Information n-norm";
    private MutualInformation mi;
    private Clustering cl1;
    private Clustering cl2;

    public VariationOfInformation(Clustering c1, Clustering c2) {
        mi = MutualInformation.getMutualInformation(c1, c2);
        cl1 = c1;
        cl2 = c2;
    }
    
    /**
     * Raw distance, built from each clustering's entropy and their shared mutual information.
     */
    public double getNonNormalizedValue() {

        return cl1.getEntropy() + cl2.getEntropy() - 2 * mi.getMutualInfo();
    }

    @Override
    public double getValue() {

        // Divides by the base-2 logarithm of `cl1.getGraph().N()`, formed as a ratio of log10
        // values, so only the first clustering's graph sets the scale.
        return getNonNormalizedValue() / (Math.log10(cl1.getGraph().N()) / Math.log10(2));
    }
    
    /**
     * Divides by 2*log2 of the larger cluster count; for example, a raw value of 1 with counts 3
     * and 4 gives 1/(2*2)=0.25. If both counts are 1 the divisor is 0 and the double result is not
     * finite.
     */
    public double getClusterSizeNormalizedValue() {
        
        return getNonNormalizedValue() / (2*Math.log10(Math.max(cl1.clusterCount(), cl2.clusterCount())) / Math.log10(2));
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
            return new VariationOfInformation(c1, c2);
        }

        @Override
        public String toString() {
            return VariationOfInformation.ID;
        }
    }
}
