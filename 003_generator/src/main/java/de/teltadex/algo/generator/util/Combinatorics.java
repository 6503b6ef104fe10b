/*
 * Random picks and pair enumeration over collections, plus binomial coefficients built from
 * factorials; the random methods share one Random instance.
 */
package de.teltadex.algo.generator.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

public class Combinatorics {

	Random random;

	public Combinatorics() {
		random = new Random();
	}

	public <E> E randomSample(ArrayList<E> list) throws IllegalArgumentException {
		// An empty list makes nextInt(0) throw IllegalArgumentException.
		return list.get(this.random.nextInt(list.size()));
	}
	
	
	/**	Picks a sample from list, biased towards the front of the list: the index is floor(rand^bias * size)
	 * @param list
	 * @param bias
	 * @return random pick
	 * @throws IllegalArgumentException
	 */
	public <E> E randomSampleWithBias(ArrayList<E> list, double bias) throws IllegalArgumentException {
		double rand = this.random.nextDouble();
		// rand lies in [0,1), so val stays below size for any positive bias; with bias 2, rand 0.5
		// and size 8 the index is 2. A larger bias pushes picks toward the front.
		double val = Math.pow(rand, bias) * list.size();
		int i = (int)Math.floor(val);
		return list.get(i);
	}

	public <F> ArrayList<Pair<F>> allPairs(Collection<? extends F> collection, boolean selfPair) {
		ArrayList<Pair<F>> allPairs = new ArrayList<Pair<F>>();
		Object[] array = collection.toArray();
		// With selfPair, j starts at i, so (a,a) is included: 3 elements give 6 pairs, and 3 pairs
		// without it.
		if(selfPair) {
			for(int i = 0; i < array.length; i++) {
				for(int j = i; j < array.length; j++) {
					allPairs.add(new Pair(array[i], array[j]));
				}
			}
		} else {
			for(int i = 0; i < array.length; i++) {
				for(int j = i+1; j < array.length; j++) {
					allPairs.add(new Pair(array[i], array[j]));
				}
			}
		}
		return allPairs;
	}

	public <F> ArrayList<Pair<F>> allPairs(F element, Collection<? extends F> collection, boolean selfPair) {
		ArrayList<Pair<F>> allPairs = new ArrayList<Pair<F>>();
		if(selfPair) {
			for(F e : collection) {
				allPairs.add(new Pair(element, e));
			}		
		} else {
			for(F e : collection) {
				// Exclusion compares references, so an equal but distinct object is still paired.
				if(e != element) {
					allPairs.add(new Pair(element, e));
				}
			}		
		}
		return allPairs;
	}

	public <F> Pair<F> randomPair(ArrayList<F> list) throws IllegalArgumentException {
		if(list.size() <= 1) {
			throw new IllegalArgumentException();
		}
		F x = list.get(this.random.nextInt(list.size()));
		F y = list.get(this.random.nextInt(list.size()));
		// y is redrawn until it is a different reference from x; equality by equals is not
		// checked.
		while(x == y) {
			y = list.get(this.random.nextInt(list.size()));
		}
		return new Pair<F>(x,y);
	}

	public static long binomial(long n, long k) {
		// Exact only while n! fits in a long, that is n up to 20; binomial(5,2) = 120 / (2 · 6) =
		// 10.
		return factorial(n) / (factorial(k) * factorial(n-k));
	}

	public static long factorial(long n) {
		if(n <= 1L) {
			return 1L;
		} else {
			return n * factorial(n-1L);
		}		
	}

}
