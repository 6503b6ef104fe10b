/*
 * Keeps a disjoint-set forest as a map from each element to its parent, where a root maps to
 * itself, plus a running count of sets. UnionFind walks getParent until isRoot holds to find a
 * representative, and join hangs the second root under the first, which stays representative.
 */
package de.teltadex.algo.dynclustering.util.unionfind;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 *@see de.teltadex.algo.dynclustering.util.unionfind.StackUnionFindBacktrack for a related class providing backtracking and splitting.
 */
public class HashUnionFind<T>  implements UnionFindImplementation<T> {
	// Helper methods for instantiating.
	public static <T> UnionFind<T> getInstance(boolean pathCompression) {
		return new UnionFind<T>(new HashUnionFind<T>(), pathCompression);
	}
	
	
	protected int setCount;
	
	protected Map<T, T> parentMap = new HashMap<T, T>();
	
	public HashUnionFind() {
		this.setCount = 0;
	}
	
	public T join(T x, T y) {
		append(x, y);
		// Expects two different roots, because the count drops by one on every call whatever the
		// arguments are.
		setCount--;
		return x;
	}
	
	public void append(T parent, T child) {
		parentMap.put(child, parent);
	}
	
	public T getParent(T x) {
		return parentMap.get(x);
	}

	
	
	public boolean isRoot(T anElement) {
		// An element missing from the map makes get return null, so this throws
		// NullPointerException.
		return parentMap.get(anElement).equals(anElement);
	}


	public void add(T x) {
		makeRoot(x);
	}
	
	public void makeRoot(T anElement) {
		parentMap.put(anElement, anElement);
		// Adding an element already present still raises the count.
		setCount++;
	}

	public int getSetCount() {
		return setCount;
	}

	/**
	 * returns set of representative. Runs in O(n).
	 */
	public Set<T> getRoots() {
		Set<T> representatives = new HashSet<T>();
		for (T element : parentMap.keySet()) {
			if (isRoot(element)) {
				representatives.add(element);
			}
		}
		return representatives;
	}



	public boolean contains(T anElement) {
		return parentMap.containsKey(anElement);
	}


	public Set<T> getElements() {
		// Returns the map's live key view, so later changes show through it.
		return parentMap.keySet();
	}
	
	
	
	public void remove(T anElement) {
		Set<T> backtrackParentsSet = new HashSet<T>();
		// TODO: implement...
		for (T x : parentMap.keySet()) {
			
		}
	}


}
