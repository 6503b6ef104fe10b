/*
 * An ArrayList with a size cap, compared and hashed as an unordered collection, so two
 * combinations match whatever the order of their elements.
 */
package de.teltadex.algo.generator.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class Combination<E> extends ArrayList<E>{
	int capacity;
	boolean complete;
	
		
	/**
	 * Capacity stays 0 here and in the collection constructor, so add keeps nothing until resize
	 * sets a cap.
	 */
	public Combination() {
		super();
	}
	
	public Combination(int initialCapacity) {
		super(initialCapacity);
		capacity = initialCapacity;
	}
	
	public Combination(Collection<? extends E> collection) {
		super(collection);
	}
	
	public void resize(int size) {
		this.ensureCapacity(size);
		this.capacity = size;
	}
	
	@Override
	public boolean add(E object) {
		// Elements past the cap are not stored, yet true is returned either way.
		if(this.size() + 1 <= capacity) {
			super.add(object);
		}		
		return true;
	}
	
	public boolean isValid() {
		boolean valid;
		if(this.size() == capacity) {
			valid = true;
		} else  {
			valid = false;
		}
		return valid;
	}
	
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof Combination)) {
			return false;
		}
		Combination<?> other_comb = (Combination<?>) other;
		// Order is ignored: [1,1,2] and [1,2,2] have the same size and each contains the other, so
		// they count as equal.
		boolean equal = 
				   this.size() == other_comb.size()
				&& this.containsAll(other_comb)
				&& other_comb.containsAll(this);
		return equal;
	}
	
	@Override
	public int hashCode() {
		// Hashing only the distinct elements keeps the hash independent of order, matching equals;
		// both examples above hash as the set {1,2}.
		return new HashSet<E>(this).hashCode();
	}
	
	@Override
	public String toString(){
		String string = "(";
		for(E e : this) {
			string = string.concat(e.toString());
			string = string.concat(",");
		}
		string = string.concat(")");
		return string;
	}
		
}
