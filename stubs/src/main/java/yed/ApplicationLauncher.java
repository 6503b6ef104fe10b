// Stand-in for the yEd host class yed.ApplicationLauncher (yEd cannot be had here); written from the project's calls.
package yed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import yed.feature.applicationsettings.ApplicationSettingsFeature;
import yed.ui.UIActionNode;
import yed.ui.UIApplicationNode;
import yed.ui.UIGroupNode;

/**
 * Starts the graph editor: makes the {@link GraphEditorApplication} with its features, installs them, builds the
 * menu model (File menu, then the features' menus), shows the window and opens the files named in the arguments.
 */
public class ApplicationLauncher {
	/** The module feature is the project's own class, built after these stand-ins, so it is made by name. */
	private static final String MODULE_FEATURE = "yed.feature.modules.ModuleFeature";

	public static void main(final String[] args) {
		try {
			SwingUtilities.invokeAndWait(() -> start(args));
		} catch (InvocationTargetException e) {
			throw new RuntimeException("the graph editor could not start", e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void start(String[] args) {
		final GraphEditorApplication editor = new GraphEditorApplication();
		final ApplicationSettingsFeature settings = new ApplicationSettingsFeature();
		editor.addFeature(settings);
		try {
			editor.addFeature((AbstractApplicationFeature) Class.forName(MODULE_FEATURE).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make " + MODULE_FEATURE, e);
		}
		for (AbstractApplicationFeature feature : editor.getFeatures()) {
			feature.installFeature();
		}
		UIApplicationNode uiNode = new UIApplicationNode();
		UIGroupNode file = new UIGroupNode("File");
		file.addNode(new UIActionNode(action("Open...", () -> editor.open())));
		file.addNode(new UIActionNode(action("Save...", () -> editor.save())));
		file.addNode(new UIActionNode(action("Settings...", () -> settings.getApplicationOptionHandler().showEditor())));
		file.addNode(new UIActionNode(action("Exit", () -> editor.exit())));
		uiNode.getMenubarNode().addNode(file);
		for (AbstractApplicationFeature feature : editor.getFeatures()) {
			feature.installActions(uiNode);
		}
		editor.show(uiNode);
		for (String arg : args) {
			editor.open(new File(arg));
		}
	}

	private static Action action(String name, final Runnable run) {
		return new AbstractAction(name) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				run.run();
			}
		};
	}
}
