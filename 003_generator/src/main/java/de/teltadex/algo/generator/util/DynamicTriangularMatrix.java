/*
 * Symmetric matrix over keys, stored as a lower triangle in which each key owns a row index. get
 * and set put the larger index first, so (x,y) and (y,x) address the same cell. Removing a key
 * clears its cells and frees its index, and the next add takes a free index before the matrix
 * grows by a row.
 */
package de.teltadex.algo.generator.util;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicTriangularMatrix<Key,Entry> {
	ArrayList<ArrayList<Entry>> matrix;
	int dimension;
	HashMap<Key,Integer> forwardMap;
	HashMap<Integer,Key> reverseMap;
	Entry nullEntry;
	
	public DynamicTriangularMatrix(int dim, Entry nullEntry) {
		this.nullEntry = nullEntry;
		this.matrix = new ArrayList<ArrayList<Entry>>();
		// Row i holds i+1 cells, so dim 3 gives rows of 1, 2, 3 and 4 cells; row 0 never goes to a
		// key, since only indices 1..dim are registered as free.
		for(int i = 0; i <= dim; i++) {
			ArrayList<Entry> column = new ArrayList<Entry>();
			for(int j = 0; j <= i; j++) {
				column.add(this.nullEntry);
			}
			this.matrix.add(column);
		}
		this.dimension = dim;
		this.forwardMap = new HashMap<Key,Integer>();
		this.reverseMap = new HashMap<Integer,Key>();
		for(int i = 1; i <= dim; i++) {
			this.reverseMap.put(i,null);
		}
		
	}

	private int getDimension() {
		return this.dimension;
	}

	
	public Entry get (Key x, Key y){
		// Both keys must have been added; an unknown key has no index, and unboxing it fails.
		int i = this.forwardMap.get(x).intValue();
		int j = this.forwardMap.get(y).intValue();			
		try {
			if(i >= j) {
				return this.matrix.get(i).get(j);
			} else {
				return this.matrix.get(j).get(i);
			}
		} catch (IndexOutOfBoundsException ex) {
			// An index outside the stored triangle prints the trace and ends the JVM.
			ex.printStackTrace();
			System.exit(1);
			return null;
		}	
	}

	public void set (Key x, Key y, Entry e){
		assert forwardMap.containsKey(x) && forwardMap.containsKey(y);
		int i = this.forwardMap.get(x).intValue();
		int j = this.forwardMap.get(y).intValue();
		try {
			if(i >= j) {
				this.matrix.get(i).set(j, e);
			} else {
				this.matrix.get(j).set(i, e);
			}
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
			System.exit(1);
		}	

	}
	
	public void add(Key x) {
		if(this.forwardMap.containsKey(x)) {
			System.out.println("Key already exists");
			return;
		}
		// reuse a free slot if there is one
		for(int i : this.reverseMap.keySet()) {
			if(this.reverseMap.get(i) == null) {
				this.reverseMap.put(i, x);
				this.forwardMap.put(x,i);
				return;
			}
		}
		this.dimension = this.dimension + 1;
		ArrayList<Entry> newColumn = new ArrayList<Entry>();
		// The new row needs dimension+1 cells so that it reaches the diagonal at index dimension.
		for(int j = 0; j <= dimension; j++) {
			newColumn.add(nullEntry);
		}
		this.matrix.add(newColumn);
		this.forwardMap.put(x,dimension);
		this.reverseMap.put(dimension,x);
		return;
	}
	
	public void remove (Key x) {
		for(Key y : this.forwardMap.keySet()) {
			// x is still in forwardMap here, so its diagonal cell is cleared too; its index is
			// freed only afterwards.
			this.set(x, y, nullEntry);
		}			
		int i = this.forwardMap.get(x).intValue();
		this.reverseMap.put(i, null);
		this.forwardMap.remove(x);
	
	}
	
	public void resetAll() {
		for(int i = 0; i < this.matrix.size(); i ++) {
			for(int j = 0; j < this.matrix.get(i).size(); j++) {
				this.matrix.get(i).set(j, nullEntry);
			}
		}	
	}
	
	public ArrayList<Entry> getEntries() {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for(int i = 0; i < this.matrix.size(); i++) {
			entries.addAll(matrix.get(i));
		}
		return entries;
	}
	
}
