package de.teltadex.algo.graphs.centralities.betweenness.sampling;

import java.util.Random;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/**
 * Samples a list of nodes of a given graph with selectivity proportional to the
 * node's degree. Nodes of high degree will be chosen with higher probability,
 * nodes of degree zero will not be chosen at all.
 * 
 */
public class DegreeSampler implements Sampler {
	private Random rand = new Random();

	private int n;

	private double f;

	/**
	 * Creates a sampling strategy that computes an absolute number of n nodes.
	 * 
	 * @param n
	 *            number of nodes to sample, must be positive.
	 */
	public DegreeSampler(int n) {
		this.n = n;
		this.f = -1.0;
	}

	/**
	 * Creates a sampling strategy that computes a fraction f of all nodes.
	 * 
	 * @param f
	 *            fraction of nodes to sample, must be in (0,1].
	 */
	public DegreeSampler(double f) {
		this.f = f;
		this.n = -1;
	}

	/**
	 * Returns a list of nodes of given graph with selectivity proportional to
	 * the node's degree. Nodes of high degree will be chosen with higher
	 * probability, nodes of degree zero will not be chosen at all.
	 */
	@Override
	public NodeList sample(Graph g) {
		// The target count z comes from n when f still holds the -1.0 marker set by the int
		// constructor; otherwise it is f times the node count rounded half up and at least 1, e.g.
		// 10 nodes with f = 0.25 give (int) 3.0 = 3.
		int z;
		if (this.f == -1.0)
			z = this.n;
		else {
			z = (int) (g.nodeCount() * f + 0.5);
			if (z <= 0)
				z = 1;
		}

		/**
		 * s is the set of nodes (represented as an array), m is its cardinality.
		 * u holds the cumulative degrees of the nodes in s, and sum is the sum of
		 * all degrees, i.e., u[m-1].
		 */
		Node[] s = g.getNodeArray();
		int m = s.length; // card S
		int[] u = new int[m];
		int sum = 0;
		for (int i = 0; i < s.length; i++) {
			sum += s[i].degree();
			u[i] = sum;
		}

		NodeList result = new NodeList();
		// The loop also stops once every remaining node has degree zero (sum is 0), so the result
		// may hold fewer than z nodes, and isolated nodes are never drawn.
		while (z > 0 && m > 0 && sum > 0) {
			// r lies in [0, sum), and node p is hit when u[p-1] <= r < u[p], so each node's chance
			// equals its degree over sum, e.g. degrees 2,1,3 give u = 2,3,6 and r = 2 picks the
			// second node.
			int r = this.rand.nextInt(sum);
			// find the first node p of S with u(p) > r
			int p = binarySearch(u, m, r);
			result.add(s[p]);
			// fix data structure
			int degree = s[p].degree();
			sum -= degree;
			m--;
			z--;
			// Removes p by shifting the tail left, lowering every later prefix sum by p's degree
			// so u stays cumulative over the first m entries and p cannot be drawn again.
			for (int i = p; i < m; i++) {
				u[i] = u[i + 1] - degree;
				s[i] = s[i + 1];
			}
		}
		return result;
	}

	/**
	 * Returns the first index among the first m entries of the ascending array
	 * whose value is greater than r.
	 */
	private int binarySearch(int[] it, int m, int r) {
		int i1 = 0;
		int i2 = m - 1;
		// Requires m >= 1 and r < it[m-1]; the search range always contains the answer and shrinks
		// until one index is left.
		while (i1 != i2) {
			int ih = (i1 + i2) / 2;
			if (it[ih] <= r)
				i1 = ih + 1;
			else
				i2 = ih;
		}

		return i1;
	}

}
