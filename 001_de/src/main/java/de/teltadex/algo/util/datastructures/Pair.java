package de.teltadex.algo.util.datastructures;

/**
 * An ordered pair of two values of possibly different types, e.g. to return two values at once.
 * Unlike the generator's Pair, (a,b) and (b,a) are different pairs.
 */
public class Pair<A, B> {

	private A first;
	private B second;

	/**
	 * Nothing is checked, so either value may be null. There is no equals or hashCode, so two
	 * pairs with the same values are different keys in a hash map.
	 */
	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
