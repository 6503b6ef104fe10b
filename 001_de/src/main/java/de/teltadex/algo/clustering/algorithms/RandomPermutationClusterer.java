package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;

import java.util.Random;

import org.apache.log4j.Logger;

import y.base.Node;

/**
 * This class provides a random permutation algorithm to improve a given
 * Clustering. It repeatedly picks two random nodes from different Clusters and
 * swaps them. A higher permutation factor results in more swaps and therefore
 * a longer run on the data. Clusters consisting of a single node are never
 * swapped with each other.
 */
@SuppressWarnings("unused")
public class RandomPermutationClusterer implements Algorithm {
	/** Logger */
	static Logger logger = Logger.getLogger(RandomPermutationClusterer.class);

	/** Number of instances created so far */
	static int globalCounter = 0;

	/** Creation index of this instance */
	protected int localCounter = 0;

	/** An integer >= 1 that scales the number of permutations performed */
	private int permutationFactor = 2;

	/**
	 * Initializes the algorithm with a permutation factor. Values below 1 are
	 * raised to 1.
	 * 
	 * @param permutationFactor int > 0
	 */
	public RandomPermutationClusterer(int permutationFactor) {
		// 1 means n permutations, 2 means expected 1.5 n permutations, 3
		// expected 2n permutations...
		this.permutationFactor = Math.max(permutationFactor, 1);
		this.localCounter = globalCounter;
		globalCounter++;
	}

	/**
	 * Initializes the algorithm with a permutation factor of 2 and therefore
	 * with a random amount (but at least n) of permutations.
	 */
	public RandomPermutationClusterer() {
		this(2);
	}

	/** Runs on the given Clustering. */
	public void run(Clustering aClustering) {
		Random rnd = new Random();
		int n = aClustering.getGraph().nodeCount();
		// random number of permutations between n and permutationFactor * n
		int permutations = rnd.nextInt((permutationFactor - 1) * n + 1) + n;
		// A single Cluster has no second Cluster to swap with, so the loop could never make
		// progress.
		if (aClustering.clusterCount() == 1)
			return;
		// stop after 10 * n consecutive draws without a permutation
		for (int noChange = 0; permutations > 0 && noChange < 10 * n; noChange++) {
			// choose two nodes
			int firstIndex = rnd.nextInt(n);
			// The two indices may be equal. Then both nodes share a Cluster and the draw counts
			// toward the no-change limit.
			int secondIndex = rnd.nextInt(n);
			Node n1 = aClustering.getGraph().getNodeArray()[firstIndex];
			Node n2 = aClustering.getGraph().getNodeArray()[secondIndex];
			Cluster c1 = aClustering.getCluster(n1);
			Cluster c2 = aClustering.getCluster(n2);
			// Any draw across two Clusters counts as a permutation and resets the counter, even
			// when both are singletons and nothing moves.
			if (c1 != c2 && c1 != null && c2 != null) {
				if ((c1.size() > 1) && (c2.size() > 1)) {
					aClustering.move(c1, c2, n1);
					aClustering.move(c2, c1, n2);
				} else { // at least one singleton cluster involved
					// The node enters the singleton c1 before n1 leaves it, so c1 is never emptied
					// during the swap.
					if ((c1.size() == 1) && (c2.size() > 1)) {
						aClustering.move(c2, c1, n2);
						aClustering.move(c1, c2, n1);
					} else {
						// This mirrors the case above: n1 enters the singleton c2 before n2 leaves
						// it.
						if ((c1.size() > 1) && (c2.size() == 1)) {
							aClustering.move(c1, c2, n1);
							aClustering.move(c2, c1, n2);
						} else {
							if ((c1.size() == 1) && (c2.size() == 1)) {
								// two singleton clusters are never swapped
							}
						}
					}
				}
				permutations--;
				// This is set to -1 because the loop increment brings it back to 0 at the start of
				// the next draw.
				noChange = -1;
			}
		}
	}
}
