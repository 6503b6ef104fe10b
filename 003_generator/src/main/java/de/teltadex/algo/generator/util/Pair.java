/*
 * Unordered pair of two elements: (a,b) equals (b,a), and the hash, a product of the two hashes,
 * is symmetric to match.
 */
package de.teltadex.algo.generator.util;

public class Pair<Element>{
	public final Element x;
	public final Element y;
	
	public Pair(Element x, Element y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof Pair<?>)) {
			return false;
		}
		// Both orders are tried; the components must be non-null, since equals is called on them.
		Pair<Element> otherPair = (Pair<Element> ) other;
		if((otherPair.x.equals(this.x) && otherPair.y.equals(this.y))
		|| (otherPair.x.equals(this.y) && otherPair.y.equals(this.x))) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString(){
		return "("+x.toString()+","+y.toString()+")";
	}
	
	@Override
	public int hashCode() {
		return this.x.hashCode() * this.y.hashCode();
	}
}
