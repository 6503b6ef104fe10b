package de.teltadex.algo.clustering.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.graphs.cut.ConductanceCut;
import de.teltadex.algo.graphs.cut.ConductanceCutter;
import de.teltadex.algo.graphs.cut.ConductanceCutter.ConductanceStrategies;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/** MCL, ICC, GMC and spectral single linkage on the two-cliques graph, starting from singletons. */
public class SpectralAlgorithmsTest {

	/** Runs the algorithm on S and checks that it yields A. */
	private static void assertFindsTheCliques(Algorithm algorithm, String name) {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.S(g);
		algorithm.run(c);
		assertEquals(name, 2, c.clusterCount());
		for (int k = 1; k <= 8; k++) {
			assertSame(name, c.getCluster(TwoCliques.node(g, k <= 4 ? 1 : 5)), c.getCluster(TwoCliques.node(g, k)));
		}
		assertNotSame(name, c.getCluster(TwoCliques.node(g, 1)), c.getCluster(TwoCliques.node(g, 5)));
	}

	@Test
	public void mclFindsTheCliquesInEachStrategy() {
		assertFindsTheCliques(new MCL(2, 2.0, MCL.CLASSIC, 0), "classic");
		assertFindsTheCliques(new MCL(2, 2.0, MCL.DEGREEBOUND, 1.5), "degree bound");
		assertFindsTheCliques(new MCL(2, 2.0, MCL.MAXDEGREEBOUND, 1.0), "max degree bound");
		assertFindsTheCliques(new MCL(2, 2.0, MCL.CONSTBOUND, 4), "constant bound");
	}

	@Test
	public void iccCutsTheBridgeFirstAndFindsTheCliques() {
		for (ConductanceStrategies strategy : ConductanceStrategies.values()) {
			Graph g = TwoCliques.graph();
			ConductanceCut cut = new ConductanceCutter(strategy, 1.0).getConductanceCut(g, new SimpleGraph(g));
			// one clique: 1 cut edge against volume 2 * 6 + 1 of the smaller side
			assertEquals(strategy.name(), 1.0 / 13, cut.getConductance(), 1e-9);
			NodeList inner = new NodeList(cut.getInnerNodes());
			assertEquals(strategy.name(), 4, inner.size());
			boolean left = inner.firstNode().index() < 4;
			for (Node node : inner.toNodeArray())
				assertEquals(strategy.name(), left, node.index() < 4);
			// the cliques' own best cuts (2/3) stay above the threshold
			assertFindsTheCliques(new ICC(0.5, strategy, false), "ICC " + strategy);
		}
	}

	@Test
	public void iccRefinesBothPartsOfTheLastClusterItSplits() {
		// a 10-clique, then a path of three triangles: the forced cut takes off the triangles,
		// which then take two more levels of cuts
		Graph g = new Graph();
		Node[] v = new Node[19];
		for (int i = 0; i < 19; i++)
			v[i] = g.createNode();
		for (int i = 0; i < 19; i++)
			for (int j = i + 1; j < 19; j++)
				if (i < 10 ? j < 10 : (i - 10) / 3 == (j - 10) / 3)
					g.createEdge(v[i], v[j]);
		g.createEdge(v[9], v[10]);
		g.createEdge(v[12], v[13]);
		g.createEdge(v[15], v[16]);
		Clustering c = new Clustering(g, new SimpleGraph(g));
		new ICC(0.5).run(c);
		assertEquals(4, c.clusterCount());
		for (int i = 10; i < 19; i++)
			assertEquals((i - 10) / 3 == 1, c.belongToSameCluster(v[13], v[i]));
	}

	@Test
	public void gmcAndSpectralSingleLinkageFindTheCliques() {
		assertFindsTheCliques(new GMC(1, new Modularity.Factory()), "GMC");
		assertFindsTheCliques(new SpectralSingleLinkage(1, new Modularity.Factory()), "spectral single linkage");
	}
}
