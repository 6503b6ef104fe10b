/*
 * Callback that a dynamic graph calls after each completed time step.
 */
package de.teltadex.algo.dynclustering.graphs;

public interface DynamicGraphListener{
	
	public void onTimeStepEvent();
	
}
