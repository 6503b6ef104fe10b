package de.teltadex.algo.dynclustering.test;

import java.util.HashMap;

/**
 * Fills a hash map with 10^n entries and prints the maximum memory.
 */
public class MemoryLeak {
	
	public static void main(String[] args) {
		HashMap<Integer, Integer> m = new HashMap<Integer, Integer>();
		// args[0] gives the exponent, for example 6 for 1,000,000 entries; an empty args array
		// throws.
		int max = (int) Math.pow(10, Integer.parseInt(args[0]));
		for (int i = 0; i < max; i++) {
			m.put(i, i);
			// Prints progress every 1000 entries.
			if (i % 1000 == 0) {
				System.out.println(i);
			}
		}
		System.out.println("done");
		System.out.println("max memory: " + Runtime.getRuntime().maxMemory());
	}
	
}
