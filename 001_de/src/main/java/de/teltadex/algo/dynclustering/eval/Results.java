/*
 * Collects per-time-step measurements of several clustering algorithms and turns them into CSV
 * lines or per-algorithm series. The constructor fixes the algorithm, quality and distance names
 * from the toString of the given objects. setTimeStep must be called for a step before any set
 * method, since it creates the maps those methods write into. Each set method writes into the step
 * most recently passed to setTimeStep, keyed by the algorithm's toString, so an algorithm not
 * given to the constructor has no map and causes a NullPointerException.
 */
package de.teltadex.algo.dynclustering.eval;

import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Results implements Serializable {

	private static final long serialVersionUID = -3305151250773099509L;

	public String[] algoNames;
	public String[] qINames;
	public String[] dMNames;

	public ClusteringHistory clusteringHistory;

	public double totalRuntime;
	public long maxMemory;

	/**
	 * Time steps in the order setTimeStep received them; every reader iterates this list, so a
	 * step added twice is output twice.
	 */
	ArrayList<Integer> time;
	HashMap<Integer, HashMap<String, Number>> graphProperties;
	/**
	 * Keyed by time step, then algorithm name, then measure name; quality and distance names,
	 * Runtime and k share one key space per algorithm, so a quality or distance named k or Runtime
	 * would overwrite that entry.
	 */
	HashMap<Integer, HashMap<String, HashMap<String, Double>>> measures;

	ArrayList<String> qIList;
	ArrayList<String> dMList;
	ArrayList<String> algoList;
	/**
	 * Extra per-algorithm rows in the clustering section of the CSV; only k is listed, and
	 * setClusterCount fills it.
	 */
	ArrayList<String> clusteringProperties;

	/**
	 * Starts at 0, so until setTimeStep is called the set methods look up step 0, which has no map
	 * yet.
	 */
	private int currentT;

	public Results(Collection<IndexFactory> activeQIs, Collection<ComparatorFactory> activeDMs, Collection<DynamicClusteringAlgorithm> activeAlgos) {
		time = new ArrayList<Integer>();

		algoList = new ArrayList<String>();
		for (DynamicClusteringAlgorithm algo : activeAlgos) {
			algoList.add(algo.toString());
		}

		dMList = new ArrayList<String>();
		for (ComparatorFactory dM : activeDMs) {
			dMList.add(dM.toString());
		}

		qIList = new ArrayList<String>();
		for (IndexFactory qI : activeQIs) {
			qIList.add(qI.toString());
		}

		clusteringProperties = new ArrayList<String>();
		clusteringProperties.add("k");

		graphProperties = new HashMap<Integer, HashMap<String, Number>>();
		measures = new HashMap<Integer, HashMap<String, HashMap<String, Double>>>();

		measures = new HashMap<Integer, HashMap<String, HashMap<String, Double>>>();
	}

	public void setQuality(DynamicClusteringAlgorithm algo, IndexFactory qIFactory, double q) {
		measures.get(currentT).get(algo.toString()).put(qIFactory.toString(), q);
	}

	public void setDistance(DynamicClusteringAlgorithm algo, ComparatorFactory dMFactory, double d) {
		measures.get(currentT).get(algo.toString()).put(dMFactory.toString(), d);
	}

	public void setRuntime(DynamicClusteringAlgorithm algo, double t) {
		measures.get(currentT).get(algo.toString()).put("Runtime", t);
	}

	/**
	 * Stored as a double to fit the shared map; k = 5 appears in CSV output as 5.0.
	 */
	public void setClusterCount(DynamicClusteringAlgorithm algo, int k) {
		measures.get(currentT).get(algo.toString()).put("k", (double) k);
	}

	public void setGraphProperty(DynamicGraph.GraphProperty property, Number value) {
		graphProperties.get(currentT).put(property.toString(), value);
	}

	/**
	 * Calling this again with a step already seen replaces that step's maps, dropping earlier
	 * values, and appends the step to time a second time.
	 */
	public void setTimeStep(int t) {
		currentT = t;
		time.add(t);
		graphProperties.put(t, new HashMap<String, Number>());
		measures.put(t, new HashMap<String, HashMap<String, Double>>());
		measures.put(t, new HashMap<String, HashMap<String, Double>>());
		for (String algo : algoList) {
			measures.get(t).put(algo, new HashMap<String, Double>());
			measures.get(t).put(algo, new HashMap<String, Double>());
		}
	}

	@Override
	public String toString() {
		// The local named measures is declared only on the next line, so here measures still means
		// the field.
		String qualities = "qualities: " + measures.toString() + " \n";
		String measures = "measures: " + this.measures.toString() + "\n";
		String graphProperties = "graph properties: " + this.graphProperties.toString() + "\n";
		return qualities + measures + graphProperties;
	}

	/**
	 * Every listed quality and distance, plus k and Runtime, must be set for every algorithm at
	 * every step, because each value is unboxed from the map and a missing one throws
	 * NullPointerException. Per step this emits one row per quality, one per distance, one per
	 * clustering property and one runtime row; with 2 qualities, 1 distance and 3 steps that is 3
	 * * (2 + 1 + 1 + 1) = 15 rows plus the header.
	 */
	public ArrayList<String> asCSVLines(String sep) {
		System.out.println(measures);
		ArrayList<String> result = new ArrayList<String>();
		String[] h = { "time", "type", "measure" };
		// The header is time, type and measure, followed by one column per algorithm in
		// constructor order, the same order the value columns use below.
		String header = StringUtils.concat(StringUtils.join(h, sep), StringUtils.join(algoList, sep), sep);
		result.add(header);
		for (Integer t : time) {
			String timeCol = t.toString();
			String typeCol = "quality";
			for (String qIName : qIList) {
				String measureCol = qIName;
				ArrayList<String> qIValues = new ArrayList<String>();
				for (String algo : algoList) {
					double qI = measures.get(t).get(algo).get(qIName);
					qIValues.add(qI + "");
				}
				String[] l = { timeCol, typeCol, measureCol };
				String line = StringUtils.concat(StringUtils.join(l, sep), StringUtils.join(qIValues, sep), sep);
				result.add(line);
			}
			typeCol = "distance";
			for (String dMName : dMList) {
				String measureCol = dMName;
				ArrayList<String> dMValues = new ArrayList<String>();
				for (String algo : algoList) {
					double dM = measures.get(t).get(algo).get(dMName);
					dMValues.add(dM + "");
				}
				String[] l = { timeCol, typeCol, measureCol };
				String line = StringUtils.concat(StringUtils.join(l, sep), StringUtils.join(dMValues, sep), sep);
				result.add(line);
			}
			typeCol = "clustering";
			for (String cProp : clusteringProperties) {
				String measureCol = cProp;
				ArrayList<String> cPropValues = new ArrayList<String>();
				for (String algo : algoList) {
					double cPropValue = measures.get(t).get(algo).get(cProp);
					cPropValues.add(cPropValue + "");
				}
				String[] l = { timeCol, typeCol, measureCol };
				String line = StringUtils.concat(StringUtils.join(l, sep), StringUtils.join(cPropValues, sep), sep);
				result.add(line);
			}
			typeCol = "algorithm";
			String measureCol = "runtime";
			ArrayList<String> rtValues = new ArrayList<String>();
			for (String algo : algoList) {
				double rt = measures.get(t).get(algo).get("Runtime");
				rtValues.add(rt + "");
			}
			String[] l = { timeCol, typeCol, measureCol };
			String line = StringUtils.concat(StringUtils.join(l, sep), StringUtils.join(rtValues, sep), sep);
			result.add(line);
		}
		return result;
	}

	/**
	 * Values come back in time-list order; a step lacking this measure for the algorithm throws
	 * NullPointerException on unboxing.
	 */
	public ArrayList<Double> listMeasure(String algo, String measure) {
		ArrayList<Double> result = new ArrayList<Double>();
		for (int t : time) {
			double value = measures.get(t).get(algo).get(measure);
			result.add(value);
		}
		return result;
	}

	/**
	 * Unlike listMeasure, nothing is unboxed here, so a property not set at some step yields a
	 * null entry instead of an exception.
	 */
	public List<Number> listGraphProperty(String property) {
		ArrayList<Number> result = new ArrayList<Number>();
		for (int t : time) {
			result.add(graphProperties.get(t).get(property));
		}
		return result;
	}

	/**
	 * Returns the step added last, which is the largest only if steps were added in increasing
	 * order; with no steps, time.get(-1) throws IndexOutOfBoundsException.
	 */
	public int getTMax() {
		return time.get(time.size() - 1);
	}

}
