package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.comparison.ComparatorRegistration;
import de.teltadex.algo.clustering.comparison.ComparatorRegistration.ComparatorTypes;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.index.Coverage;
import de.teltadex.algo.clustering.index.IndexRegistration;
import de.teltadex.algo.clustering.layout.Circle;
import de.teltadex.algo.clustering.layout.NoLayout;
import de.teltadex.algo.clustering.layout.SpringEmbedder;
import de.teltadex.algo.clustering.layouts.Layouter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.view.Graph2D;

/**
 * Test support for the drawing and module tests: the two-clique fixture as a Graph2D, the registrations that
 * yed.ExtensionLauncher makes (so option defaults point at the same visualizers), and window helpers.
 */
public final class Drawing {
	/** {@link #partition} of TwoCliques' clustering A and of the singletons S. */
	public static final String A = "1 1 1 1 5 5 5 5", S = "1 2 3 4 5 6 7 8";

	private Drawing() {
	}

	/** TwoCliques.graph() rebuilt as a Graph2D (same node and edge order). */
	public static Graph2D twoCliques() {
		Graph2D g = new Graph2D();
		Graph t = TwoCliques.graph();
		Node[] v = new Node[t.N()];
		for (int i = 0; i < v.length; i++) {
			v[i] = g.createNode();
		}
		for (EdgeCursor ec = t.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			// Nodes are mapped by index, so edge i of the copy joins the same node numbers as edge
			// i of TwoCliques.graph().
			g.createEdge(v[e.source().index()], v[e.target().index()]);
		}
		return g;
	}

	/** Registers layouters and visualizers in yed.ExtensionLauncher's order, Coverage and Rand; only once. */
	public static void register() {
		// The registries are static and shared by all tests; the emptiness checks keep repeated
		// calls from adding duplicates, and skip a block entirely if anything is already
		// registered there.
		if (Layouter.getLayouters().length == 0) {
			Layouter.addLayouter(new NoLayout());
			Layouter.addLayouter(new Circle());
			Layouter.addLayouter(new SpringEmbedder());
		}
		if (Graph2DFacade.getVisualizer().length == 0) {
			Graph2DFacade.addVisualization(new NoVisualization());
			Graph2DFacade.addVisualization(new NodeColorizer());
			Graph2DFacade.addVisualization(new Grouping());
			Graph2DFacade.addVisualization(new BorderColorizer());
			Graph2DFacade.addVisualization(new Shapifier());
			Graph2DFacade.addVisualization(new Labeller(Labeller.LabelType.letters));
			Graph2DFacade.addVisualization(new Labeller(Labeller.LabelType.numbers));
			Graph2DFacade.addVisualization(new Labeller(Labeller.LabelType.roman));
			Graph2DFacade.addVisualization(new LabelExtractor());
			Graph2DFacade.addVisualization(new SingletonExtractor());
			Graph2DFacade.addVisualization(new LargeClusterExtractor());
		}
		if (IndexRegistration.getIndizes().isEmpty()) {
			IndexRegistration.addIndex(new Coverage.Factory());
		}
		if (ComparatorRegistration.getComparatorFactories(ComparatorTypes.nodeBasedCounting).isEmpty()) {
			ComparatorRegistration.addComparator(new Rand.Factory(), ComparatorTypes.nodeBasedCounting);
		}
	}

	/**
	 * The clusters of nodes 1..8 of the clustering's graph: for each node the number of the first node in its
	 * cluster ("-" for a node in no cluster), e.g. {@link #A}.
	 */
	public static String partition(Clustering c) {
		StringBuilder result = new StringBuilder();
		// The graph must have at least 8 nodes; only nodes 1 to 8 are read.
		for (int k = 1; k <= 8; k++) {
			Cluster cluster = c.getCluster(TwoCliques.node(c.getGraph(), k));
			int first = 1;
			// The search stops at k at the latest, since node k lies in its own cluster; for A
			// this yields "1 1 1 1 5 5 5 5".
			while (cluster != null && c.getCluster(TwoCliques.node(c.getGraph(), first)) != cluster) {
				first++;
			}
			result.append(k > 1 ? " " : "").append(cluster == null ? "-" : String.valueOf(first));
		}
		return result.toString();
	}

	/** The visible frame with that title, or null. */
	public static JFrame frame(String title) {
		for (Frame f : Frame.getFrames()) {
			// Only visible frames count, so a disposed frame from an earlier test is not found.
			if (f instanceof JFrame && f.isVisible() && title.equals(f.getTitle())) {
				return (JFrame) f;
			}
		}
		return null;
	}

	/** All components of that class inside the container, depth first. */
	public static <T> java.util.List<T> find(Container root, Class<T> type) {
		java.util.List<T> result = new java.util.ArrayList<T>();
		for (Component c : root.getComponents()) {
			// The match is checked before descending, so components nested inside a matching
			// container are returned too.
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Container) {
				result.addAll(find((Container) c, type));
			}
		}
		return result;
	}

	/**
	 * Starts a thread that waits for a file chooser dialog and approves it with the file, or cancels it if file is
	 * null.
	 */
	public static Thread answerFileChooser(final File file) {
		Thread t = new Thread(() -> {
			// Gives up after 30 seconds, polling every 50 ms, without answering any dialog.
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows()) {
					// Only showing windows are searched, so a hidden chooser is skipped.
					java.util.List<JFileChooser> choosers = w.isShowing() ? find(w, JFileChooser.class)
							: new java.util.ArrayList<JFileChooser>();
					if (!choosers.isEmpty()) {
						JFileChooser chooser = choosers.get(0);
						try {
							// Swing components are touched on the event dispatch thread;
							// invokeAndWait returns once the choice is made.
							SwingUtilities.invokeAndWait(() -> {
								if (file == null) {
									chooser.cancelSelection();
								} else {
									chooser.setSelectedFile(file);
									chooser.approveSelection();
								}
							});
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						// Answers a single dialog and ends; each dialog needs its own call.
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// Interruption ends the thread without answering.
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive if no dialog ever shows.
		t.setDaemon(true);
		t.start();
		return t;
	}
}
