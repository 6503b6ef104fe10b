package de.teltadex.algo.graphs.centralities.betweenness.sampling;

import java.util.Random;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/**
 * Samples nodes of a given graph uniformly at random.
 * 
 */
public class RandomSampler implements Sampler {
	private Random rand = new Random();

	private int n;

	private double f;

	/**
	 * Creates a sampling strategy that computes an absolute number of n nodes.
	 * 
	 * @param n
	 *            the number of nodes to sample. Must be positive.
	 */
	public RandomSampler(int n) {
		this.n = n;
		this.f = -1.0;
	}

	/**
	 * Creates a sampling strategy that computes a fraction f of all nodes.
	 * 
	 * @param f
	 *            the fraction of nodes to sample. Must be in (0,1].
	 */
	public RandomSampler(double f) {
		this.f = f;
		this.n = -1;
	}

	/**
	 * Returns the list of sampled nodes of given graph g.
	 */
	@Override
	public NodeList sample(Graph g) {
		int z;
		if (this.f == -1.0)
			z = this.n;
		else {
			// Same count rule as the degree sampler: n when f is the -1.0 marker, else
			// round(nodeCount * f) but at least 1.
			z = (int) (g.nodeCount() * f + 0.5);
			if (z <= 0)
				z = 1;
		}

		NodeList result = new NodeList();
		Node[] s = g.getNodeArray();
		int m = s.length;
		// Partial shuffle: the chosen slot is overwritten by the last live entry, so the nodes are
		// drawn without repetition and z larger than the node count returns every node once.
		while (z > 0 && m > 0) {
			int c = this.rand.nextInt(m);
			result.add(s[c]);
			m--;
			s[c] = s[m];
			z--;
		}
		return result;
	}

}
