/*
 * Picks elements at random with probability proportional to their weights, using cumulative weight
 * bounds and a binary search over them.
 */
package de.teltadex.algo.generator.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Random;

public class WeightedSelector<Element> {
	ArrayList<Double> bounds;
	ArrayList<Element> elements;
	double maxB;
	Random random;
	
	public WeightedSelector(Collection<Element> collection, Map<Element,Double> map) {
		assert collection.size() > 0;
		this.bounds = new ArrayList<Double>();
		this.elements = new ArrayList<Element>();
		double b = 0d;
		for(Element e : collection) {
			this.elements.add(e);
			// Every element needs a weight in the map; bounds hold running totals, so weights 1, 3
			// and 2 give 1, 4 and 6.
			b = b + map.get(e);
			this.bounds.add(b);
		}
		this.maxB = b;
		this.random = new Random();
	}
	
	public Element select() {
		// x falls in [0, maxB); with the bounds above, x = 2.5 selects index 1, the first bound at
		// or above it.
		double x = random.nextDouble() * this.maxB;
		int index = binaryRangeSearch(x,this.bounds,0,this.bounds.size());
		return this.elements.get(index);
	}
	
	// Index of the first cumulative bound that is >= x
	public int binaryRangeSearch(double x, ArrayList<Double> array, int low, int high) {
		if(low > high) {
			return -1;
		} else { 
			int mid = (low + high)/2;
            if(array.get(mid) >= x) {
            	if(mid == 0 || array.get(mid-1) < x) {
            		return mid;
            	} else {
            		return binaryRangeSearch(x,array,low,mid-1);
            	}
            } else {
            	// When bound mid is below x but the next bound is not, the answer is mid+1.
            	if(mid == array.size()-1 || array.get(mid+1) >= x ) {
            		return mid+1;
            	} else {
            		return binaryRangeSearch(x,array,mid+1,high);
            	}
			}
		}
	}
}
