/*
 * Runs an lp_solve clustering model from start to finish. A subclass builds the model from the
 * clustering's graph and interpretation, the base class solves it and gives a copy of the column
 * values to the subclass, which turns them into a clustering. Once the model exists it is deleted
 * in a finally block, and any LpSolveException is logged and leaves the clustering as singletons.
 */
package de.teltadex.algo.clustering.linearprogram;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.graphs.GraphInterpretation;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import org.apache.log4j.Logger;

import y.base.Graph;

public abstract class LPSolveAlgorithm implements Algorithm {
	/** Our logger */
	public static Logger logger = Logger.getLogger(LPSolveAlgorithm.class);

	public void run(Clustering clustering) {
		Graph myGraph = clustering.getGraph();
		GraphInterpretation myGraphInt =  clustering.getInterpretation();
		try {
			LpSolve myLP = createLP(myGraph, myGraphInt);
			try {
				myLP.solve();
				// The subclass receives a cloned array, so it holds its own copy of the values and
				// not the array the solver returned.
				run(clustering, myLP.getPtrVariables().clone());
			} finally {
				// Runs even when solving or reading the results throws, so the native model is
				// released in every case.
				myLP.deleteLp();
			}
		} 
		catch (LpSolveException e) {
			StringBuffer cache = new StringBuffer();
			cache.append("could not process (I)LP: "+e.toString());
			for (StackTraceElement ste : e.getStackTrace()) 
				cache.append(ste.toString());
			logger.warn(cache.toString());
			// Resetting to singletons leaves a usable clustering when the model could not be built
			// or solved.
			clustering.resetSingletons();
		}	 
	}
	
	
	/** 
	 * create a LPSolve object that represents the graph by a LPSolve problem. 
	 */
	protected abstract LpSolve createLP(Graph graph, GraphInterpretation graphInt) throws LpSolveException;
	
	/**
	 * bring the solution of the LP obtained from LPSolve to a clustering
	 */
	protected abstract void run(Clustering clustering, double[] solution);
}
