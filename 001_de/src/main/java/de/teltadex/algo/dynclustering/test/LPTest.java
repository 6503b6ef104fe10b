package de.teltadex.algo.dynclustering.test;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

public class LPTest {
	
	public static void main(String[] args) {
		try {
			/*
			 * setup
			 */
			LpSolve lps = LpSolve.makeLp(0, 2);
			// lower bound of x1 is 1.0
			lps.setLowbo(1, 1.0);
			// x1 is integer
			lps.setInt(1, true);
			// upper bound of x2 is 2.5
			lps.setUpbo(2, 2.5);
			// goal is to maximize
			lps.setMaxim();
			// objective function is (0, -1, 2), i.e., -x1 + 2 * x2
			double[] objFn = {0, -1, 2}; 
			lps.setObjFn(objFn);
			// x1 >= x2, i.e.,  x1 - x2 >= 0 
			double[] constraint = {0, 1, -1};
			lps.addConstraint(constraint, LpSolve.GE, 0);
			/*
			 * output
			 */
			lps.setVerbose(LpSolve.NORMAL);
			// Only OPTIMAL prints the variables; any other status is printed as an error code.
			int status = lps.solve();
			/*
			 * solution
			 */
			if(status == LpSolve.OPTIMAL) {
				// The array is cloned, so the printed values are a copy of the solver's buffer.
				double[] result = lps.getPtrVariables().clone();
				System.out.print("SOLUTION: ");
				for (int i = 0; i < result.length; i++) {
					System.out.print("x_" + (i+1) + "=" + result[i] + "\t");
				}
				System.out.println();
			} else {
				System.out.println("LP ERRORCODE " + status);
			}
		} catch (LpSolveException e) {
			e.printStackTrace();
		}
	}
	
}
