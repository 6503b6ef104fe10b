/*
 * Builds lp_solve models for pair-based clustering with one 0/1 column per unordered node pair,
 * placed by getPos. makeEquivalenceClustering adds transitivity rows, where 1 means the pair
 * shares a cluster. makeMetricClustering adds triangle inequalities, where 0 means it does.
 * addObjectiveFunction then sets per-pair coefficients and the direction on a model made for the
 * same graph, and it relies on the same node count and node order.
 */
package de.teltadex.algo.clustering.linearprogram;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import y.base.Graph;
import y.base.Node;

public class LPSolveGenerator {
	
	/** returns the position where the i,j pair is represented  */
	static public int getPos(int i, int j, int n) {
		// Maps a pair i<j to a slot from 0 to n(n-1)/2-1 in row order. For n=4 it gives (0,1)->0,
		// (0,3)->2, (1,2)->3, (1,3)->4 and (2,3)->5. Other orders of i and j do not fit this
		// numbering.
		return i*n+j-(i+1)*(i+2)/2;
	}
	
	
	
	static public LpSolve makeEquivalenceClustering(Graph graph, boolean asILP) throws LpSolveException {
		int n = graph.nodeCount();
		
		int numberOfVariables = n*(n-1)/2;
		Node[] nodes = graph.getNodeArray();
		
		LpSolve myLP = LpSolve.makeLp(0, numberOfVariables);
		// lp_solve numbers columns from 1, so each row array gets an unused slot 0, which is why
		// both the length and each pair index have +1.
		double [] constraint = new double[numberOfVariables+1];
		// Each real column gets bounds 0 to 1 and, when asILP is set, integrality; slot 0 is
		// skipped.
		for (int i=0; i < constraint.length; i++) {
			constraint[i] = 0.;
			if (i>0) {
				myLP.setUpbo(i, 1.);
				myLP.setLowbo(i, 0.);
				if (asILP)
					myLP.setInt(i, true);
			}
		}
		
		// Three transitivity constraints for each triple i<j<k, with the form a+b-2c <= 1.
		for (int i=0; i < nodes.length ; i++) {
			for (int j=i+1; j < nodes.length; j++) {
				for (int k=j+1; k < nodes.length; k++) {
					int ij = getPos(i, j, n) + 1;
					int ik = getPos(i, k, n) + 1;
					int jk = getPos(j, k, n) + 1;
					constraint[ij] = 1.;
					constraint[ik] = -2.;
					constraint[jk] = 1.;
					// For ij=1, jk=1 and ik=0 the left side is 2, which breaks the bound of 1.
					// With integer columns this forces ik to 1, so two pairs in one cluster pull
					// in the third.
					myLP.addConstraint(constraint, LpSolve.LE, 1.);
					constraint[ij] = 1.;
					constraint[ik] = 1.;
					constraint[jk] = -2.;
					myLP.addConstraint(constraint, LpSolve.LE, 1.);
					constraint[ij] = -2.;
					constraint[ik] = 1.;
					constraint[jk] = 1.;
					myLP.addConstraint(constraint, LpSolve.LE, 1.);
					// Clearing the three entries returns the shared array to all zeros before the
					// next triple.
					constraint[ij] = 0.;
					constraint[ik] = 0.;
					constraint[jk] = 0.;
				}
			}
		}
		
		
		
		return myLP;
	}
	
	
	
	
	static public LpSolve makeMetricClustering(Graph graph, boolean asILP) throws LpSolveException {
		int n = graph.nodeCount();
		
		int numberOfVariables = n*(n-1)/2;
		Node[] nodes = graph.getNodeArray();
		
		LpSolve myLP = LpSolve.makeLp(0, numberOfVariables);
		double [] constraint = new double[numberOfVariables+1];
		for (int i=0; i < constraint.length; i++) {
			constraint[i] = 0.;
			if (i>0) {
				myLP.setUpbo(i, 1.);
				myLP.setLowbo(i, 0.);
				if (asILP)
					myLP.setInt(i, true);
			}
		}
		
		// Triangle inequality for each triple: a+b-c >= 0, so a distance cannot
		// exceed the sum of the other two.
		for (int i=0; i < nodes.length ; i++) {
			for (int j=i+1; j < nodes.length; j++) {
				for (int k=j+1; k < nodes.length; k++) {
					int ij = getPos(i, j, n) + 1;
					int ik = getPos(i, k, n) + 1;
					int jk = getPos(j, k, n) + 1;
					constraint[ij] = 1.;
					constraint[ik] = -1.;
					constraint[jk] = 1.;
					// This row reads ik <= ij + jk. With ij=0 and jk=0 it forces ik=0, so a
					// distance of zero carries over from pair to pair.
					myLP.addConstraint(constraint, LpSolve.GE, 0.);
					constraint[ij] = 1.;
					constraint[ik] = 1.;
					constraint[jk] = -1.;
					myLP.addConstraint(constraint, LpSolve.GE, 0.);
					constraint[ij] = -1.;
					constraint[ik] = 1.;
					constraint[jk] = 1.;
					myLP.addConstraint(constraint, LpSolve.GE, 0.);
					constraint[ij] = 0.;
					constraint[ik] = 0.;
					constraint[jk] = 0.;
				}
			}
		}
		
		
		
		return myLP;
	}
	
	
	/**
	 * ExactModularityLPSolve passes its metricModel flag as asMinimization, so distance columns
	 * are minimized and same-cluster columns are maximized.
	 */
	static public LpSolve addObjectiveFunction(LpSolve myLP, Graph graph, GraphObjectiveFunction objfct, boolean asMinimization) throws LpSolveException {

		int n = graph.nodeCount();
		
		int numberOfVariables = n*(n-1)/2;
		Node[] nodes = graph.getNodeArray();
		
		// Slot 0 stays 0 because columns are numbered from 1.
		double [] coefficients = new double[numberOfVariables+1];
		for (int i=0; i < coefficients.length; i++)
			coefficients[i] = 0.;
		
		for (int i=0; i < nodes.length ; i++) {
			for (int j=i+1; j < nodes.length; j++) {
				int ij = getPos(i, j, n) + 1;
				
				coefficients[ij] = objfct.getCoefficient(nodes[i], nodes[j]);
			}
		}
			myLP.setObjFn(coefficients);
			if (asMinimization)
				myLP.setMinim();
			else
				myLP.setMaxim();
		
		return myLP;
	}
	
}
