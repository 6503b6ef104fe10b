// Stand-in for the yFiles interface y.base.NodeCursor (yFiles cannot be had here); written from the project's calls.
package y.base;

/** A cursor over nodes. */
public interface NodeCursor extends YCursor {
	/** The current node. */
	Node node();

	/** Moves to the next node, wrapping around at the end. */
	void cyclicNext();

	/** Moves to the previous node, wrapping around at the beginning. */
	void cyclicPrev();
}
