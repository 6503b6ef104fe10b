/*
 * Prints a progress mark every k calls to tip and a line break every l calls; k=10 and l=500 give
 * 50 marks per line.
 */
package de.teltadex.algo.generator.util;

public class ProgressPrinter {
	private int k;
	private int l;
	private String string;
	private int i;
	
	public ProgressPrinter(int k, int l, String string){
		this.k = k;
		this.l = l;
		this.string = string;
		i = 0;		
		
	}
	
	public void tip() {
		i++;
		if (i % k == 0) {
			this.print();
		}
		if (i % l == 0) {
			System.out.println();
		}
		
	}
	
	private void print() {
		System.out.print(string);
	}
}
