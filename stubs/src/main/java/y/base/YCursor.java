// Stand-in for the yFiles interface y.base.YCursor (yFiles cannot be had here); written from the project's calls.
package y.base;

/** A restartable cursor over a sequence. */
public interface YCursor {
	/** Whether the cursor stands on an element. */
	boolean ok();

	/** Moves to the next element. */
	void next();

	/** Moves to the previous element. */
	void prev();

	/** Moves to the first element. */
	void toFirst();

	/** Moves to the last element. */
	void toLast();

	/** The current element. */
	Object current();

	/** The number of elements of the whole sequence. */
	int size();
}
