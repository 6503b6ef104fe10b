package de.teltadex.algo.clustering.generators.utils;

import de.teltadex.algo.math.RandomArray;

import java.util.Random;
import java.util.Stack;

/**
 * Can be used to calculate the 
 * partition of a random number
 * into a given number of parts.
 */
public class PartitionGenerator {

	/**
	 * Generate a partition whose parts are drawn uniformly
	 * at random from the range [min, max].
	 * @param size the number of parts
	 * @param min the minimum number of a partition
	 * @param max the maximum number of a partition
	 */
	public static int[] equiPartition(int size, 
			int min, int max){
		Random random = new Random();
		int[] part = new int[size];
		for(int i = 0; i < part.length; i++){
			// nextInt(max - min + 1) returns 0 to max - min, so adding min gives a value in [min,
			// max] inclusive; for example, min 2 and max 5 give nextInt(4) + 2, which is 2 to 5.
			// max must not be below min, or nextInt throws.
			part[i] = random.nextInt(max - min + 1) + min;
		}
		return part;
	}
	
	/**
	 * Generate a partition using Gauss' distribution with the
	 * given average and deviation.
	 * @param size the number of parts
	 * @param average the average of Gauss' distribution
	 * @param deviation the deviation of Gauss' distribution
	 */
	public static int[] gaussPartition(int size, 
			int average, int deviation){
		Random random = new Random();
		double temp = 0;
		int[] part = new int[size];
		for(int i = 0; i < part.length; i++){
			temp = random.nextGaussian();
			temp *= deviation;
			temp += average;
			// The cast truncates toward zero, and the Gaussian is unbounded, so a part can come
			// out zero or negative.
			part[i] = (int) temp;
		}
		return part;
	}
	
	/**
	 * Generate a partition using Gauss' distribution.
	 * The number of parts is chosen at random between log10(sum)
	 * and the square root of sum, the average is sum/size and the
	 * deviation an average/4th. 
	 * @param sum the sum of the numbers to be partitioned 
	 */
	public static int[] standardGaussPartition(int sum){
		Random random = new Random();
		double temp = 0;
		// Together with the next line, size lands in [floor(log10 sum), floor(sqrt sum)]. For sum
		// 100, nextInt(9) gives 0 to 8, then 2 is added, so size is 2 to 10; with size 4 the
		// average is 25 and the deviation is 6.
		int size = random.nextInt((int)(Math.floor(Math.sqrt(sum)) + 1 - Math.floor(Math.log10(sum))));
		size += (int) Math.floor(Math.log10(sum));
		int average = (int) Math.floor(sum / (double) size);
		int deviation = (int) Math.floor(average / 4d);
		// For sum below 10 the lower bound is 0, so size can be 0 and the returned array is empty.
		int[] part = new int[size];
		for(int i = 0; i < part.length; i++){
			temp = random.nextGaussian();
			temp *= deviation;
			temp += average;
			part[i] = (int) temp;
		}
		return part;
	}
	
	/**
	 * Generate a partition where each part is drawn from one of
	 * several Gauss' distributions, chosen uniformly at random.
	 * @param n the number of parts
	 * @param average the averages of Gauss' distributions
	 * @param deviation the deviations of Gauss' distributions
	 */
	public static int[] multiGaussPartition(int n, 
			int[] average, int[] deviation){
		Random random = new Random();
		double temp = 0;
		int[] part = new int[n];
		int j = 0;
		for(int i = 0; i < part.length; i++){
			temp = random.nextGaussian();
			// Each part picks its own distribution, so deviation needs at least as many entries as
			// average.
			j = random.nextInt(average.length);
			temp *= deviation[j];
			temp += average[j];
			part[i] = (int) temp;
		}
		return part;
	}

	/**
	 * Generate a partiton according to the cycle representation of
	 * permutations. I.e. we create k random permutations of size g
	 * and then create a random permutation of size r = n - k * g.
	 * 
	 * @param n the number to be partitioned
	 * @param g the size of the subpermutations
	 * @param min the minimum size of a part
	 * @return the cycle lengths, where parts smaller than min are set to 0
	 */
	public static int[] generatePermutationPartition(int n, int g, int min){
		//calculate the sizes
		int k = n / g;
		// r is n mod g; for example, n 10 and g 3 give k 3 and r 1.
		int r = n - g * k;
		//prepare the structures
		Stack<Integer> s = new Stack<Integer>();
		s.empty();
		RandomArray ra = new RandomArray();
		//calculate the cycle decompositions
		for(int i = 0; i < k; i++){
			// The cycle lengths of one permutation add up to its size, so all parts pushed
			// together add up to n.
			cycleLenghts(s, ra.nextArray(g));
		}
		//calculate the cycle decomposition of the rest
		if(r > 0)
			cycleLenghts(s, ra.nextArray(r));
		//collect and decompose partition
		int[] part = new int[s.size()];
		for(int i = 0; i < part.length; i++){
			// Popping returns the lengths in reverse push order. A part below min is set to 0 but
			// keeps its slot, so the length stays the number of cycles.
			part[i] = s.pop().intValue();
			if(part[i] < min){
				part[i] = 0;
			}
		}
		//finish up
		return part;
	}
	
	/**
	 * Calculates the cycle lengths of the cycles of a permutation
	 * given in array and puts the fragment sizes on the stack s.
	 * 
	 * @param s the stack with the fragments as integer object
	 * @param array the array with the permutation 
	 */
	private static void cycleLenghts(Stack<Integer> s, int[] array) {
		// prepare the structures
		boolean[] done = new boolean[array.length];
		// array must be a permutation of 0..length-1. Each outer pass walks one unvisited cycle,
		// and the loop stops once the cycle lengths cover every position. For [1,0,2] it pushes 2
		// for (0 1) and then 1 for (2).
		int start = 0, i = array[0], total = 0, l = 1;
		while(total < array.length){
			while(done[start]){ //find a node not yet finished
				start++;
			}
			i = array[start];
			l = 1;
			done[i] = true;
			while(i != start){ //go through one cycle
				i = array[i];
				done[i] = true;
				l++;
			}
			// The search for the next unvisited start begins again at 0 after every cycle.
			start = 0;
			s.push(l);
			total += l;
		}
	}
}
