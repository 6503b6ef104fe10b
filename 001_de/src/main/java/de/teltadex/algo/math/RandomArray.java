package de.teltadex.algo.math;

import java.util.Random;

/**
 * Produces random permutations of the indices 0..n-1, e.g. as a random visiting order.
 */
public class RandomArray {

	private Random random;

	public RandomArray() {
		random = new Random();
	}

	/**
	 * Returns a uniformly random permutation of 0..n-1 (Fisher-Yates shuffle).
	 * @param n the length of the array
	 * @return an array holding each of 0..n-1 exactly once
	 */
	public int[] nextArray(int n) {
		int[] array = new int[n];
		for (int i = 0; i < n; i++) {
			array[i] = i;
		}
		// Swapping with j in 0..i gives every permutation equal chance; n of 0 or 1 returns the
		// identity.
		for (int i = n - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int tmp = array[i];
			array[i] = array[j];
			array[j] = tmp;
		}
		return array;
	}
}
