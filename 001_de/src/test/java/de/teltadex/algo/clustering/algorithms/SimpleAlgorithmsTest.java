/*
 * Checks the structural, random and wrapping algorithms on the two-cliques graph. The result is
 * compared with A through a Rand value of 0, or clusters and their sizes are counted. The
 * structural test runs its algorithms one after another on one clustering, so each one starts from
 * the previous result.
 */
package de.teltadex.algo.clustering.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.util.GYCursor;

import y.base.Graph;

/** The structural and random algorithms and the wrappers on the two-cliques graph. */
public class SimpleAlgorithmsTest {

	private static double distanceToA(Clustering c) {
		return new Rand(c, TwoCliques.A(c.getGraph())).getValue();
	}

	private static int[] sortedSizes(Clustering c) {
		int[] sizes = new int[c.clusterCount()];
		int i = 0;
		for (GYCursor<Cluster> cc = c.clusters(); cc.ok(); cc.next()) {
			sizes[i++] = cc.active().size();
		}
		// Sorting makes the sizes comparable whatever the order of the clusters.
		Arrays.sort(sizes);
		return sizes;
	}

	@Test
	public void structuralAlgorithms() {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.S(g);
		new LargeCluster().run(c);
		assertEquals(1, c.clusterCount());
		assertEquals(8, c.getCluster(TwoCliques.node(g, 1)).size());
		new Singletons().run(c);
		assertEquals(8, c.clusterCount());
		new Components().run(c);
		assertEquals(1, c.clusterCount());
		// Without the bridge, the components are exactly the two cliques.
		g.removeEdge(TwoCliques.node(g, 4).getEdge(TwoCliques.node(g, 5)));
		new Components().run(c);
		assertEquals(0, distanceToA(c), 0);
	}

	@Test
	public void randomAlgorithmsKeepTheirBounds() {
		for (int i = 0; i < 20; i++) {
			Clustering c = TwoCliques.S(TwoCliques.graph());
			new RandomClusterer(2, 5).run(c);
			// Over 20 random runs, RandomClusterer(2, 5) ends with one to five clusters and leaves
			// no node in the pool.
			assertTrue(c.clusterCount() >= 1 && c.clusterCount() <= 5);
			assertEquals(0, c.poolSize());
		}
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.A(g);
		c.split(c.getCluster(TwoCliques.node(g, 1)), TwoCliques.nodes(g, 1, 2).nodes());
		new RandomPermutationClusterer(3).run(c);
		// Starting from {1,2}, {3,4} and {5..8}, the permutation keeps the cluster sizes 2, 2 and
		// 4.
		assertTrue(Arrays.equals(new int[] { 2, 2, 4 }, sortedSizes(c)));
	}

	@Test
	public void wrappersRunTheirAlgorithms() {
		// refining the one large cluster splits it into the cliques, which then stay whole;
		// singletons (subgraphs without edges) stay as they are
		Clustering c = TwoCliques.S(TwoCliques.graph());
		new RefiningWrapper(new EdgeHeapModularity(), 2).run(c);
		assertEquals(8, c.clusterCount());
		new LargeCluster().run(c);
		new RefiningWrapper(new EdgeHeapModularity(), 2).run(c);
		assertEquals(0, distanceToA(c), 0);

		AlgorithmList list = new AlgorithmList();
		list.addAlgorithm(new LargeCluster());
		list.addAlgorithm(new Singletons());
		list.addAlgorithm(new EdgeHeapModularity());
		c = TwoCliques.S(TwoCliques.graph());
		// LargeCluster and Singletons run before the edge heap, so the list ends with edge heap
		// merging from singletons and yields A.
		list.run(c);
		assertEquals(0, distanceToA(c), 0);
	}
}
