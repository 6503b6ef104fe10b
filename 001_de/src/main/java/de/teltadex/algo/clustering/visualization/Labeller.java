/*
 * Gives all nodes of each cluster with more than one member a shared text label, taken from a
 * running cluster index written as letters, a plain number or a roman numeral, and clears the
 * labels of single-member clusters. The parent visualization runs first, and any open view is
 * refreshed at the end.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;

import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;

public class Labeller extends EdgeWeightVisualizer {
	
	public enum LabelType {letters, numbers, roman};
	static String[] units =    {"","I","II","III","IV","V","VI","VII","VIII","IX"}, 
	                tens =     {"","X","XX","XXX","XL","L","LX","LXX","LXXX","XC"}, 
	                hundreds = {"","C","CC","CCC","CD","D","DC","DCC","DCCC","CM"}, 
	                thousands= {"","M","MM","MMM"};
	                /* maximum value: 3999 */
	
	public static String toRoman(int n) {
		// Each decimal digit picks an entry from its table, so 1994 gives M + CM + XC + IV =
		// MCMXCIV. A value of 0 yields an empty string.
		return thousands[n/1000] + hundreds[(n/100)%10] + tens[(n/10)%10] + units[n%10];

	}
	
	private LabelType labelType;
	
	public Labeller(LabelType labelType) {
		this.labelType = labelType;
	}
	
	/* returns strings like: "A" "B" ... "Z" "AA" ... "AZ" "BA" ... "BZ" ... "ZA" ... "ZZ" "AAA" ... */
	private String getLetter(int i) {
		String result = "";
		// prefix for all positions but the last
		if (i > 26) 
			result += getLetter((i-1)/26);
		// Works like base 26 with no zero digit: 27 gives the prefix getLetter(1) = A plus (26 %
		// 26 = 0) A, so "AA". i must be at least 1.
		char x = (char)('A' + (i-1) % 26);
		result += x;
		return result;
	}
	
	public String toString() {
		return "Node Labels - " + this.labelType;
	}
	
	public void visualize(Clustering clustering, boolean round) {
		super.visualize(clustering, round);
		
		Graph2D graph = getGraph2D(clustering);
		
		int index = 0;
		
		for (Cluster cl : clustering.getClusterArray()) {
			// Singletons don't advance index, so labels stay consecutive. Numbers start at 0,
			// while letters and roman numerals use index+1 and start at "A" and "I".
			if (cl.size() != 1) { //---------------------label ordinary clusters
				String label = "";
				switch (labelType) {
					case letters:
						label += this.getLetter(index+1);
						break;
					case numbers:
						label += index;
						break;
					case roman:
						label +=  toRoman(index + 1);
				}
				
				NodeCursor nc = cl.members();
				for (;nc.ok();nc.next()) {
					Node n = nc.node();
					graph.setLabelText(n, label);				
				}
				index++;
			}
			else  //---------------------------- label singletons
				graph.setLabelText(cl.aMember(), "");
		}
		
		if (graph.getCurrentView() != null) {
			graph.getCurrentView().updateView();
		}
	}
}
