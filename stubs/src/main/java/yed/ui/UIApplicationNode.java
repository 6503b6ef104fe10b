// Stand-in for the yEd host class yed.ui.UIApplicationNode (yEd cannot be had here); written from the project's calls.
package yed.ui;

/** Root of the host's menu model; features add their menus to the menu bar node. */
public class UIApplicationNode {
	private final UIGroupNode menubar = new UIGroupNode("menubar");

	/** Returns the node whose child groups become the menus of the menu bar. */
	public UIGroupNode getMenubarNode() {
		return menubar;
	}
}
