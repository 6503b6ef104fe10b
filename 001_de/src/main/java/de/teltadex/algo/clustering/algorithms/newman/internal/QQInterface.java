package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.util.datastructures.Pair;
import de.teltadex.algo.util.datastructures.Triple;

/**
 * A quotient measure for the {@link GenericQuotientDeltaQMatrix}: the measure is a value divided by
 * its expected value (E value), and both parts are kept with their own deltas.
 */
public interface QQInterface extends QInterface {

	/**
	 * @return the current value (numerator)
	 */
	public double getValue();

	/**
	 * @return the current expected value (denominator)
	 */
	public double getEValue();

	/**
	 * Value, expected value and measure are separate running totals; this changes only the value.
	 */
	public void updateValue(double diff);

	/**
	 * This changes only the expected value, not the value or the measure.
	 */
	public void updateEValue(double diff);

	/**
	 * @return the change of the value when merging c1 and c2 in the initial clustering
	 */
	public double getInitialDeltaQValue(Cluster c1, Cluster c2);

	/**
	 * @return the change of the expected value when merging c1 and c2 in the initial clustering
	 */
	public double getInitialDeltaQEValue(Cluster c1, Cluster c2);

	/**
	 * @return the change of the value when merging two clusters that share no edge
	 */
	public double getNonInitialDeltaValueNotConnected(Cluster c1, Cluster c2);

	/**
	 * @return the change of the expected value when merging two clusters that share no edge
	 */
	public double getNonInitialDeltaEValueNotConnected(Cluster c1, Cluster c2);

	/**
	 * Updated value delta of <code>cc</code> with <code>merged</code>, see
	 * {@link QInterface#getUpdatedDeltaQ}.
	 */
	public Pair<Double, Boolean> getUpdatedDeltaValue(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaValue1, double deltaValue2);

	/**
	 * Updated expected value delta of <code>cc</code> with <code>merged</code>, see
	 * {@link QInterface#getUpdatedDeltaQ}.
	 */
	public Pair<Double, Boolean> getUpdatedDeltaEValue(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaEValue1, double deltaEValue2);

	/**
	 * Updated value and expected value deltas of <code>cc</code> with <code>merged</code> at once.
	 * @return value delta, expected value delta and whether the pair should not be stored
	 */
	public Triple<Double, Double, Boolean> getUpdatedValues(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaValue1, double deltaValue2, double deltaEValue1, double deltaEValue2);
}
