package de.teltadex.algo.dynclustering.util.unionfind;

/**
 * An implementation of a Union-Find data structure, also known as disjoint set data
 * structure. It can be used to maintain a partition on a dynamic set.
 * Applications can be incremental connected components by adding nodes and edges over time.
 * 
 * allows union, find, make_set
 */
public interface UnionFindInterface<T> {
	
	/**
	 * returns the representative of the equivalence class to which anElement belongs
	 */
	T find(T anElement);
	
	
	
	/**
	 * calculates and returns the resulting representative.
	 * Note that either one of the two could and possibly should become the 
	 * representative (due to amortized runtime).
	 */
	T union(T anElement, T anotherElement);

	

}
