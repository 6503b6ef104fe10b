package de.teltadex.algo.clustering.algorithms.greedy;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.util.GYCursor;

import java.util.Stack;

import y.base.DataAcceptor;
import y.base.DataProvider;
import y.util.pq.DoubleObjectPQ;

/**
 * Greedy clustering with Quality Indexes
 * 
 * The basic idea is to greedily improve the Index function by finding the
 * smallest change and executing it.
 * 
 * This technique is usable with any sort of index function, if the relevant
 * classes are implemented.
 * 
 * This can be operated fast, or very slow, for comparisons
 * 
 */
public class Greedy implements Algorithm, DataAcceptor, DataProvider {

	/**
	 * Struct for a pair of cluster indices
	 * 
	 */
	private class Pair {
		int a;
		int b;
		Object data;

		/**
		 * Always built with a < b, so a pair is found at pairs[a][b] and never at pairs[b][a].
		 */
		Pair(int a, int b) {
			this.a = a;
			this.b = b;
		}
	}

	Pair[][] pairs;

	private boolean fast;
	private PredictorFactory predFac;

	/**
	 * Constructor
	 * 
	 * @param predFac
	 *            the PredictorFactory used to e.g. predict effects of merging
	 *            clusters
	 * @param fast
	 *            flag denoting is fast mode is used
	 */
	public Greedy(PredictorFactory predFac, boolean fast) {
		this.predFac = predFac;
		this.fast = fast;
	}

	/**
	 * Starts the slow run, this is easy, but slow: all pairs are
	 * evaluated again in every step
	 * 
	 * @param aClustering
	 *            the clustering to operate on
	 */
	public void runSlow(Clustering aClustering) {
		Predictor predictor = predFac.predictor(aClustering);
		for (;;) {
			// Starting at 0 means only strictly negative changes are taken; if none exists the
			// loop ends.
			double step = 0;
			int index1 = 0, index2 = 0;
			Cluster[] ar = aClustering.getClusterArray();
			for (int i = 0; i < ar.length; i++) {
				for (int k = i + 1; k < ar.length; k++) {
					// The helper replaces entries of ar with the clusters left after emulation, so
					// ar stays valid for the merge below.
					double v = getChangeOnMerge(i, k, predictor, ar);
					if (v < step) {
						step = v;
						index1 = i;
						index2 = k;
					}
				}
			}

			if (step < 0) {
				aClustering.merge(ar[index1], ar[index2]);
			} else {
				return;
			}
		}
	}

	/**
	 * starts the fast run, this is done by checking only the changes, which
	 * actually could have changed something
	 * 
	 * @param aClustering
	 *            the aClustering to operate on
	 */
	public void runFast(Clustering aClustering) {
		ClusterMap<Integer> numbers = new ClusterMap<Integer>(aClustering);
		int n = aClustering.size();
		Cluster[] clusters = new Cluster[n];
		Predictor predictor = predFac.predictor(aClustering);
		// Pairs are indexed by each cluster's getIndex(), which is assumed to run from 0 to n-1.
		pairs = new Pair[aClustering.size()][aClustering.size()];
		// One slot per unordered pair, e.g. n = 5 gives 10 pairs.
		DoubleObjectPQ pq = new DoubleObjectPQ(n * (n - 1) / 2, this, this);
		GYCursor<Cluster> cc = aClustering.clusters();
		while (cc.ok()) {
			Cluster c = cc.active();
			clusters[c.getIndex()] = c;
			numbers.set(c, c.getIndex());
			cc.next();
		}
		for (int j = 0; j < n; j++) {
			for (int k = j + 1; k < n; k++) {
				Pair p = new Pair(j, k);
				pairs[j][k] = p;
				pq.add(p, getChangeOnMerge(p.a, p.b, predictor, clusters,
						numbers));
			}
		}
		while (!pq.isEmpty() && pq.getMinPriority() < 0) {
			Pair p = (Pair) pq.getMin();
			int kill = p.a, merged = p.b;
			Cluster mergedCluster = aClustering.merge(clusters[p.a],
					clusters[p.b]);
			// the surviving cluster keeps its number, the other one is killed
			if (merged != numbers.get(mergedCluster)) {
				merged = kill;
				kill = p.b;
			}
			GYCursor<Cluster> curse = aClustering.clusters();
			while (curse.ok()) {
				Cluster c = curse.active();
				int cIndex = numbers.get(c);
				// Removes every pair that touches the dead number, taking the order of the two
				// indices into account.
				if (cIndex < kill) {
					pq.remove(pairs[cIndex][kill]);
				} else {
					pq.remove(pairs[kill][cIndex]);
				}
				curse.next();
			}
			Stack<Integer> s = new Stack<Integer>();
			GYCursor<Cluster> curse1 = aClustering.clusters();
			while (curse1.ok()) {
				s.add(numbers.get(curse1.active()));
				curse1.next();
			}
			// Every pair with the survivor is scored again, because only the merged cluster's
			// costs have changed.
			while (!s.isEmpty()) {
				int cIndex = s.pop();
				if (cIndex < merged) {
					Pair pp = pairs[cIndex][merged];
					pq.remove(pp);
					pq.add(pp, getChangeOnMerge(pp.a, pp.b, predictor, clusters,
							numbers));
				} else if (merged < cIndex) {
					Pair pp = pairs[merged][cIndex];
					pq.remove(pp);
					pq.add(pp, getChangeOnMerge(pp.a, pp.b, predictor, clusters,
							numbers));
				}
			}
		}
	}

	private double getChangeOnMerge(int a, int b, Predictor predictor,
			Cluster[] clusters, ClusterMap<Integer> numbers) {
		Predictor.MergeResult mr = predictor.getChangeOnMerge(clusters[a], clusters[b]);
		// Emulating may return fresh cluster objects, so both the array and the number map are
		// rewritten to keep them in step.
		clusters[a] = mr.a;
		clusters[b] = mr.b;
		numbers.set(mr.a, a);
		numbers.set(mr.b, b);
		// Negated so that the smallest value is the best improvement in a min-queue.
		return -mr.value;
	}

	private double getChangeOnMerge(int a, int b, Predictor predictor,
			Cluster[] clusters) {
		Predictor.MergeResult mr = predictor.getChangeOnMerge(clusters[a], clusters[b]);
		clusters[a] = mr.a;
		clusters[b] = mr.b;
		return -mr.value;
	}

	public void set(Object dataHolder, Object value) {
		((Pair) dataHolder).data = value;
	}

	public void setInt(Object dataHolder, int value) {
		((Pair) dataHolder).data = new Integer(value);

	}

	public void setDouble(Object dataHolder, double value) {
		((Pair) dataHolder).data = new Double(value);

	}

	public void setBool(Object dataHolder, boolean value) {
		((Pair) dataHolder).data = new Boolean(value);
	}

	public Object get(Object dataHolder) {
		return ((Pair) dataHolder).data;
	}

	public int getInt(Object dataHolder) {
		return ((Integer) ((Pair) dataHolder).data).intValue();
	}

	public double getDouble(Object dataHolder) {
		return ((Double) ((Pair) dataHolder).data).doubleValue();
	}

	public boolean getBool(Object dataHolder) {
		return ((Boolean) ((Pair) dataHolder).data).booleanValue();
	}

	public void run(Clustering aClustering) {
		if (fast) {
			runFast(aClustering);
		} else {
			runSlow(aClustering);
		}
	}
}
