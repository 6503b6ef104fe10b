/*
 * Runs modules through start on Graph2D instances and checks what they leave behind. This includes
 * the clustering recovered from node colours or groups, node positions, edge labels, and values in
 * the tables of the windows the modules open. Before each test the visualizers are registered and
 * A is drawn as node colours on a fresh two-clique graph g. After each test all frames are
 * disposed, so a window from one test cannot be found by title in the next. Frames and tables are
 * located through Drawing.frame and Drawing.find.
 */
package de.teltadex.algo.clustering.visualization;

import static de.teltadex.algo.clustering.visualization.Drawing.A;
import static de.teltadex.algo.clustering.visualization.Drawing.partition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.algorithms.modules.BlondelModule;
import de.teltadex.algo.clustering.comparison.modules.ComparatorPopupModule;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.edgeweighters.modules.ScalerModule;
import de.teltadex.algo.clustering.generators.modules.EquiPartitionModule;
import de.teltadex.algo.clustering.index.Coverage;
import de.teltadex.algo.clustering.index.modules.IndexPopupModule;
import de.teltadex.algo.clustering.operators.modules.CoarseModule;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import y.base.Edge;
import y.base.EdgeCursor;
import y.view.Graph2D;

/** Modules run through YModule.start on a Graph2D with their default options. */
public class ModulesTest {
	private Graph2D g;

	@Before
	public void drawA() {
		// Drawing.register adds entries only while the registries are empty, so calling it before
		// every test adds nothing twice.
		Drawing.register();
		g = Drawing.twoCliques();
		new NodeColorizer().visualize(TwoCliques.A(g), false);
	}

	@After
	public void closeWindows() {
		// Drawing.frame returns the first visible frame with a given title, so leftover windows
		// would otherwise be found by later tests.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	@Test
	public void blondelModuleColoursTheTwoCliques() {
		// A fresh uncoloured graph, so any colouring checked comes from the module alone.
		Graph2D fresh = Drawing.twoCliques();
		new BlondelModule().start(fresh);
		assertEquals(A, partition(new NodeColorizer().extract(fresh, false)));
		// Nodes 1 and 8 lie in different cliques, so their fill colours must differ.
		assertNotEquals(fresh.getRealizer(TwoCliques.node(fresh, 1)).getFillColor(),
				fresh.getRealizer(TwoCliques.node(fresh, 8)).getFillColor());
		// The module leaves a visible frame titled "Clustering Updater".
		assertNotNull(Drawing.frame("Clustering Updater"));
	}

	/** The default settings: 4 clusters of 20 to 50 nodes, drawn in node colours on circles. */
	@Test
	public void equiPartitionModuleBuildsItsGraph() {
		Graph2D empty = new Graph2D();
		new EquiPartitionModule().start(empty);
		Clustering drawn = new NodeColorizer().extract(empty, false);
		assertEquals(4, drawn.size());
		for (Cluster c : drawn.getClusterArray()) {
			assertTrue(c.size() >= 20 && c.size() <= 50);
		}
		// Compares the centres of the first and last node as text to show the nodes were not all
		// left at one point.
		assertNotEquals(empty.getCenter(empty.firstNode()).toString(), empty.getCenter(empty.lastNode()).toString());
	}

	/** ScalerModule doubles intra-cluster weights and halves the bridge; the edge labels show the new weights. */
	@Test
	public void scalerModuleLabelsTheNewWeights() {
		new ScalerModule().start(g);
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			// The bridge is recognised by its direction, 4 to 5, as created in the two-clique
			// graph.
			boolean bridge = e.source() == TwoCliques.node(g, 4) && e.target() == TwoCliques.node(g, 5);
			// The new weights appear with three decimals: 2.000 inside clusters and 0.500 on the
			// bridge.
			assertEquals(bridge ? "0.500" : "2.000", g.getLabelText(e));
		}
	}

	/** Coarsening A (node colours) with the group {4,5} joins both cliques into one cluster. */
	@Test
	public void coarseModuleJoinsClustersThatAGroupSpans() {
		Clustering b = new Clustering(g);
		b.newCluster(TwoCliques.nodes(g, 4, 5).nodes());
		// Drawn as a group, B spans node 4 of the first clique and node 5 of the second.
		new Grouping().fakeVisualize(b);
		new CoarseModule().start(g);
		assertEquals("1 1 1 1 1 1 1 1", partition(new NodeColorizer().extract(g, false)));
	}

	/** The defaults redraw the node-colour clustering as groups. */
	@Test
	public void changeVisualizationGroupsTheColouredClusters() {
		new ChangeVisualization().start(g);
		assertEquals(A, partition(new Grouping().extract(g, false)));
	}

	/** The index table shows Coverage 12/13 for the clustering in node colours. */
	@Test
	public void indexPopupShowsCoverage() {
		new IndexPopupModule().start(g);
		TableModel table = Drawing.find(Drawing.frame("Indizes"), JTable.class).get(0).getModel();
		// Column 0 holds the index names, so the search for the node-colour column starts at 1.
		int column = 1;
		while (!table.getColumnName(column).equals(new NodeColorizer().toString())) {
			column++;
		}
		int row = 0;
		while (!new Coverage.Factory().toString().equals(table.getValueAt(row, 0))) {
			row++;
		}
		// 12/13 = 0.923076923..., shown with a leading sign.
		assertTrue((String) table.getValueAt(row, column), ((String) table.getValueAt(row, column)).contains("+0.92307692"));
	}

	/** The comparison tables show Rand 12/28 between the node colours (A) and the groups (none: singletons). */
	@Test
	public void comparatorPopupShowsRand() {
		new ComparatorPopupModule().start(g);
		JFrame frame = Drawing.frame("Comparators");
		Set<String> rand = new HashSet<String>();
		for (JTable table : Drawing.find(frame, JTable.class)) {
			// Row 0 is skipped, and only rows whose first cell names Rand are collected.
			for (int row = 1; row < table.getRowCount(); row++) {
				if (new Rand.Factory().toString().equals(table.getValueAt(row, 0))) {
					rand.add((String) table.getValueAt(row, 1));
				}
			}
		}
		// Every table showing Rand must show the same value, so the set holds one entry.
		assertEquals(1, rand.size());
		// A against singletons disagrees on 12 of the 28 node pairs.
		assertEquals(12 / 28.0, Double.parseDouble(rand.iterator().next()), 1e-6);
	}
}
