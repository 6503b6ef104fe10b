/*
 * Round-trips clusterings through GraphML files. ClusteringIOHandler writes one or several
 * clusterings with node positions, labels and weights, and reads them back into a Graph2D. Files
 * also pass to and from GraphMLIOHandler, with A kept as node fill colours. WriteModule and
 * ReadModule do the same through a file dialog, which Drawing.answerFileChooser answers from a
 * background thread. Partitions are compared as the strings from Drawing.partition.
 */
package de.teltadex.algo.clustering.io;

import static de.teltadex.algo.clustering.visualization.Drawing.A;
import static de.teltadex.algo.clustering.visualization.Drawing.S;
import static de.teltadex.algo.clustering.visualization.Drawing.partition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.io.modules.ReadModule;
import de.teltadex.algo.clustering.io.modules.WriteModule;
import de.teltadex.algo.clustering.visualization.Drawing;
import de.teltadex.algo.clustering.visualization.NodeColorizer;
import de.teltadex.algo.graphs.GraphInterpretation;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import y.base.Edge;
import y.base.Node;
import y.view.Graph2D;
import yext.graphml.graph2D.GraphMLIOHandler;

public class ClusteringIOTest {
	/**
	 * JUnit deletes this folder and every file in it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The two-clique Graph2D with node k at (10k, k*k), labelled "vk", and edge i weighted 1 + i/4. */
	private static Graph2D drawnGraph() {
		Graph2D g = Drawing.twoCliques();
		for (int k = 1; k <= 8; k++) {
			g.setCenter(TwoCliques.node(g, k), 10 * k, k * k);
			g.setLabelText(TwoCliques.node(g, k), "v" + k);
		}
		Edge[] edges = g.getEdgeArray();
		for (int i = 0; i < edges.length; i++) {
			// Edge i is labelled 1 + i/4, for example "1.0" for edge 0 and "2.25" for edge 5; the
			// first test checks the read-back weights against these numbers.
			g.setLabelText(edges[i], String.valueOf(1 + i / 4.0));
		}
		return g;
	}

	/** Two clusterings (A with cluster names, S) written to GraphML read back with clusters, positions and weights. */
	@Test
	public void writesAndReadsTwoClusterings() throws Exception {
		Graph2D g = drawnGraph();
		// Both clusterings below share this one interpretation of g.
		GraphInterpretation gi = GraphInterpretation.getInterpretation(g, true);
		Clustering a = new Clustering(g, gi);
		// The clusters are built one by one, not through TwoCliques.A, so they can carry the
		// labels "left" and "right" that must survive the file.
		a.newCluster(TwoCliques.nodes(g, 1, 4).nodes()).setLabel("left");
		a.newCluster(TwoCliques.nodes(g, 5, 8).nodes()).setLabel("right");
		Clustering s = new Clustering(g, gi);
		s.resetSingletons();
		String file = folder.newFile("two.graphml").getPath();
		// Both clusterings go into one file in this order, and the get(0)/get(1) checks expect
		// them back in the same order.
		new ClusteringIOHandler().write(new LinkedList<Clustering>(Arrays.asList(a, s)), file);

		Graph2D h = new Graph2D();
		// h starts empty, and read fills it from the file and returns the clusterings found there.
		LinkedList<Clustering> read = new ClusteringIOHandler().read(h, file);
		assertEquals(2, read.size());
		assertEquals(A, partition(read.get(0)));
		assertEquals(S, partition(read.get(1)));
		assertEquals("left", read.get(0).getCluster(TwoCliques.node(h, 2)).getLabel());
		assertEquals("right", read.get(0).getCluster(TwoCliques.node(h, 7)).getLabel());
		assertEquals(13, h.E());
		for (int k = 1; k <= 8; k++) {
			Node v = TwoCliques.node(h, k);
			assertEquals(10.0 * k, h.getCenterX(v), 0);
			assertEquals(k * k, h.getCenterY(v), 0);
			assertEquals("v" + k, h.getLabelText(v));
		}
		Edge[] edges = h.getEdgeArray();
		for (int i = 0; i < edges.length; i++) {
			// Weights are compared with delta 0, which works because quarter steps such as 1.25
			// are exact in binary.
			assertEquals(1 + i / 4.0, read.get(0).getInterpretation().getWeight(edges[i]), 0);
		}
	}

	/** GraphMLIOHandler reads what ClusteringIOHandler writes, and the other way round. */
	@Test
	public void filesPassBetweenGraphMLIOHandlerAndClusteringIOHandler() throws Exception {
		Graph2D g = drawnGraph();
		Clustering a = TwoCliques.A(g);
		// Draws A as node fill colours on g; node 1's colour is kept to check that the colours
		// survive both directions.
		new NodeColorizer().visualize(a, false);
		Color left = g.getRealizer(TwoCliques.node(g, 1)).getFillColor();
		File file = folder.newFile("a.graphml");
		new ClusteringIOHandler().write(a, file.getPath());
		Graph2D h = new Graph2D();
		// GraphMLIOHandler reads the same file, and A is then recovered from the fill colours
		// alone.
		new GraphMLIOHandler().read(h, file.toURI().toURL());
		assertEquals(8, h.N());
		assertEquals(13, h.E());
		assertEquals(left, h.getRealizer(TwoCliques.node(h, 1)).getFillColor());
		assertEquals(30.0, h.getCenterX(TwoCliques.node(h, 3)), 0);
		assertEquals("v3", h.getLabelText(TwoCliques.node(h, 3)));
		assertEquals(A, partition(new NodeColorizer().extract(h, true)));

		// Overwrites the file in GraphMLIOHandler's format, which ClusteringIOHandler then has to
		// read.
		new GraphMLIOHandler().write(h, file.getPath());
		Graph2D back = new Graph2D();
		new ClusteringIOHandler().read(back, file.getPath());
		assertEquals(13, back.E());
		assertEquals(left, back.getRealizer(TwoCliques.node(back, 1)).getFillColor());
		// Node 7 was placed at y = 7 * 7 = 49.
		assertEquals(49.0, back.getCenterY(TwoCliques.node(back, 7)), 0);
		assertEquals("v7", back.getLabelText(TwoCliques.node(back, 7)));
		assertEquals(A, partition(new NodeColorizer().extract(back, false)));
	}

	/**
	 * WriteModule saves the drawn clusterings (by default those read by colour and by groups) to the file chosen;
	 * ReadModule opens that file and draws them again; cancelling the dialog leaves the graph as it is.
	 */
	@Test
	public void writeModuleThenReadModuleOnTheSameFile() throws Exception {
		// Registers the visualizers, which WriteModule's default options refer to.
		Drawing.register();
		Graph2D g = Drawing.twoCliques();
		new NodeColorizer().visualize(TwoCliques.A(g), false);
		File file = new File(folder.getRoot(), "modules.graphml");
		// The answering thread is started before the module opens its chooser, and it polls for
		// one for up to 30 seconds.
		Drawing.answerFileChooser(file);
		new WriteModule().start(g);
		assertTrue(file.isFile());

		Graph2D h = new Graph2D();
		// The single existing node shows that reading replaces h's content: 8 nodes afterwards,
		// not 9.
		h.createNode();
		Drawing.answerFileChooser(file);
		new ReadModule().start(h);
		assertEquals(8, h.N());
		assertEquals(A, partition(new NodeColorizer().extract(h, false)));

		// A null file makes the thread cancel the dialog, and h must then keep its 8 nodes and its
		// colouring.
		Drawing.answerFileChooser(null);
		new ReadModule().start(h);
		assertEquals(8, h.N());
		assertEquals(A, partition(new NodeColorizer().extract(h, false)));
	}

	/** A file with four clusterings opens and is drawn (ReadModule shows the first three). */
	@Test
	public void readModuleOpensAFileWithFourClusterings() throws Exception {
		Drawing.register();
		Clustering a = TwoCliques.A(drawnGraph());
		String file = folder.newFile("four.graphml").getPath();
		// Writes the same clustering A four times.
		new ClusteringIOHandler().write(new LinkedList<Clustering>(Arrays.asList(a, a, a, a)), file);

		Graph2D h = new Graph2D();
		Drawing.answerFileChooser(new File(file));
		// Only the opening and the drawing of A in node colours are checked, not how many of the
		// four clusterings are shown.
		new ReadModule().start(h);
		assertEquals(13, h.E());
		assertEquals(A, partition(new NodeColorizer().extract(h, false)));
	}
}
