package de.teltadex.algo.clustering.linearprogram;

import static org.junit.Assert.assertEquals;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.modules.ExactModularityModule;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.clustering.visualization.Drawing;
import de.teltadex.algo.clustering.visualization.NodeColorizer;

import org.junit.Test;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.view.Graph2D;

/** Exact modularity clustering by ILP, solved by lp_solve directly and through the CPLEX stand-in. */
public class ExactModularityTest {

	/**
	 * Nodes 1 to 4 in one cluster and 5 to 8 in the other, as in Drawing.A.
	 */
	private static final int[] CLIQUES = { 0, 0, 0, 0, 1, 1, 1, 1 };

	/** Runs the algorithm on singletons of g and checks the clusters (node k has label[k-1]) and the modularity. */
	private static void assertOptimum(Algorithm algorithm, Graph g, EdgeMap weights, int[] label, double modularity) {
		Clustering c = weights == null ? new Clustering(g) : new Clustering(g, weights);
		c.resetSingletons();
		algorithm.run(c);
		Node[] v = g.getNodeArray();
		// Only whether pairs share a cluster is compared, so label values need not match cluster
		// numbers.
		for (int i = 0; i < v.length; i++)
			for (int j = i + 1; j < v.length; j++)
				assertEquals(algorithm + " on " + (i + 1) + "," + (j + 1), label[i] == label[j], c.belongToSameCluster(v[i], v[j]));
		// Modularity is computed on c, so with weights it is the weighted value.
		assertEquals(modularity, new Modularity.Factory().getIndex(c).getValue(), 1e-6);
	}

	@Test
	public void lpSolveFindsTheTwoCliques() {
		// metric and equivalence model
		assertOptimum(new ExactModularityLPSolve(true, false), TwoCliques.graph(), null, CLIQUES, 0.423077);
		assertOptimum(new ExactModularityLPSolve(false, false), TwoCliques.graph(), null, CLIQUES, 0.423077);
	}

	@Test
	public void cplexFindsTheTwoCliques() {
		// metric model with node-cluster variables and symmetry breaking (mode 0), with lazy
		// triangles (mode 5), and the tighter equivalence model (mode 1)
		assertOptimum(new ExactModularityCplex(true, 0, false), TwoCliques.graph(), null, CLIQUES, 0.423077);
		assertOptimum(new ExactModularityCplex(true, 5, false), TwoCliques.graph(), null, CLIQUES, 0.423077);
		assertOptimum(new ExactModularityCplex(false, 1, false), TwoCliques.graph(), null, CLIQUES, 0.423077);
	}

	@Test
	public void moduleColoursTheTwoCliques() {
		// the yEd module "ILP Modularity" with its default options: metric model, Cplex
		Drawing.register();
		Graph2D g = Drawing.twoCliques();
		new ExactModularityModule().start(g);
		assertEquals(Drawing.A, Drawing.partition(new NodeColorizer().extract(g, false)));
	}

	@Test
	public void edgeWeightsDecideOnAWeightedPath() {
		// path 1-2-3-4-5-6, the middle edge 3-4 of weight 5, the others of weight 1
		Graph g = new Graph();
		Node[] v = new Node[6];
		for (int i = 0; i < 6; i++)
			v[i] = g.createNode();
		EdgeMap weights = g.createEdgeMap();
		for (int i = 0; i < 5; i++) {
			Edge e = g.createEdge(v[i], v[i + 1]);
			weights.setDouble(e, i == 2 ? 5. : 1.);
		}
		int[] pairs = { 0, 0, 1, 1, 2, 2 };
		// weighted optimum {1,2},{3,4},{5,6} with 5/18; ignoring weights gives {1,2,3},{4,5,6}
		assertOptimum(new ExactModularityLPSolve(true, true), g, weights, pairs, 5. / 18);
		assertOptimum(new ExactModularityCplex(false, true), g, weights, pairs, 5. / 18);
		// With the last flag false the weights are ignored; the result scored with weights is 4/9
		// - 2 * (9/18)^2 = -1/18.
		assertOptimum(new ExactModularityCplex(true, false), g, weights, new int[] { 0, 0, 0, 1, 1, 1 }, -1. / 18);
	}
}
