// Stand-in for the yFiles interface y.base.GraphListener (yFiles cannot be had here); written from the project's calls.
package y.base;

/** Receives the structural changes of a graph, synchronously inside the changing call. */
public interface GraphListener {
	void onGraphEvent(GraphEvent e);
}
