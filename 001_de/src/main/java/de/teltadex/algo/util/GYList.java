package de.teltadex.algo.util;

import y.base.YCursor;
import y.base.YList;

/**
 * A {@link YList} whose elements can be read typed through {@link #elements()}. The list itself stays raw,
 * so it may hold other objects than T (e.g. weak references to T).
 *
 * @param <T> The type of the elements read through {@link #elements()}
 */
public class GYList<T> extends YList {

	public GYList() {
	}

	/**
	 * Creates a list of the elements of the given cursor, from its position on.
	 */
	public GYList(YCursor c) {
		super(c);
	}

	/**
	 * Returns a typed cursor over the elements of this list.
	 */
	public GYCursor<T> elements() {
		// Each read casts to T without a check, so an element of another type fails only where the
		// caller uses it as a T.
		return new TypedCursor<T>(cursor());
	}

	/**
	 * Removes the first element and returns it.
	 */
	@SuppressWarnings("unchecked")
	public T popElement() {
		return (T) pop();
	}

	/**
	 * A GYCursor that forwards to a cursor of the list.
	 */
	private static class TypedCursor<T> implements GYCursor<T> {

		private final YCursor c;

		TypedCursor(YCursor c) {
			this.c = c;
		}

		@SuppressWarnings("unchecked")
		public T active() {
			// Unchecked cast: a list holding other objects than T, such as weak references, yields
			// them here under the type T.
			return (T) c.current();
		}

		public T current() {
			return active();
		}

		public boolean ok() {
			return c.ok();
		}

		public void next() {
			c.next();
		}

		public void prev() {
			c.prev();
		}

		public void toFirst() {
			c.toFirst();
		}

		public void toLast() {
			c.toLast();
		}

		public int size() {
			return c.size();
		}
	}
}
