// Stand-in for the yFiles class y.view.ViewMode (yFiles cannot be had here); written from the project's calls.
package y.view;

import java.awt.event.MouseAdapter;

/** A mouse handler for a {@link Graph2DView}; the view installs it with {@link Graph2DView#addViewMode}. */
public class ViewMode extends MouseAdapter {
	protected Graph2DView view;

	void setView(Graph2DView view) {
		this.view = view;
	}
}
