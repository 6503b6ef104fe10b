package de.teltadex.algo.dynclustering.util.unionfind;

import java.util.Set;

/**
 * An implementation of a Union-Find data structure, also known as disjoint set data
 * structure. It can be used to maintain a partition of a set.
 * An application can be incremental connected components by adding nodes and edges over time.
 * 
 * allows union, find, make_set and has_set
 */
public class UnionFind<T> implements UnionFindInterface<T> {
	
	protected UnionFindImplementation<T> imp;
	protected boolean pathCompression;
	
	public UnionFind(UnionFindImplementation<T> imp, boolean pathCompression) {
		this.imp = imp;
		this.pathCompression = pathCompression;
	}
	
	
	
	public void add(T anElement){
		imp.add(anElement);
	}
	
	/**
	 * must not destroy set structure
	 */
	public void remove(T anElement) {
		imp.remove(anElement);
	}

	
	/**
	 * returns representative of the united set
	 */
	public T union(T anElement, T anotherElement){
		T firstRoot = find(anElement);
		// find only returns null if getParent returns null, so an unknown element usually fails
		// earlier, inside isRoot.
		if (firstRoot == null) {
			throw new IllegalArgumentException("element not found: "+anElement);
		}
		T secondRoot = find(anotherElement);
		if (secondRoot == null) {
			throw new IllegalArgumentException("element not found: "+anotherElement);
		}
		// The first root always becomes the representative, and no rank or size is taken into
		// account.
		return imp.join(firstRoot, secondRoot);
	}

	
	/**
	 * returns the representative of the equivalence class to which anElement belongs
	 */
	public T find(T anElement) {
			T e = anElement;
			// Walks parent links up to the root; nothing here shortens the path, whatever the
			// pathCompression flag says.
			while (!imp.isRoot(e)) {
				e = imp.getParent(e);
			}
			return e;
	}

	
	public int getSetCount() {
		return imp.getSetCount();
	}
	
	
	public Set<T> getRepresentatives() {
		return imp.getRoots();
	}

	
	
	public boolean isRepresentative(T anElement) {
		return imp.isRoot(anElement);
	}
	
	
	/**
	 * returns true if anElement is covered
	 */
	public boolean contains(T anElement) {
		return imp.contains(anElement);
	}
	
	
	/**
	 * returns all elements that are represented
	 */
	public Set<T> getElements() {
		return imp.getElements();
	}

}
