/*
 * Checks that introducing node 4 puts an edge to it into the trees of the earlier live nodes,
 * weighted by p_in of a shared cluster or by p_out across clusters, and puts none into its own
 * tree.
 */
package de.teltadex.algo.generator.standalone.graph;

import static org.junit.Assert.assertEquals;

import de.teltadex.algo.generator.standalone.graph.selecttree.EdgeSelectTree;
import de.teltadex.algo.generator.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class EdgeTreeArrayTest {

	/**
	 * Nodes 1 and 4 lie in cluster 0 (p_in 0.8), 2 and 3 in cluster 1 (p_in 0.5), p_out is 0.1;
	 * node 3 is deleted before node 4 is introduced, so its empty slot is skipped.
	 */
	@Test
	public void introduceNodeWeighsEachTreeByClusterOfItsNode() {
		NodeArray nodes = new NodeArray(new Pair<Integer>(-1, -1));
		DCRGraph graph = new DCRGraph(nodes,
				new ArrayList<InternalCluster>(Arrays.asList(new InternalCluster(0.8), new InternalCluster(0.5))), 0.1);
		EdgeTreeArray trees = new EdgeTreeArray(graph);
		Node[] n = new Node[5];
		// Index 0 is unused, each node's pair names its cluster twice, and the assertions expect
		// ids 1 to 4 in creation order.
		int[] cluster = {0, 0, 1, 1, 0};
		for (int i = 1; i <= 4; i++) {
			n[i] = nodes.createNode(new Pair<Integer>(cluster[i], cluster[i]));
			trees.add(new EdgeSelectTree());
		}
		nodes.deleteNode(3);
		trees.delete(n[3]);

		trees.introduceNode(n[4]);

		assertEquals("[(1,4,0.8)]", edges(trees, n[1]));
		assertEquals("[(2,4,0.1)]", edges(trees, n[2]));
		assertEquals("[]", edges(trees, n[4]));
	}

	/**
	 * Lists u's tree as (u,v,weight) strings in getEdges order.
	 */
	static String edges(EdgeTreeArray trees, Node u) {
		ArrayList<String> list = new ArrayList<String>();
		for (Edge e : trees.getEdges(u)) {
			list.add("(" + e.u.id + "," + e.v.id + "," + e.weight + ")");
		}
		return list.toString();
	}
}
