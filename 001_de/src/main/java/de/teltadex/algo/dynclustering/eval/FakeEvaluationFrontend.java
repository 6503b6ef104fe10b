/*
 * Records evaluation settings as plain lists keyed by name, so that StartEvaluation can later
 * replay them into EvaluationFrontend2. Each use or set method packs its arguments, in parameter
 * order, into a new ArrayList. It puts that list under a fixed key, replacing any earlier entry
 * with that key. Algorithm settings go into algoStore, and nextTurn moves the current algoStore
 * into algoStoreList as one turn. Metric, graph and aggregation settings go into evalStore, which
 * is never reset and so applies to all turns, and the key strings and element order must match
 * what StartEvaluation reads back.
 */
package de.teltadex.algo.dynclustering.eval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FakeEvaluationFrontend implements Serializable {

	private static final long serialVersionUID = 7457791477802674924L;

	/**
	 * Finished turns, in the order nextTurn was called; StartEvaluation replays only these, so
	 * settings still in algoStore when the object is read back are not used.
	 */
	public List<HashMap<String, ArrayList<Object>>> algoStoreList = new LinkedList<HashMap<String, ArrayList<Object>>>();
	/**
	 * Algorithm settings for the turn being built; replaced by a fresh map on every nextTurn.
	 */
	public HashMap<String, ArrayList<Object>> algoStore = new HashMap<String, ArrayList<Object>>();
	/**
	 * Metric and input settings shared by all turns; a later call with the same key overwrites the
	 * earlier list.
	 */
	public HashMap<String, ArrayList<Object>> evalStore = new HashMap<String, ArrayList<Object>>();

	public void useStaticNewman(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		algoStore.put("StaticNewman", list);
	}

	public void useStaticNewman2(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		algoStore.put("StaticNewman2", list);
	}

	/**
	 * Element order is enabled, updateStrategy, traversalStrategy, priority, traversalArg,
	 * weightA, weightB; StartEvaluation reads them back by index 0 to 6 with matching casts, so
	 * reordering here needs the same change there.
	 */
	public void useNewman(boolean enabled, int updateStrategy, int traversalStrategy, int priority, int traversalArg, double weightA,
			double weightB) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(updateStrategy);
		list.add(traversalStrategy);
		list.add(priority);
		list.add(traversalArg);
		// The weights are boxed as Double, which the reader's (double) casts require; a
		// differently boxed value would throw ClassCastException there.
		list.add(weightA);
		list.add(weightB);
		algoStore.put("Newman", list);
	}

	public void useNewman2(boolean enabled, int updateStrategy, int traversalStrategy, int priority, int traversalArg, double weightA,
			double weightB) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(updateStrategy);
		list.add(traversalStrategy);
		list.add(priority);
		list.add(traversalArg);
		list.add(weightA);
		list.add(weightB);
		algoStore.put("Newman2", list);
	}

	public void useStaticBlondel(boolean enabled, int nodeOrderStrategy, int stoppingCriterion) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(nodeOrderStrategy);
		list.add(stoppingCriterion);
		algoStore.put("StaticBlondel", list);
	}

	public void useTDStaticBlondel(boolean enabled, int nodeOrderStrategy, int stoppingCriterion, double tDStaticBlondelAlpha) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(nodeOrderStrategy);
		list.add(stoppingCriterion);
		list.add(tDStaticBlondelAlpha);
		algoStore.put("TDStaticBlondel", list);
	}

	/**
	 * Ten elements at indices 0 to 9, with the two weights last as Double; the reader indexes
	 * these positions directly.
	 */
	public void useBlondel(boolean enabled, int nodeOrderStrategy, int updatePolicy, int stoppingCriterion, int updateStrategy, int traversalStrategy, int priority,
			int traversalArg, double weightA, double weightB) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(nodeOrderStrategy);
		list.add(updatePolicy);
		list.add(stoppingCriterion);
		list.add(updateStrategy);
		list.add(traversalStrategy);
		list.add(priority);
		list.add(traversalArg);
		list.add(weightA);
		list.add(weightB);
		algoStore.put("Blondel", list);
	}

	/**
	 * Same ten-slot layout as useBlondel, but with solver, objectiveFunction and variant at
	 * indices 1 to 3 and traversalSize at index 7.
	 */
	public void usePartialILP(boolean enabled, int solver, int objectiveFunction, int variant, int updateStrategy, int traversalStrategy, int priority, int traversalSize,
			double weightA, double weightB) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(solver);
		list.add(objectiveFunction);
		list.add(variant);
		list.add(updateStrategy);
		list.add(traversalStrategy);
		list.add(priority);
		list.add(traversalSize);
		list.add(weightA);
		list.add(weightB);
		algoStore.put("PartialILP", list);
	}

	public void useRandomly(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		algoStore.put("Randomly", list);
	}

	public void useReference(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		algoStore.put("Reference", list);
	}

	public void useSingleton(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		algoStore.put("Singleton", list);
	}

	public void useOneClustering(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		algoStore.put("OneClustering", list);
	}

	/**
	 * The three allow flags sit at indices 4 to 6 and are read back as boolean, after the three
	 * ints at indices 1 to 3.
	 */
	public void useEOO(boolean enabled, int strategy, int qi, int maxOps, boolean allowMerge, boolean allowShift, boolean allowSplit) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(strategy);
		list.add(qi);
		list.add(maxOps);
		list.add(allowMerge);
		list.add(allowShift);
		list.add(allowSplit);
		algoStore.put("EOO", list);
	}

	/**
	 * The comparison metrics store two flags, read back at indices 0 and 1; the quality metrics
	 * further down store only one.
	 */
	public void useRand(boolean enabled, boolean otherEnabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(otherEnabled);
		evalStore.put("Rand", list);
	}

	public void useJaccard(boolean enabled, boolean otherEnabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(otherEnabled);
		evalStore.put("Jaccard", list);
	}

	public void useFowlkesMallows(boolean enabled, boolean otherEnabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(otherEnabled);
		evalStore.put("FowlkesMallows", list);
	}

	public void useFredJain(boolean enabled, boolean otherEnabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(otherEnabled);
		evalStore.put("FredJain", list);
	}

	public void useMaximumMatch(boolean enabled, boolean otherEnabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		list.add(otherEnabled);
		evalStore.put("MaximumMatch", list);
	}

	public void useModularity(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("Modularity", list);
	}

	public void useCoverage(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("Coverage", list);
	}

	public void useSignificanceCoverage(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("SignificanceCoverage", list);
	}

	public void usePerformance(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("Performance", list);
	}

	public void useSignificancePerformance(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("SignificancePerformance", list);
	}

	public void useInterClusterConductance(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("InterClusterConductance", list);
	}

	public void useIntraClusterConductance(boolean enabled) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(enabled);
		evalStore.put("IntraClusterConductance", list);
	}

	/**
	 * The path is the only element under Graph; StartEvaluation requires this key to be present.
	 */
	public void setGraph(String path) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(path);
		evalStore.put("Graph", list);
	}

	/**
	 * Boxed as Integer, then read back by a cast to int and assigned straight to the frontend's
	 * field.
	 */
	public void setTimeStepAggregation(int timeStepAggregation) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(timeStepAggregation);
		evalStore.put("TimeStepAggregation", list);
	}

	/**
	 * Stores the current map by reference and starts a new one, so later calls cannot alter the
	 * stored turn; for example, three calls yield three turns, replayed in that order. Every turn
	 * must contain all algorithm keys, since the reader does not check for missing ones.
	 */
	public void nextTurn() {
		algoStoreList.add(algoStore);
		algoStore = new HashMap<String, ArrayList<Object>>();
	}

}
