// Stand-in for the yEd host class yed.ui.UIActionNode (yEd cannot be had here); written from the project's calls.
package yed.ui;

import javax.swing.Action;

/** A menu-model node holding an action; the host shows it as a menu item. */
public class UIActionNode extends UINode {
	private final Action action;

	public UIActionNode(Action action) {
		super((String) action.getValue(Action.NAME));
		this.action = action;
	}

	public Action getAction() {
		return action;
	}
}
