/*
 * Adds x1 to x9 to a stack-backed backtracking union-find. It unions x2 with x1, x3 with x2 and x4
 * with x3, because only loop values 2 to 4 pass the i > 1 test. It then prints the
 * representatives, calls backtrackCompletely on x1, and prints them again for comparison.
 */
package de.teltadex.algo.dynclustering.test;

import de.teltadex.algo.dynclustering.util.unionfind.StackUnionFindBacktrack;
import de.teltadex.algo.dynclustering.util.unionfind.UnionFindBacktrack;

public class UnionFindBacktrackTest {
	
	public static void main(String[] args) {
		UnionFindBacktrack<String> ufb = new UnionFindBacktrack<String>(new StackUnionFindBacktrack<String>());
		for (int i = 1; i < 10; i++) {
			ufb.add("x" + i);
		}
		for (int i = 1; i < 5; i++) {
			if (i > 1) {
				ufb.union("x"+i, "x"+(i-1));
			}
		}
		System.out.println(ufb.getRepresentatives());
		ufb.backtrackCompletely("x1");
		System.out.println(ufb.getRepresentatives());
	}
	
}
