// Stand-in for the yEd host class yed.AbstractApplicationFeature (yEd cannot be had here); written from the project's calls.
package yed;

import yed.ui.UIApplicationNode;

/**
 * A feature of the graph editor. The host calls {@link #installFeature()} on every registered feature, then
 * {@link #installActions(UIApplicationNode)} with the menu model.
 */
public abstract class AbstractApplicationFeature {

	/** Sets the feature up; this base does nothing. */
	public void installFeature() {
	}

	/** Adds the feature's actions to the menu model; this base adds none. */
	public void installActions(UIApplicationNode uiNode) {
	}

	/** Registers the resources of the feature's class with the editor's resource manager. */
	protected void installActionResources() {
		getGraphEditor().getResourceManager().addResource(getClass().getName());
	}

	/** Returns the graph editor the feature belongs to. */
	protected GraphEditorApplication getGraphEditor() {
		return GraphEditorApplication.getInstance();
	}
}
