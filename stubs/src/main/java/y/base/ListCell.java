// Stand-in for the yFiles class y.base.ListCell (yFiles cannot be had here); written from the project's calls.
package y.base;

/**
 * A cell of a {@link YList}: an opaque handle of one list position, valid until the owning list removes it.
 * A removed cell keeps its neighbours, so a cursor standing on it can still move on.
 */
public class ListCell {
	Object info;
	ListCell pred;
	ListCell succ;
	YList owner;

	ListCell(Object info, YList owner) {
		this.info = info;
		this.owner = owner;
	}

	boolean removed() {
		return owner == null;
	}
}
