/*
 * Drives NewmanClusterer with the four measure adapters of Newman2Module on the two-cliques graph.
 * It covers finding A at the peak, stopping at a fixed cluster count, recording and replaying a
 * dendrogram, and reclustering with an update strategy after edge changes. It also checks the
 * change graph that GraphDelta builds between two graph states. The measure objects keep their
 * values after a run, so they are read afterwards to check performance and expected performance of
 * the final clustering.
 */
package de.teltadex.algo.clustering.algorithms.newman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.io.File;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.algorithms.newman.internal.CoverageQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveDeltaQMatrix;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericQuotientAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericQuotientDeltaQMatrix;
import de.teltadex.algo.clustering.algorithms.newman.internal.GraphDelta;
import de.teltadex.algo.clustering.algorithms.newman.internal.MeasurementAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.PerformanceQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.QInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.UpdateStrategy;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.index.PerformanceConventional;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.graphs.WeightedGraph;

import y.base.Edge;
import y.base.Graph;

/** NewmanClusterer with the four measures of Newman2Module on the two-cliques graph. */
public class NewmanClustererTest {

	/** The adapter Newman2Module builds for the measure of the given option index. */
	private static MeasurementAdapter measure(int index, QInterface q) {
		// Indices 0 and 1 get the additive adapter; 2 and 3 get the quotient adapter, which needs
		// the measure as a QQInterface.
		if (index < 2)
			return new GenericAdditiveAdapter(true, q, new GenericAdditiveDeltaQMatrix(q));
		return new GenericQuotientAdapter(true, (QQInterface) q, new GenericQuotientDeltaQMatrix((QQInterface) q));
	}

	private static double distanceToA(Clustering c) {
		return new Rand(c, TwoCliques.A(c.getGraph())).getValue();
	}

	@Test
	public void eachMeasureFindsTheCliquesOnThePeak() {
		QInterface[] measures = { new CoverageQInterface(), new PerformanceQInterface(), new CoverageQInterface(),
				new PerformanceQInterface() };
		// c outlives the loop, so the checks after it see the result of the last measure,
		// performance in quotient form.
		Clustering c = null;
		for (int i = 0; i < measures.length; i++) {
			c = TwoCliques.S(TwoCliques.graph());
			new NewmanClusterer(measure(i, measures[i])).run(c);
			assertEquals("measure " + i, 0, distanceToA(c), 0);
		}
		// the values kept up by the merge deltas are those of A: its performance, the expected
		// performance (338/13 + 64 - 32 - 26) / 56 = 4/7 and their difference
		double performance = new PerformanceConventional.Factory().getIndex(c).getValue();
		// Of the 28 node pairs, A classifies 27 correctly: the 12 inner edges and 15 of the 16
		// pairs across the cliques, all but the bridge.
		assertEquals(27.0 / 28, performance, 1e-9);
		assertEquals(performance, ((QQInterface) measures[3]).getValue(), 1e-9);
		assertEquals(4.0 / 7, ((QQInterface) measures[3]).getEValue(), 1e-9);
		// measures[1] is performance in additive form; its modularity is performance minus
		// expected performance, 27/28 - 16/28 = 11/28.
		assertEquals(performance - 4.0 / 7, measures[1].getModularity(), 1e-9);
	}

	@Test
	public void fixedClusterCountAndDendrogram() {
		Clustering c = TwoCliques.S(TwoCliques.graph());
		NewmanClusterer nc = new NewmanClusterer(measure(0, new CoverageQInterface()));
		nc.setStoppingOnPeak(false);
		// With peak stopping off, merging stops at two clusters.
		nc.setDesiredClusters(2);
		nc.run(c);
		assertEquals(0, distanceToA(c), 0);

		// with a dendrogram the merging goes on to one cluster, then the dendrogram is written and
		// shown in a window (which fails without a display)
		nc = new NewmanClusterer(measure(0, new CoverageQInterface()));
		nc.setCreatingDendro(true);
		try {
			nc.run(c);
		} catch (HeadlessException e) {
			// the storage is complete before the window is opened
		} finally {
			// The written dendrogram file and any dendrogram window are removed whether or not the
			// run threw.
			new File("dendro_down.ygf").delete();
			for (Frame f : Frame.getFrames()) {
				if ("Dendrogramwindow".equals(f.getTitle()))
					f.dispose();
			}
		}
		assertEquals(0, distanceToA(c), 0);
		assertNotNull(nc.dendroStore);
		// Six merges turn eight singletons into two clusters equal to A; a seventh merge leaves
		// one cluster.
		assertEquals(0, distanceToA(nc.dendroStore.replay(6, TwoCliques.S(c.getGraph()))), 0);
		assertEquals(1, nc.dendroStore.replay(7, TwoCliques.S(c.getGraph())).clusterCount());
	}

	@Test
	public void backtrackStrategyReclustersAfterAnEdgeChange() {
		Graph g = TwoCliques.graph();
		Clustering c = TwoCliques.S(g);
		NewmanClusterer nc = new NewmanClusterer(measure(0, new CoverageQInterface()));
		nc.setUpdateStrategy(UpdateStrategy.create(1));
		nc.run(c);
		// Node 1 loses edge 1-2 and a further 6-7 edge is added; the rerun must still give A.
		g.removeEdge(TwoCliques.node(g, 1).getEdge(TwoCliques.node(g, 2)));
		g.createEdge(TwoCliques.node(g, 6), TwoCliques.node(g, 7));
		nc.run(c);
		assertEquals(0, distanceToA(c), 0);
	}

	@Test
	public void graphDeltaHoldsTheChangedPairsOnly() {
		Graph g = TwoCliques.graph();
		WeightedGraph old = new WeightedGraph(new SimpleGraph(g));
		g.removeEdge(TwoCliques.node(g, 4).getEdge(TwoCliques.node(g, 5)));
		g.createEdge(TwoCliques.node(g, 8), TwoCliques.node(g, 1));
		g.createEdge(TwoCliques.node(g, 2), TwoCliques.node(g, 1));
		GraphDelta delta = new GraphDelta(old, new SimpleGraph(g));
		// The delta keeps all eight nodes but only the three pairs whose weight changed.
		assertEquals(8, delta.getGraph().N());
		assertEquals(3, delta.getGraph().E());
		// Pair 1-2 gains a second edge (+1), the bridge between indices 3 and 4 is gone (-1), and
		// pair 1-8 is new (+1). Ends are 0-based indices with the lower one as source, even for
		// the edge created from 8 to 1.
		double[] expected = { 1, -1, 1 };
		int[][] ends = { { 0, 1 }, { 3, 4 }, { 0, 7 } };
		Edge[] edges = delta.getGraph().getEdgeArray();
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], delta.getWeight(edges[i]), 0);
			assertEquals(ends[i][0], edges[i].source().index());
			assertEquals(ends[i][1], edges[i].target().index());
		}
	}
}
