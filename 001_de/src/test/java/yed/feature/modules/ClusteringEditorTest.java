/*
 * Starts the graph editor on a temporary GraphML copy of the two-cliques drawing, finds its window
 * by title and reads the second menu, collecting submenu names in order and each item's action by
 * item text. After checking those menus it runs the Blondel entry and expects nodes 1 to 4 to
 * share one fill colour and nodes 5 to 8 a different one.
 */
package yed.feature.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.visualization.Drawing;
import y.view.Graph2D;
import yed.ExtensionLauncher;
import yed.GraphEditorApplication;
import yext.graphml.graph2D.GraphMLIOHandler;

/** The graph editor started by ExtensionLauncher: the module menus from clustering-modules.xml and one run. */
public class ClusteringEditorTest {

	@Test
	public void startShowsEveryModuleAndBlondelSplitsTheCliques() throws Exception {
		File file = File.createTempFile("twocliques", ".graphml");
		file.deleteOnExit();
		new GraphMLIOHandler().write(Drawing.twoCliques(), file.getPath());
		ExtensionLauncher.main(new String[] { file.getPath() });

		// The title is built from the file name, so this lookup relies on the editor naming its
		// window after the opened file.
		JFrame frame = Drawing.frame("Graph Editor - " + file.getName());
		assertNotNull(frame);
		JMenu clustering = frame.getJMenuBar().getMenu(1);
		List<String> submenus = new ArrayList<String>();
		Map<String, ExecuteModuleAction> entries = new LinkedHashMap<String, ExecuteModuleAction>();
		for (int i = 0; i < clustering.getItemCount(); i++) {
			JMenu submenu = (JMenu) clustering.getItem(i);
			submenus.add(submenu.getText());
			for (int j = 0; j < submenu.getItemCount(); j++) {
				JMenuItem item = submenu.getItem(j);
				// Items with the same text in two submenus would share one key, so the count of 30
				// is of distinct texts.
				entries.put(item.getText(), (ExecuteModuleAction) item.getAction());
			}
		}
		assertEquals("[Algorithms, Indices, Comparison, Generators, Edge Weights, Operators, IO, Visualization]",
				submenus.toString());
		assertEquals(30, entries.size());
		assertEquals("Clustering.Comparison.Compare Clusterings",
				entries.get("Compare Clusterings").getValue(Action.NAME));

		GraphEditorApplication editor = GraphEditorApplication.getInstance();
		((ModuleFeature) editor.getFeature(ModuleFeature.class)).showModuleOptionsEnabled = false;
		// invokeAndWait returns only after the action has run on the event thread, so the colours
		// read below are its result.
		SwingUtilities.invokeAndWait(() -> entries.get("Blondel").actionPerformed(null));
		Graph2D g = editor.getGraph2D();
		Color left = g.getRealizer(TwoCliques.node(g, 1)).getFillColor();
		Color right = g.getRealizer(TwoCliques.node(g, 5)).getFillColor();
		assertNotEquals(left, right);
		for (int k = 1; k <= 8; k++) {
			assertEquals(k <= 4 ? left : right, g.getRealizer(TwoCliques.node(g, k)).getFillColor());
		}
	}
}
