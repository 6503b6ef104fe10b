/*
 * Hooks that UnionFindBacktrack calls to split sets and test singletons.
 */
package de.teltadex.algo.dynclustering.util.unionfind;

public interface UnionFindBacktrackImplementation<T> extends
		UnionFindImplementation<T> {

	T split(T anElement);
	
	boolean isSingleton(T anElement);
}
