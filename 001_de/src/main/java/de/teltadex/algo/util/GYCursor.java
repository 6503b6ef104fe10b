package de.teltadex.algo.util;

import y.base.YCursor;

/**
 * A typed {@link YCursor}: the current element comes back as a T.
 *
 * @param <T> The type of the elements
 */
public interface GYCursor<T> extends YCursor {

	/**
	 * Returns the element the cursor stands on.
	 */
	T active();

	/**
	 * Returns the element the cursor stands on.
	 */
	T current();
}
