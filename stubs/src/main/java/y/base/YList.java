// Stand-in for the yFiles class y.base.YList (yFiles cannot be had here); written from the project's calls.
package y.base;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list made of {@link ListCell}s. Cursors over it are live: they see later changes, and the
 * element a cursor stands on may be removed, after which {@code next()} moves on to its former successor.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class YList extends AbstractCollection {
	private ListCell head;
	private ListCell tail;
	private int size;

	public YList() {
	}

	/** A list of the elements from the cursor's position on. */
	public YList(YCursor c) {
		for (; c.ok(); c.next()) {
			addLast(c.current());
		}
	}

	/** Appends o and returns its cell. */
	public ListCell addLast(Object o) {
		ListCell c = new ListCell(o, this);
		c.pred = tail;
		if (tail == null) {
			head = c;
		} else {
			tail.succ = c;
		}
		tail = c;
		size++;
		return c;
	}

	/** Inserts o at the front and returns its cell. */
	public ListCell addFirst(Object o) {
		ListCell c = new ListCell(o, this);
		c.succ = head;
		if (head == null) {
			tail = c;
		} else {
			head.pred = c;
		}
		head = c;
		size++;
		return c;
	}

	/** Inserts o at the front and returns its cell. */
	public ListCell push(Object o) {
		return addFirst(o);
	}

	@Override
	public boolean add(Object o) {
		addLast(o);
		return true;
	}

	/** The first element, or null for an empty list. */
	public Object first() {
		return head == null ? null : head.info;
	}

	/** The last element, or null for an empty list. */
	public Object last() {
		return tail == null ? null : tail.info;
	}

	/** Removes and returns the first element. */
	public Object pop() {
		if (head == null) {
			throw new NoSuchElementException("empty list");
		}
		return removeCell(head);
	}

	ListCell firstCell() {
		return head;
	}

	ListCell lastCell() {
		return tail;
	}

	/** Unlinks the cell (which must belong to this list) and returns its element. */
	public Object removeCell(ListCell c) {
		if (c.owner != this) {
			throw new IllegalArgumentException("cell is not in this list");
		}
		if (c.pred == null) {
			head = c.succ;
		} else {
			c.pred.succ = c.succ;
		}
		if (c.succ == null) {
			tail = c.pred;
		} else {
			c.succ.pred = c.pred;
		}
		// the removed cell keeps pred/succ so that a cursor standing on it can move on
		c.owner = null;
		size--;
		return c.info;
	}

	/** Removes the element the cursor (one of this list's cursors) stands on; the cursor stays usable. */
	public void removeAt(YCursor c) {
		removeCell(((ListCursor) c).cell);
	}

	/** Removes the first occurrence of o. */
	@Override
	public boolean remove(Object o) {
		for (ListCell c = head; c != null; c = c.succ) {
			if (o == null ? c.info == null : o.equals(c.info)) {
				removeCell(c);
				return true;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		for (ListCell c = head; c != null; c = c.succ) {
			c.owner = null;
		}
		head = null;
		tail = null;
		size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	/** A live cursor over the list, standing on the first element. */
	public YCursor cursor() {
		return new ListCursor(this);
	}

	/** Sorts the list in place (stably) by relinking its cells. */
	public void sort(Comparator comp) {
		ArrayList<ListCell> cells = new ArrayList<ListCell>(size);
		for (ListCell c = head; c != null; c = c.succ) {
			cells.add(c);
		}
		cells.sort((a, b) -> comp.compare(a.info, b.info));
		head = null;
		tail = null;
		for (ListCell c : cells) {
			c.pred = tail;
			c.succ = null;
			if (tail == null) {
				head = c;
			} else {
				tail.succ = c;
			}
			tail = c;
		}
	}

	@Override
	public Iterator iterator() {
		return new Iterator() {
			private ListCell next = head;
			private ListCell last;

			@Override
			public boolean hasNext() {
				while (next != null && next.removed()) {
					next = next.succ;
				}
				return next != null;
			}

			@Override
			public Object next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				last = next;
				next = next.succ;
				return last.info;
			}

			@Override
			public void remove() {
				if (last == null || last.removed()) {
					throw new IllegalStateException();
				}
				removeCell(last);
			}
		};
	}
}
