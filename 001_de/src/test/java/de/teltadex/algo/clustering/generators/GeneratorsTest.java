/*
 * Checks that each random-clustered-graph and attractor generator fills the graph it is given with
 * the requested number of nodes. It also checks that every node is clustered and that cluster
 * counts and sizes fall within the requested bounds. The generator object is itself the resulting
 * Clustering, and the graph passed in is what the node and edge counts are read from, so g is
 * reassigned to a fresh Graph for each run. The first run starts from the two-cliques graph and
 * ends with other counts, so the old content is replaced. The attractor test also feeds the
 * generated positions to DistanceWeighter.
 */
package de.teltadex.algo.clustering.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.edgeweighters.DistanceWeighter;
import de.teltadex.algo.clustering.generators.attractors.Attractor;
import de.teltadex.algo.clustering.generators.attractors.CenterlessAttractor;
import de.teltadex.algo.clustering.generators.randomCluster.DongenClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.EquiPartitionClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.GaussianClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.MultiGaussianClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.RandomClusteredGraph;
import de.teltadex.algo.clustering.generators.randomCluster.SignificantGaussianClusteredGraph;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.util.GYCursor;

import y.base.Edge;
import y.base.Graph;
import y.geom.YPoint;

/** The generators build clustered graphs of the requested size, replacing the given graph. */
public class GeneratorsTest {

	/** Asserts that every node is clustered and every cluster size lies in [min, max]. */
	private static void assertClusterSizes(Clustering c, int min, int max) {
		// An empty pool is read as every node belonging to some cluster.
		assertEquals(0, c.poolSize());
		for (GYCursor<Cluster> cc = c.clusters(); cc.ok(); cc.next()) {
			assertTrue(cc.active().size() >= min && cc.active().size() <= max);
		}
	}

	@Test
	public void randomClusteredGraphs() {
		// pIn 1 and pOut 0 give exactly the disjoint cliques
		Graph g = TwoCliques.graph();
		// Sizes 3, 4 and 5 with pIn 1 and pOut 0 give 12 nodes and three complete graphs with 3 +
		// 6 + 10 = 19 edges, all of them inner edges.
		RandomClusteredGraph r = new RandomClusteredGraph(g, new int[] { 3, 4, 5 }, 1.0, 0.0);
		assertEquals(12, g.N());
		assertEquals(3 + 6 + 10, g.E());
		assertEquals(3, r.clusterCount());
		assertEquals(r.getInnerEdgeCount(), g.E());

		// The assignment inside the call makes the later N() checks read the newly generated
		// graph, not the previous one.
		Clustering c = new DongenClusteredGraph(g = new Graph(), 40, 5, 0.5, 0.1);
		assertEquals(40, g.N());
		assertClusterSizes(c, 1, 5);

		c = new EquiPartitionClusteredGraph(g = new Graph(), 4, 20, 50, 0.5, 0.05);
		assertEquals(4, c.clusterCount());
		assertClusterSizes(c, 20, 50);

		// Three clusters, each of the single size 5, give 15 nodes.
		c = new MultiGaussianClusteredGraph(g = new Graph(), 3, new int[] { 5 }, new int[] { 0 }, 0.5, 0.1);
		assertEquals(15, g.N());
		assertClusterSizes(c, 5, 5);

		// standard Gaussian partitions of 100 have log10(100) to sqrt(100) parts
		c = new GaussianClusteredGraph(g = new Graph(), 100, 0.5, 0.05);
		// For 100 nodes the bounds are log10(100) = 2 and sqrt(100) = 10 clusters.
		assertTrue(c.clusterCount() >= 2 && c.clusterCount() <= 10 && g.N() > 0);
		assertClusterSizes(c, 1, 100);
		c = new SignificantGaussianClusteredGraph(g = new Graph(), 100, 0.5, 0.2);
		assertTrue(c.clusterCount() >= 2 && c.clusterCount() <= 10 && g.N() > 0);
	}

	@Test
	public void attractorGraphs() {
		Graph g = new Graph();
		Attractor a = new Attractor(g, 50, 1.0);
		int k = a.clusterCount();
		assertEquals(50, g.N());
		assertTrue(k >= 2 && k <= 7);
		assertClusterSizes(a, 1, 50);
		// the distance weighter reads the generated positions
		Edge e = g.getEdgeArray()[0];
		// The expected weight is 3.0 over the Euclidean distance between the generator's positions
		// for the edge's two ends, so DistanceWeighter must read the positions the attractor
		// produced.
		double distance = YPoint.distance(a.getPositionAsPoint(e.source()), a.getPositionAsPoint(e.target()));
		assertEquals(3.0 / distance, new DistanceWeighter(3.0).changeEdges(a).getDouble(e), 1e-9);

		CenterlessAttractor centerless = new CenterlessAttractor(g = new Graph(), 50, 1.0);
		// The centerless variant leaves as many nodes short of 50 as it has clusters.
		assertEquals(50 - centerless.clusterCount(), g.N());
	}
}
