/*
 * Exercises the clustering model on the two-cliques fixture. It covers cluster operations and the
 * inner and outer edge counts they keep, how a clustering follows node and edge changes of its
 * graph, copying, comparison and cluster maps, rejected operations, and extraction after
 * setPolicy(false). Each test builds its own graph and clustering.
 */
package de.teltadex.algo.clustering;

import static de.teltadex.algo.clustering.TwoCliques.node;
import static de.teltadex.algo.clustering.TwoCliques.nodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/** The clustering model on the two-cliques graph. */
public class ClusteringTest {

	@Test
	public void operationsGiveTheExpectedClusters() {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.A(g);
		Cluster left = c.getCluster(node(g, 1)), right = c.getCluster(node(g, 5));
		assertEquals(2, c.clusterCount());
		// Each 4-clique has six inner edges, 12 in all; the bridge 4-5 is the only edge between
		// the clusters.
		assertEquals(12, c.getInnerEdgeCount());
		assertEquals(1, c.getOuterEdgeCount());

		Cluster split = c.split(left, nodes(g, 1, 2).nodes());
		assertEquals(3, c.clusterCount());
		assertSame(split, c.getCluster(node(g, 2)));
		assertEquals(2, left.size());
		// Splitting {1,2} off {1..4} keeps 1-2 inside the new cluster and 3-4 inside left, and the
		// six edges of the other clique stay inner; the four edges between {1,2} and {3,4} become
		// outer.
		assertEquals(1 + 1 + 6, c.getInnerEdgeCount());

		c.move(right, left, node(g, 5));
		assertSame(left, c.getCluster(node(g, 5)));
		assertEquals(3, right.size());

		c.extract(right, node(g, 8));
		assertNull(c.getCluster(node(g, 8)));
		// Node 8 now has no cluster and is counted in the pool.
		assertEquals(1, c.poolSize());

		Cluster merged = c.merge(left, right);
		assertEquals(5, merged.size());
		assertEquals(2, c.clusterCount());
		assertTrue(c.belongToSameCluster(node(g, 3), node(g, 7)));

		c.resetSingletons();
		assertEquals(8, c.clusterCount());
		assertEquals(0, c.poolSize());
		assertEquals(0, c.getInnerEdgeCount());
		assertNotSame(c.getCluster(node(g, 1)), c.getCluster(node(g, 2)));
	}

	@Test
	public void followsChangesOfTheGraph() {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.A(g);
		Cluster left = c.getCluster(node(g, 1));

		Node v = g.createNode();
		g.createEdge(node(g, 1), v);
		assertNull(c.getCluster(v));
		assertEquals(1, c.poolSize());
		// The new edge 1-v joins a clustered node to an unclustered one, so it counts as outer
		// next to the bridge.
		assertEquals(2, c.getOuterEdgeCount());

		// node 4 takes its three inner edges and the bridge with it
		g.removeNode(node(g, 4));
		assertEquals(3, left.size());
		assertEquals(3 + 6, c.getInnerEdgeCount());
		assertEquals(1, c.getOuterEdgeCount());

		// a node that is the only member of its cluster takes the cluster with it
		Cluster single = c.newCluster(v);
		assertEquals(3, c.clusterCount());
		g.removeNode(v);
		// Removing v empties its one-member cluster, which is dropped; the edge 1-v goes with the
		// node.
		assertEquals(2, c.clusterCount());
		assertEquals(0, c.poolSize());
		assertEquals(0, c.getOuterEdgeCount());
		assertEquals(0, single.size());
	}

	@Test
	public void copiesMapsAndRejectedOperations() {
		Graph g = TwoCliques.graph();
		Clustering a = TwoCliques.A(g);
		Clustering c = new Clustering(g);
		// One entry per node index: equal numbers share a cluster and -1 leaves node 8
		// unclustered, giving {1..4}, {5,6,7} and one pooled node.
		c.resetToClustering(new int[] { 1, 1, 1, 1, 3, 3, 3, -1 });
		assertEquals(2, c.clusterCount());
		assertNull(c.getCluster(node(g, 8)));
		assertFalse(c.equals(a));
		c.add(c.getCluster(node(g, 7)), node(g, 8));
		assertTrue(c.equals(a) && a.equals(c));

		Clustering copy = a.clone();
		assertTrue(copy.equals(a));
		copy.move(copy.getCluster(node(g, 5)), copy.getCluster(node(g, 4)), node(g, 5));
		assertFalse(copy.equals(a));
		assertEquals(4, a.getCluster(node(g, 5)).size());

		Clustering other = a.clone(true);
		assertNotSame(g, other.getGraph());
		// clone(true) copies the graph as well: the copy has all 13 edges, and the clustering on
		// it keeps the 12 inner ones.
		assertEquals(13, other.getGraph().E());
		assertEquals(12, other.getInnerEdgeCount());

		Cluster left = a.getCluster(node(g, 1));
		ClusterMap<Object> map = a.createClusterMap();
		map.set(left, "left");
		assertEquals("left", map.get(left));
		a.disposeClusterMap(map);
		// a later map may get the freed slot, but starts empty
		assertNull(a.createClusterMap().get(left));

		try {
			a.newCluster(node(g, 1));
			fail("node 1 is already clustered");
		} catch (ClusteringOperationException expected) {
		}
		// Moving every member of left would leave it empty; the move is rejected, and as checked
		// below left keeps its four nodes.
		try {
			a.move(left, a.getCluster(node(g, 5)), left.members());
			fail("moving all nodes would leave an empty cluster");
		} catch (ClusteringOperationException expected) {
		}
		assertEquals(4, left.size());
	}

	@Test
	public void extractingAWholeClusterKeepsTheEdgePartition() {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.A(g);
		c.setPolicy(false);
		Cluster right = c.getCluster(node(g, 5));
		assertEquals(12, c.getInnerEdgeCount());
		NodeList left = new NodeList();
		for (int k : new int[] { 4, 1, 2, 3 }) {
			left.add(node(g, k));
		}
		c.extract(c.getCluster(node(g, 1)), left.nodes());
		c.extract(right, node(g, 5));
		// edges 5-6, 5-7, 5-8; the bridge 4-5 now joins two unclustered nodes
		assertEquals(3, c.getBorderEdgeCount(right));
		// Only the three edges among 6, 7 and 8 stay inside a cluster.
		assertEquals(3, c.getInnerEdgeCount());
	}

	/** In safe mode the partition of the edges follows each extraction, also after a mode switch. */
	@Test
	public void extractingInSafeModeKeepsInnerAndBorderEdges() {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.A(g);
		c.setPolicy(false);
		Cluster left = c.getCluster(node(g, 1));
		assertEquals(12, c.getInnerEdgeCount());
		c.extract(left, nodes(g, 1, 2).nodes());
		// Left is now {3,4} with the single edge 3-4. The outer weight of 6 covers 1-2, the four
		// edges from 1 and 2 to 3 and 4, and the bridge.
		assertEquals(1.0, c.getInnerWeight(left), 1e-9);
		assertEquals(6.0, c.getOuterWeight(), 1e-9);

		c = TwoCliques.A(g);
		left = c.getCluster(node(g, 1));
		assertEquals(12, c.getInnerEdgeCount());
		c.extract(left, node(g, 1));
		c.setPolicy(false);
		c.extract(left, node(g, 2));
		assertEquals(1 + 6, c.getInnerEdgeCount());
		// Left {3,4} borders on the four edges to the extracted nodes 1 and 2 and on the bridge,
		// five in all.
		assertEquals(5, c.getBorderEdgeCount(left));
	}
}
