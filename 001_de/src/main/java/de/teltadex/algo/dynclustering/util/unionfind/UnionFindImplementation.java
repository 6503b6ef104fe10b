/*
 * Storage operations that UnionFind delegates to, namely parent links, roots, the set count and
 * membership, where join links two roots and returns the representative.
 */
package de.teltadex.algo.dynclustering.util.unionfind;

import java.util.Set;

public interface UnionFindImplementation<T> {
	public void add(T anElement);

	
	public void remove(T anElement);

	boolean isRoot(T anElement);
	
	T join(T a, T b);
	
	void append(T parent, T child);

	T getParent(T x);

	void makeRoot(T anElement);

	int getSetCount();

	/**
	 * returns set of representative. Runs in O(n).
	 */
	Set<T> getRoots();

	
	boolean contains(T anElement);

	Set<T> getElements();
	
}
