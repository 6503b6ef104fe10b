package de.teltadex.algo.util.datastructures;

/**
 * An ordered triple of three values of possibly different types, e.g. to return three values at once.
 */
public class Triple<A, B, C> {

	private A first;
	private B second;
	private C third;

	/**
	 * Values may be null. Without equals or hashCode, triples compare by identity only.
	 */
	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}
}
