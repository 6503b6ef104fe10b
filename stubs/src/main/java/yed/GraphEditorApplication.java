// Stand-in for the yEd host class yed.GraphEditorApplication (yEd cannot be had here); written from the project's calls.
package yed;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.NavigationMode;
import yed.ui.UIActionNode;
import yed.ui.UIApplicationNode;
import yed.ui.UIGroupNode;
import yed.ui.UINode;
import yext.graphml.graph2D.GraphMLIOHandler;

/**
 * The graph editor: its features, its resource manager and one window with a menu bar and a view of the current
 * graph. {@link ApplicationLauncher} makes the single instance.
 */
public class GraphEditorApplication {
	private static final String TITLE = "Graph Editor";
	private static GraphEditorApplication instance;

	private final List<AbstractApplicationFeature> features = new ArrayList<AbstractApplicationFeature>();
	private final ResourceManager resourceManager = new ResourceManager();
	private final Graph2D graph = new Graph2D();
	private final Graph2DView view = new Graph2DView(graph);
	private final JFrame frame = new JFrame(TITLE);
	private final JFileChooser chooser = new JFileChooser(new File("."));

	GraphEditorApplication() {
		instance = this;
		view.addViewMode(new NavigationMode());
		chooser.setFileFilter(new FileNameExtensionFilter("GraphML", "graphml"));
	}

	/** Returns the running editor, or null before it is made. */
	public static GraphEditorApplication getInstance() {
		return instance;
	}

	void addFeature(AbstractApplicationFeature feature) {
		features.add(feature);
	}

	List<AbstractApplicationFeature> getFeatures() {
		return features;
	}

	/** Returns the first registered feature of the given class, or null. */
	public AbstractApplicationFeature getFeature(Class<?> featureClass) {
		for (AbstractApplicationFeature feature : features) {
			if (featureClass.isInstance(feature)) {
				return feature;
			}
		}
		return null;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/** Returns the graph shown in the window; modules run on it. */
	public Graph2D getGraph2D() {
		return graph;
	}

	/** Shows the window with a menu per group node of the menu bar node. */
	void show(UIApplicationNode uiNode) {
		JMenuBar menubar = new JMenuBar();
		for (UINode node : uiNode.getMenubarNode().getNodes()) {
			menubar.add(menu((UIGroupNode) node, ""));
		}
		frame.setJMenuBar(menubar);
		frame.getContentPane().add(view, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/** A menu for a group node: sub-groups become sub-menus, actions items; texts lose the parent's dotted path. */
	private static JMenu menu(UIGroupNode group, String parent) {
		JMenu menu = new JMenu(text(group.getName(), parent));
		for (UINode node : group.getNodes()) {
			if (node instanceof UIGroupNode) {
				menu.add(menu((UIGroupNode) node, group.getName()));
			} else {
				Action action = ((UIActionNode) node).getAction();
				JMenuItem item = new JMenuItem(action);
				item.setText(text(node.getName(), group.getName()));
				menu.add(item);
			}
		}
		return menu;
	}

	private static String text(String name, String parent) {
		return name.startsWith(parent + '.') ? name.substring(parent.length() + 1) : name;
	}

	/** Replaces the current graph by the one in the GraphML file. */
	void open(File file) {
		try {
			graph.clear();
			new GraphMLIOHandler().read(graph, file.toURI().toURL());
			frame.setTitle(TITLE + " - " + file.getName());
			chooser.setSelectedFile(file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, e.getMessage(), "Open", JOptionPane.ERROR_MESSAGE);
		}
		view.fitContent();
		graph.updateViews();
	}

	/** Lets the user choose a GraphML file and opens it. */
	void open() {
		if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			open(chooser.getSelectedFile());
		}
	}

	/** Lets the user choose a file and writes the current graph to it as GraphML. */
	void save() {
		if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			try {
				new GraphMLIOHandler().write(graph, file.getPath());
				frame.setTitle(TITLE + " - " + file.getName());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(frame, e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void exit() {
		frame.dispose();
		System.exit(0);
	}
}
