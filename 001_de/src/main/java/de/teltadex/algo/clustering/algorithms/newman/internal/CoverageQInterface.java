/*
 * Computes a coverage-based modularity Q and the merge deltas a greedy agglomerative clusterer
 * needs. Q is the share of edge weight inside clusters minus the sum of squared per-cluster
 * fractions taken from frac. init must run first: it stores the clustering, the weight fractions
 * and the cluster adjacency, and computes all three running totals from scratch. The initial delta
 * methods price the merge of two clusters by scanning their node pairs. The getUpdated methods
 * instead derive a neighbor's new delta after a merge from the two stored deltas and adjacency
 * alone. The caller feeds chosen deltas back through the update methods, and setPeakIsReached
 * switches every update rule to plain addition.
 */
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
import y.base.Node;
import y.base.NodeCursor;

/**
 * Holds Q, its edge-weight part and its expected part as three separately updated totals; only
 * init computes all of them together.
 */
public class CoverageQInterface implements QQInterface {

	static Logger logger = Logger.getLogger(CoverageQInterface.class);
	private Clustering clustering;
	private boolean weighted;
	private FractionOfEdgeWeights frac;
	private ClusterAdjacencyMatrix adj;
	private GraphInterpretation interpretation;

	/**
	 * Twice the total edge weight (twice the edge count when unweighted), the denominator that
	 * turns summed edge weight into a fraction.
	 */
	double degreeSum;
	/**
	 * Current modularity; it equals measurementValue minus measurementEValue after init, and stays
	 * so only if the caller updates all three by matching amounts.
	 */
	double measurementQ;

	/**
	 * fraction of the edge weight lying inside clusters (coverage)
	 */
	double measurementValue = 0;
	/**
	 * expected coverage: sum of the squared weight fractions of all clusters
	 */
	double measurementEValue = 0;
	/**
	 * once set, updated deltas are just the sum of the two given deltas
	 */
	boolean peakIsReached = false;

	/**
	 * Weight of the edge joining the two nodes, 1 per edge when unweighted, or 0 if there is none;
	 * since edgeBetween returns only the first match, parallel edges between one pair count once.
	 */
	private double edgeValue(Node n1, Node n2) {
		Edge e = edgeBetween(n1, n2);
		if (e == null)
			return 0;

		return weighted ? interpretation.getWeight(e) : 1;
	}

	public void init(Clustering c, FractionOfEdgeWeights frac,
			ClusterAdjacencyMatrix adj, boolean weighted) {
		logger.info("Initializing Coverage modularity interface");
		clustering = c;
		this.weighted = weighted;
		logger.info("weighted: " + weighted);
		this.frac = frac;
		this.adj = adj;
		interpretation = c.getInterpretation();

		// With no edges this is 0, so the division below gives 0 / 0, which is NaN.
		degreeSum = 2 * (weighted ? interpretation.getEdgeWeightSum() : clustering.getGraph().edgeCount());

		Graph graph = c.getGraph();

		measurementValue = 0;
		measurementEValue = 0;
		peakIsReached = false;

		// Each edge whose endpoints share a cluster adds its weight to the inside total.
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {

			Node n1 = ec.edge().source();
			Node n2 = ec.edge().target();

			if (c.belongToSameCluster(n1, n2)) {
				measurementValue += edgeValue(n1, n2);
			}
		}

		// Doubling and dividing by degreeSum gives inside weight over total weight, e.g. inside 6
		// of total 10 gives 12 / 20 = 0.6.
		measurementValue = 2 * measurementValue / degreeSum;

		// Sums the square of each cluster's fraction, e.g. fractions 0.4 and 0.6 give 0.16 + 0.36
		// = 0.52.
		for (GYCursor<Cluster> cc = c.clusters(); cc.ok(); cc.next()) {
			double a = frac.weightFracOf(cc.active());
			measurementEValue = measurementEValue + a * a;
		}

		measurementQ = measurementValue - measurementEValue;

		logger.info("Modularity nach init: " + measurementQ);
		logger.info("Quality function: " + measurementValue);
		logger.info("Expected value of QF: " + measurementEValue);
		logger.info("Difference modularity: " + measurementQ);

	}

	/**
	 * Gain in Q from merging two clusters: the crossing-edge fraction they would bring inside
	 * minus the rise in the expected part, e.g. 0.3 - 0.12 = 0.18.
	 */
	public double getInitialDeltaQ(Cluster c1, Cluster c2) {

		double v = getInitialDeltaQValue(c1, c2) - getInitialDeltaQEValue(c1, c2);
		logger.debug("initial deltaQ value of clusters " + c1.getIndex() + " and " + c2.getIndex() + ": " + v);
		return v;
	}

	/**
	 * With no edge between the clusters the inside share stays the same, so the Q delta is only
	 * the negated rise 2 * a_c1 * a_c2 in the expected part.
	 */
	public double getNonInitialDeltaQNotConnected(Cluster c1, Cluster c2) {
		// 2 * a_c1 * a_c2
		double a_c1 = frac.weightFracOf(c1);
		double a_c2 = frac.weightFracOf(c2);

		double newDeltaEValueMod = 2 * a_c1 * a_c2;
		return -newDeltaEValueMod;

	}

	/**
	 * Scans only the first node's incident edges, so the cost grows with its degree; either
	 * endpoint may match, which makes the lookup independent of edge direction.
	 */
	private Edge edgeBetween(Node anode, Node anode2) {
		for (EdgeCursor ec = anode.edges(); ec.ok(); ec.next()) {
			if (ec.edge().target() == anode2 || ec.edge().source() == anode2)
				return ec.edge();
		}
		return null;
	}

	/**
	 * Rise in the expected part when the two clusters join: (a1 + a2)^2 - a1^2 - a2^2 = 2 * a1 *
	 * a2, e.g. 2 * 0.2 * 0.3 = 0.12.
	 */
	public double getEValuePart(Cluster c1, Cluster c2) {
		return 2 * frac.weightFracOf(c1) * frac.weightFracOf(c2);
	}

	/**
	 * Returns false; each delta here is derived from stored deltas, weight fractions and
	 * adjacency.
	 */
	public boolean needsFullComputation() {
		return false;
	}

	/**
	 * Changes only measurementQ; measurementValue and measurementEValue move through their own
	 * update methods.
	 */
	public void updateModularity(double diff) {
		Logger logger = Logger.getLogger(getClass());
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
	public Pair<Double, Boolean> getUpdatedDeltaQ(Cluster c1, Cluster c2, Cluster merged, Cluster cc, double deltaQ1, double deltaQ2) {

		double newDeltaQMod = 0;
		boolean dontStore = false;
		
		// After the peak the two stored deltas are just added, whatever the adjacency of cc.
		if (peakIsReached) {
			newDeltaQMod = deltaQ1 + deltaQ2;
			return new Pair<Double, Boolean>(newDeltaQMod,
					dontStore);
		}
		// cc neighbors the merged cluster, and its new delta depends on which of c1 and c2 it
		// touched.
		if (adj.areAdjacent(cc, c1)) {
			if (adj.areAdjacent(cc, c2)) {
				// A double equals itself unless it is NaN, so with assertions enabled these checks
				// reject NaN deltas.
				assert deltaQ1 == deltaQ1;
				assert deltaQ2 == deltaQ2;
				newDeltaQMod = deltaQ1 + deltaQ2;
				

			} else {
				assert deltaQ1 == deltaQ1;
				// cc had no edges to c2, so its crossing weight is unchanged and only c2's
				// expected-part term is subtracted, e.g. deltaQ1 0.1 with a_cc 0.1 and a_c2 0.25
				// gives 0.1 - 0.05 = 0.05.
				newDeltaQMod = deltaQ1 - getEValuePart(cc, c2);
			}

		} else if (adj.areAdjacent(cc, c2)) {
			assert deltaQ2 == deltaQ2;
			newDeltaQMod = deltaQ2 - getEValuePart(cc, c1);

		} else {
			// cc touched neither cluster, so the zero delta comes back flagged not to be stored.
			dontStore = true;
		}

		return new Pair<Double, Boolean>(newDeltaQMod,
				dontStore);
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QInterface#setPeakIsReached()
	 */
	public void setPeakIsReached() {
		// Stays set until the next init resets it.
		peakIsReached = true;

	}

	/**
	 * Same quantity as getEValuePart: the rise 2 * a1 * a2 in the expected part.
	 */
	public double getInitialDeltaQEValue(Cluster c1, Cluster c2) {
		return 2 * (frac.weightFracOf(c1) * frac.weightFracOf(c2));
	}

	/**
	 * Adds the weight between every member pair of the two clusters, so it costs |c1| * |c2| edge
	 * lookups, each scanning one node's edges.
	 */
	public double getInitialDeltaQValue(Cluster c1, Cluster c2) {
		
		double crossingEdgesValue = 0;
		
		for (NodeCursor nc1 = c1.members(); nc1.ok(); nc1.next()) {
			for (NodeCursor nc2 = c2.members(); nc2.ok(); nc2.next()) {
				crossingEdgesValue += edgeValue(nc1.node(), nc2.node());
			}
		}
		
		// Same scaling as in init, e.g. crossing weight 3 with degreeSum 20 gives 0.3.
		return 2 * crossingEdgesValue / degreeSum;
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getNonInitialDeltaEValueNotConnected(de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster)
	 */
	public double getNonInitialDeltaEValueNotConnected(Cluster c1, Cluster c2) {
		// 2 * a_c1 * a_c2
		double a_c1 = frac.weightFracOf(c1);
		double a_c2 = frac.weightFracOf(c2);

		return 2 * a_c1 * a_c2;
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getNonInitialDeltaValueNotConnected(de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster)
	 */
	public double getNonInitialDeltaValueNotConnected(Cluster c1, Cluster c2) {
		// Clusters without a connecting edge move no weight inside, so the value part gains
		// nothing.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#updateEValue(double)
	 */
	public void updateEValue(double diff) {
		// Adds diff to the expected part alone; a merge of two clusters raises it by getEValuePart
		// of the pair.
		Logger logger = Logger.getLogger(getClass());
		logger.info("Increasing value by " + diff + " to " + (measurementEValue + diff));
		measurementEValue += diff;
	}
	
	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#updateValue(double)
	 */
	public void updateValue(double diff) {
		Logger logger = Logger.getLogger(getClass());
		logger.info("Increasing value by " + diff + " to " + (measurementValue + diff));
		measurementValue += diff;
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getUpdatedDeltaEValue(de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, double, double)
	 */
	public Pair<Double, Boolean> getUpdatedDeltaEValue(Cluster c1, Cluster c2, Cluster merged, Cluster cc, double deltaEValue1, double deltaEValue2) {
		
		double newDeltaEValueMod = 0;
		boolean dontStore = false;
		
		// Like getUpdatedDeltaQ, but it tracks the expected part alone, whose deltas are positive
		// rises, so the missing term is added instead of subtracted.
		if (peakIsReached) {
			newDeltaEValueMod = deltaEValue1 + deltaEValue2;
			return new Pair<Double, Boolean>(newDeltaEValueMod, dontStore);
		}
		if (adj.areAdjacent(cc, c1)) {
			if (adj.areAdjacent(cc, c2)) {
				assert deltaEValue1 == deltaEValue1;
				assert deltaEValue2 == deltaEValue2;
				newDeltaEValueMod = deltaEValue1 + deltaEValue2;
				

			} else {
				assert deltaEValue1 == deltaEValue1;
				// e.g. deltaEValue1 0.12 with a_cc 0.1 and a_c2 0.25 gives 0.12 + 0.05 = 0.17.
				newDeltaEValueMod = deltaEValue1 + getEValuePart(cc, c2);
			}

		} else if (adj.areAdjacent(cc, c2)) {
			assert deltaEValue2 == deltaEValue2;
			newDeltaEValueMod = deltaEValue2 + getEValuePart(cc, c1);

		} else {
			
			dontStore = true;
		}

		return new Pair<Double, Boolean>(newDeltaEValueMod, dontStore);
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getUpdatedDeltaValue(de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, double, double)
	 */
	public Pair<Double, Boolean> getUpdatedDeltaValue(Cluster c1, Cluster c2, Cluster merged, Cluster cc, double deltaValue1, double deltaValue2) {

		double newDeltaValueMod = 0;
		boolean dontStore = false;
		
		if (peakIsReached) {
			newDeltaValueMod = deltaValue1 + deltaValue2;
			return new Pair<Double, Boolean>(newDeltaValueMod, dontStore);
		}
		// The value-part delta is the crossing-weight fraction with cc, so after a merge it is the
		// sum over whichever of c1 and c2 cc touched.
		if (adj.areAdjacent(cc, c1)) {
			if (adj.areAdjacent(cc, c2)) {
				assert deltaValue1 == deltaValue1;
				assert deltaValue2 == deltaValue2;
				newDeltaValueMod = deltaValue1 + deltaValue2;
				

			} else {
				assert deltaValue1 == deltaValue1;
				// With no edges to c2, c2 adds no crossing weight, so the delta from c1 carries
				// over unchanged.
				newDeltaValueMod = deltaValue1;
			}

		} else if (adj.areAdjacent(cc, c2)) {
			assert deltaValue2 == deltaValue2;
			newDeltaValueMod = deltaValue2;

		} else {
			
			dontStore = true;
		}

		return new Pair<Double, Boolean>(newDeltaValueMod, dontStore);
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getUpdatedValues(de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, de.teltadex.algo.clustering.Cluster, double, double, double, double)
	 */
	public Triple<Double, Double, Boolean> getUpdatedValues(Cluster c1, Cluster c2, Cluster merged, Cluster cc, double deltaValue1, double deltaValue2, double deltaEValue1, double deltaEValue2) {
		
		// Z holds the value-part delta and N the expected-part delta, computed together by the
		// same rules as getUpdatedDeltaValue and getUpdatedDeltaEValue.
		double newDeltaQModZ = 0;
		double newDeltaQModN = 0;
		boolean dontStore = false;
		
		if (peakIsReached) {
			newDeltaQModZ = deltaValue1 + deltaValue2;
			newDeltaQModN = deltaEValue1 + deltaEValue2;
			return new Triple<Double, Double, Boolean>(newDeltaQModZ, newDeltaQModN, dontStore);
		}
		if (adj.areAdjacent(cc, c1)) {
			if (adj.areAdjacent(cc, c2)) {
				assert deltaValue1 == deltaValue1;
				assert deltaValue2 == deltaValue2;
				assert deltaEValue1 == deltaEValue1;
				assert deltaEValue2 == deltaEValue2;
				newDeltaQModZ = deltaValue1 + deltaValue2;
				newDeltaQModN = deltaEValue1 + deltaEValue2;

			} else {
				assert deltaValue1 == deltaValue1;
				assert deltaEValue1 == deltaEValue1;
				newDeltaQModZ = deltaValue1;
				newDeltaQModN = deltaEValue1 + getEValuePart(cc, c2);
			}

		} else if (adj.areAdjacent(cc, c2)) {
			assert deltaValue2 == deltaValue2;
			assert deltaEValue2 == deltaEValue2;
			newDeltaQModZ = deltaValue2;
			newDeltaQModN = deltaEValue2 + getEValuePart(cc, c1);

		} else {
			
			// Neither cluster touched cc, so both zero deltas are flagged not to be stored.
			dontStore = true;
		}

		return new Triple<Double, Double, Boolean>(newDeltaQModZ, newDeltaQModN, dontStore);
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getEValue()
	 */
	public double getEValue() {
		 return measurementEValue;
	}

	/*
	 * (non-Javadoc)
	 * @see de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface#getValue()
	 */
	public double getValue() {
		 return measurementValue;
	}

}
