// Stand-in for the yEd host class yed.ui.UIGroupNode (yEd cannot be had here); written from the project's calls.
package yed.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A group of menu-model nodes; the host shows it as a menu. */
public class UIGroupNode extends UINode {
	private final List<UINode> children = new ArrayList<>();

	public UIGroupNode(String name) {
		super(name);
	}

	/** Appends a child node (a sub-group or an action). */
	public void addNode(UINode node) {
		children.add(node);
	}

	/** Returns the children in insertion order. */
	public List<UINode> getNodes() {
		return Collections.unmodifiableList(children);
	}
}
