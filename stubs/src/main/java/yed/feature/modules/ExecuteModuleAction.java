// Stand-in for the yEd host class yed.feature.modules.ExecuteModuleAction (yEd cannot be had here); written from the project's calls.
package yed.feature.modules;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import y.module.YModule;
import y.option.OptionHandler;
import y.view.Graph2D;
import yed.GraphEditorApplication;

/**
 * Runs a module on the editor's current graph. If the module feature's settings ask for it, the module's option
 * editor is shown first and the module runs only on OK.
 */
public class ExecuteModuleAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	/** The module feature is the project's own class, built after these stand-ins, so it is reached by name. */
	private static final String MODULE_FEATURE = "yed.feature.modules.ModuleFeature";

	private final GraphEditorApplication graphEditor;
	private final YModule module;

	/**
	 * @param name the action's name, the module's dotted menu path
	 */
	public ExecuteModuleAction(GraphEditorApplication graphEditor, YModule module, String name) {
		super(name);
		this.graphEditor = graphEditor;
		this.module = module;
	}

	public void actionPerformed(ActionEvent e) {
		Graph2D graph = graphEditor.getGraph2D();
		if (showModuleSettings()) {
			module.setGraph2D(graph);
			OptionHandler oh = module.getOptionHandler();
			if (oh != null && !oh.showEditor()) {
				return;
			}
		}
		module.start(graph);
		graph.updateViews();
	}

	/** Asks the registered module feature whether the module's settings are to be shown before a run. */
	private boolean showModuleSettings() {
		try {
			Object feature = graphEditor.getFeature(Class.forName(MODULE_FEATURE));
			return (Boolean) feature.getClass().getMethod("isShowModuleSettingsEnabled").invoke(feature);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("no " + MODULE_FEATURE + " installed", ex);
		}
	}
}
