// Stand-in for the yFiles interface y.base.EdgeCursor (yFiles cannot be had here); written from the project's calls.
package y.base;

/** A cursor over edges. */
public interface EdgeCursor extends YCursor {
	/** The current edge. */
	Edge edge();

	/** Moves to the next edge, wrapping around at the end. */
	void cyclicNext();

	/** Moves to the previous edge, wrapping around at the beginning. */
	void cyclicPrev();
}
