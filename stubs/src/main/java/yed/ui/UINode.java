// Stand-in for the common base of the yEd host's menu-model nodes (yEd cannot be had here); written from the project's calls.
package yed.ui;

/** A named node of the host's menu model. */
public abstract class UINode {
	private final String name;

	protected UINode(String name) {
		this.name = name;
	}

	/** Returns the node's name; group and action names are dotted paths. */
	public String getName() {
		return name;
	}
}
