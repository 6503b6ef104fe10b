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
				Growing g = new Growing();
				PartialILP alg = new PartialILP(g, solver, PartialILP.Objective.Modularity, variant, new BreakUpStrategy());
				Node[] v = new Node[12];
				for (int i = 0; i < 12; i++)
					v[i] = g.createNode();
				for (int i = 0; i < 12; i++)
					for (int j = i + 1; j < 12; j++)
						if (i / 4 == j / 4 || (i == 3 && j == 4) || (i == 7 && j == 8))
							g.createEdge(v[i], v[j]);
				Clustering c = alg.getClustering();
				for (int i = 0; i < 12; i++)
					for (int j = i + 1; j < 12; j++)
						assertEquals(solver + "/" + variant + " on " + (i + 1) + "," + (j + 1), i / 4 == j / 4, c.belongToSameCluster(v[i], v[j]));
			}
	}
}
