/*
 * Adds four elements, unions Spam with Eggs and with Ham, and prints the partition. It then calls
 * separate on BakedBeans and Spam, which were never unioned.
 */
package de.teltadex.algo.dynclustering.test;

import de.teltadex.algo.dynclustering.util.unionfind.UnionNodeForest;

public class UnionNodeForestTest {
	
	public static void main(String[] args) {
		UnionNodeForest<String> unf = new UnionNodeForest<String>();
		unf.add("Spam");
		unf.add("Eggs");
		unf.add("Ham");
		unf.add("BakedBeans");
		unf.union("Spam", "Eggs");
		unf.union("Spam", "Ham");
		System.out.println(unf.getPartition());
		unf.separate("BakedBeans", "Spam");
	}
	
}
