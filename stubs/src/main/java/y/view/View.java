// Stand-in for the yFiles interface y.view.View (yFiles cannot be had here); written from the project's calls.
package y.view;

/** Something that shows a graph and can be told to redraw it. */
public interface View {
	void updateView();
}
