/*
 * Rounds x to p decimals by scaling: 3.14159 with p=2 gives 314, then 3.14.
 */
package de.teltadex.algo.dynclustering.util;

public class Round {
	public static double round(double x, int p) {
		double f = Math.pow(10, p);
		long r = Math.round(x * f);
		return r / f;
	}
}
