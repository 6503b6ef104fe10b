/*
 * Checked exception that UnionFind.find throws for an element it does not hold.
 */
package de.teltadex.algo.generator.util;

public class ElementNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;
}
