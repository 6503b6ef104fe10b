/*
 * Holds a single mutable static int, n, shared across the program.
 */
package de.teltadex.algo.dynclustering.eval;

public class GlobalVars {

	public static int n;

}
