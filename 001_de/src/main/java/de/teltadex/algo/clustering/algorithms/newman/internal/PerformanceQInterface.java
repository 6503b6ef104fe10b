package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.datastructures.Pair;
import de.teltadex.algo.util.datastructures.Triple;

import org.apache.log4j.Logger;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.NodeCursor;

/**
 * The performance counterpart of {@link CoverageQInterface}: the value is the performance of the
 * clustering (weighted with all factors 1 as in
 * {@link de.teltadex.algo.clustering.index.PerformanceConventional PerformanceConventional}), the
 * expected value its expectation as in
 * {@link de.teltadex.algo.clustering.index.exspectation.EPerformance#weightEPerformance(double) EPerformance}.
 * The scale M is the maximum edge weight; unweighted, every edge weighs 1 and M is 1. With
 * N(N-1) ordered node pairs, total weight W, weight w12 between two clusters, sizes s1, s2 and
 * weight fractions a1, a2 (as in {@link FractionOfEdgeWeights}), merging two clusters changes
 * <ul>
 * <li>the value by (4 w12 - 2 M s1 s2) / (M N(N-1)),</li>
 * <li>the expected value by (8 W a1 a2 - 2 M s1 s2) / (M N(N-1)),</li>
 * <li>their difference by (4 w12 - 8 W a1 a2) / (M N(N-1)).</li>
 * </ul>
 * All three are additive in the clusters, so the delta of a cluster with a merged cluster is the
 * sum of its deltas with the two parts.
 */
public class PerformanceQInterface implements QQInterface {

	static Logger logger = Logger.getLogger(PerformanceQInterface.class);
	private Clustering clustering;
	private boolean weighted;
	private FractionOfEdgeWeights frac;
	private ClusterAdjacencyMatrix adj;
	private GraphInterpretation interpretation;

	/** scale M of the weighted performance: the maximum edge weight, 1 if unweighted */
	double scale;
	/** total edge weight W, the edge count if unweighted */
	double totalWeight;
	/** number of ordered node pairs N(N-1) */
	double pairs;

	double measurementQ;

	/**
	 * performance of the clustering
	 */
	double measurementValue = 0;
	/**
	 * expected performance of the clustering
	 */
	double measurementEValue = 0;
	/**
	 * once set, updated deltas are just the sum of the two given deltas
	 */
	boolean peakIsReached = false;

	/**
	 * Unweighted, every edge weighs 1 and the interpretation's weights are ignored.
	 */
	private double weight(Edge e) {
		return weighted ? interpretation.getWeight(e) : 1;
	}

	/**
	 * Resets all running values, so calling it again restarts the measurement from the given
	 * clustering.
	 */
	public void init(Clustering c, FractionOfEdgeWeights frac,
			ClusterAdjacencyMatrix adj, boolean weighted) {
		logger.info("Initializing Performance modularity interface");
		clustering = c;
		this.weighted = weighted;
		this.frac = frac;
		this.adj = adj;
		interpretation = c.getInterpretation();
		// Clearing the peak flag makes a restarted run store only adjacent pairs again.
		peakIsReached = false;

		Graph graph = c.getGraph();
		long n = graph.N();
		// n is long, so n * (n - 1) cannot overflow int on large graphs; 100 nodes give 9900
		// ordered pairs.
		pairs = n * (n - 1);
		totalWeight = weighted ? interpretation.getEdgeWeightSum() : graph.E();

		// Weighted, the scale starts at 0 and grows to the maximum edge weight, so it stays 0 on a
		// graph without edges. The divisions below need at least one edge of positive weight.
		scale = weighted ? 0 : 1;
		double innerWeight = 0;
		double outerWeight = 0;
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			double w = weight(ec.edge());
			if (w > scale)
				scale = w;
			if (c.belongToSameCluster(ec.edge().source(), ec.edge().target()))
				innerWeight += w;
			else
				outerWeight += w;
		}

		double sizePairs = 0;
		double squaredSizes = 0;
		double squaredWeights = 0;
		for (GYCursor<Cluster> cc = c.clusters(); cc.ok(); cc.next()) {
			double s = cc.active().size();
			sizePairs += s * (s - 1);
			squaredSizes += s * s;
			// Squaring 2 W a per cluster makes a merge add 2 (2 W a1)(2 W a2) to the sum, which
			// gives the 8 W a1 a2 term after the division by W below.
			double clusterWeight = 2 * totalWeight * frac.weightFracOf(cc.active());
			squaredWeights += clusterWeight * clusterWeight;
		}

		// Misclassified pairs: edges between clusters count against, edges inside for, and every
		// pair inside a cluster counts against with the scale.
		measurementValue = 1 - (2 * (outerWeight - innerWeight) + scale * sizePairs) / (scale * pairs);
		measurementEValue = (squaredWeights / totalWeight + scale * (n * n - squaredSizes) - 2 * totalWeight)
				/ (scale * pairs);
		measurementQ = measurementValue - measurementEValue;

		logger.info("Performance: " + measurementValue);
		logger.info("Expected performance: " + measurementEValue);
		logger.info("Difference: " + measurementQ);
	}

	/**
	 * Weight of the edges joining the two clusters.
	 */
	private double weightBetween(Cluster c1, Cluster c2) {
		double w = 0;
		for (NodeCursor nc = c1.members(); nc.ok(); nc.next()) {
			for (EdgeCursor ec = nc.node().edges(); ec.ok(); ec.next()) {
				// Only members of c1 are visited, so each edge from c1 to c2 is counted once.
				if (clustering.getCluster(ec.edge().opposite(nc.node())) == c2)
					w += weight(ec.edge());
			}
		}
		return w;
	}

	/**
	 * Change of the performance by merging, for the given weight between the clusters.
	 */
	private double deltaValue(Cluster c1, Cluster c2, double weightBetween) {
		// For the two singletons above, (4 - 2) / 2 = 1, the change from 0 to 1.
		return (4 * weightBetween - 2 * scale * c1.size() * c2.size()) / (scale * pairs);
	}

	/**
	 * The part of the expected performance change by merging that depends on the cluster weights,
	 * 8 W a1 a2 / (M N(N-1)); it is also the loss of the difference for clusters without edges.
	 */
	public double getEValuePart(Cluster c1, Cluster c2) {
		return 8 * totalWeight * frac.weightFracOf(c1) * frac.weightFracOf(c2) / (scale * pairs);
	}

	public double getInitialDeltaQ(Cluster c1, Cluster c2) {
		// The 2 M s1 s2 terms of value and expected value cancel in the difference, so only the
		// weight terms remain.
		double v = 4 * weightBetween(c1, c2) / (scale * pairs) - getEValuePart(c1, c2);
		logger.debug("initial deltaQ value of clusters " + c1.getIndex() + " and " + c2.getIndex() + ": " + v);
		return v;
	}

	public double getNonInitialDeltaQNotConnected(Cluster c1, Cluster c2) {
		// Without edges between the clusters w12 is 0, leaving only the negated expected value
		// part.
		return -getEValuePart(c1, c2);
	}

	public boolean needsFullComputation() {
		return false;
	}

	public void updateModularity(double diff) {
		logger.debug("Increasing value by " + diff + " to " + (measurementQ + diff));
		measurementQ += diff;
	}

	public double getModularity() {
		return measurementQ;
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QInterface#getUpdatedDeltaQ(de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, double, double)
	 */
	public Pair<Double, Boolean> getUpdatedDeltaQ(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaQ1, double deltaQ2) {
		double newDeltaQ = 0;
		boolean dontStore = false;

		// Before the peak only deltas of adjacent pairs are stored; a missing one is that of a
		// pair without edges, which is the negated expected value part.
		if (peakIsReached) {
			// After the peak all pairs are stored, so both given deltas are present and additivity
			// applies directly.
			newDeltaQ = deltaQ1 + deltaQ2;
		} else if (adj.areAdjacent(cc, c1)) {
			if (adj.areAdjacent(cc, c2))
				newDeltaQ = deltaQ1 + deltaQ2;
			else
				newDeltaQ = deltaQ1 - getEValuePart(cc, c2);
		} else if (adj.areAdjacent(cc, c2)) {
			newDeltaQ = deltaQ2 - getEValuePart(cc, c1);
		} else {
			// The pair stays unstored, so the returned delta of 0 is not used.
			dontStore = true;
		}
		return new Pair<Double, Boolean>(newDeltaQ, dontStore);
	}

	public void setPeakIsReached() {
		peakIsReached = true;
	}

	public double getInitialDeltaQValue(Cluster c1, Cluster c2) {
		return deltaValue(c1, c2, weightBetween(c1, c2));
	}

	public double getInitialDeltaQEValue(Cluster c1, Cluster c2) {
		// 2 s1 s2 / N(N-1) equals 2 M s1 s2 / (M N(N-1)) with M cancelled.
		return getEValuePart(c1, c2) - 2.0 * c1.size() * c2.size() / pairs;
	}

	public double getNonInitialDeltaValueNotConnected(Cluster c1, Cluster c2) {
		// With no weight between the clusters, only -2 M s1 s2 / (M N(N-1)) remains.
		return deltaValue(c1, c2, 0);
	}

	public double getNonInitialDeltaEValueNotConnected(Cluster c1, Cluster c2) {
		// The expected value delta does not depend on edges between the clusters, so it equals the
		// initial delta.
		return getInitialDeltaQEValue(c1, c2);
	}

	public void updateValue(double diff) {
		logger.debug("Increasing value by " + diff + " to " + (measurementValue + diff));
		measurementValue += diff;
	}

	public void updateEValue(double diff) {
		logger.debug("Increasing expected value by " + diff + " to " + (measurementEValue + diff));
		measurementEValue += diff;
	}

	/**
	 * The quotient matrix stores the deltas of all pairs, so the updated delta is the sum of the
	 * two given ones. The pair is marked not to be stored if cc is adjacent to neither cluster, as
	 * in {@link CoverageQInterface}.
	 */
	private boolean adjacentToNone(Cluster c1, Cluster c2, Cluster cc) {
		return !peakIsReached && !adj.areAdjacent(cc, c1) && !adj.areAdjacent(cc, c2);
	}

	public Pair<Double, Boolean> getUpdatedDeltaValue(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaValue1, double deltaValue2) {
		return new Pair<Double, Boolean>(deltaValue1 + deltaValue2, adjacentToNone(c1, c2, cc));
	}

	public Pair<Double, Boolean> getUpdatedDeltaEValue(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaEValue1, double deltaEValue2) {
		return new Pair<Double, Boolean>(deltaEValue1 + deltaEValue2, adjacentToNone(c1, c2, cc));
	}

	public Triple<Double, Double, Boolean> getUpdatedValues(Cluster c1, Cluster c2, Cluster merged, Cluster cc,
			double deltaValue1, double deltaValue2, double deltaEValue1, double deltaEValue2) {
		return new Triple<Double, Double, Boolean>(deltaValue1 + deltaValue2, deltaEValue1 + deltaEValue2,
				adjacentToNone(c1, c2, cc));
	}

	public double getEValue() {
		return measurementEValue;
	}

	public double getValue() {
		return measurementValue;
	}
}
