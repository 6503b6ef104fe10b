/*
 * Union-find contract plus backtrack, which undoes a union in the element's set.
 */
package de.teltadex.algo.dynclustering.util.unionfind;

public interface UnionFindBacktrackInterface<T>  extends UnionFindInterface<T> {

	T backtrack(T anElement);

}
