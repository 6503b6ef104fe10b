package de.teltadex.algo.dynclustering.algos;

import static org.junit.Assert.assertEquals;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.update.BreakUpStrategy;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.SimpleGraph;

import org.junit.Test;

import y.base.Node;

/** PartialILP with lp_solve and with the CPLEX stand-in, on a graph that grows edge by edge. */
public class PartialILPTest {

	/** A dynamic graph changed directly by the test. */
	static class Growing extends DynamicGraph {
		/**
		 * Nothing is scripted; the tests change the graph directly through createNode, createEdge
		 * and removeEdge.
		 */
		public boolean nextChange() {
			return false;
		}

		public boolean hasNextChange() {
			return false;
		}

		public GraphInterpretation getInterpretation() {
			return new SimpleGraph(this);
		}
	}

	@Test
	public void keepsThreeCliquesApart() {
		// three 4-cliques joined in a row by the edges 4-5 and 8-9; once the third clique is
		// built, the first two stay as they are (in the Merge variant they must not be merged)
		for (PartialILP.Solver solver : PartialILP.Solver.values())
			for (PartialILP.Variant variant : PartialILP.Variant.values()) {
				// A fresh graph and algorithm for each solver and variant, so nothing carries over
				// between runs.
				Growing g = new Growing();
				// Built on the empty graph; every node and edge below is added after it, one at a
				// time.
				PartialILP alg = new PartialILP(g, solver, PartialILP.Objective.Modularity, variant, new BreakUpStrategy());
				Node[] v = new Node[12];
				for (int i = 0; i < 12; i++)
					v[i] = g.createNode();
				// i / 4 numbers the clique (0-3, 4-7, 8-11); the pairs (3, 4) and (7, 8) are the
				// joining edges 4-5 and 8-9.
				for (int i = 0; i < 12; i++)
					for (int j = i + 1; j < 12; j++)
						if (i / 4 == j / 4 || (i == 3 && j == 4) || (i == 7 && j == 8))
							g.createEdge(v[i], v[j]);
				Clustering c = alg.getClustering();
				// Expected: two nodes share a cluster exactly when they share a clique.
				for (int i = 0; i < 12; i++)
					for (int j = i + 1; j < 12; j++)
						assertEquals(solver + "/" + variant + " on " + (i + 1) + "," + (j + 1), i / 4 == j / 4, c.belongToSameCluster(v[i], v[j]));
			}
	}

	@Test
	public void resolvesAfterAnEdgeIsRemoved() {
		// triangle 1-2-3 with 4 joined to 1 and 2, the path 4-5-6 and the edge 1-5: the optimum
		// is {1,2,3,4},{5,6}; without the edge 1-5 it is {1,2,3},{4,5,6}
		int[][] edges = { { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 1, 2 }, { 1, 3 }, { 3, 4 }, { 4, 5 } };
		// Cluster of each node after the removal: {1,2,3} and {4,5,6}.
		int[] after = { 0, 0, 0, 1, 1, 1 };
		for (PartialILP.Solver solver : PartialILP.Solver.values())
			for (PartialILP.Variant variant : PartialILP.Variant.values()) {
				Growing g = new Growing();
				PartialILP alg = new PartialILP(g, solver, PartialILP.Objective.Modularity, variant, new BreakUpStrategy());
				Node[] v = new Node[6];
				for (int i = 0; i < 6; i++)
					v[i] = g.createNode();
				for (int[] e : edges)
					g.createEdge(v[e[0]], v[e[1]]);
				// This is edge 1-5, created from the pair {0, 4}.
				g.removeEdge(v[0].getEdge(v[4]));
				Clustering c = alg.getClustering();
				for (int i = 0; i < 6; i++)
					for (int j = i + 1; j < 6; j++)
						assertEquals(solver + "/" + variant + " on " + (i + 1) + "," + (j + 1), after[i] == after[j], c.belongToSameCluster(v[i], v[j]));
			}
	}
}
