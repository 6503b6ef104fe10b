/*
 * Base for graphs that change step by step: subclasses apply one change per nextChange call while
 * hasNextChange is true, and call nextTimeStep when a snapshot is complete, which raises the step
 * counter and notifies the registered listeners.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.graphs.GraphInterpretation;

import java.util.LinkedList;

import y.base.Graph;

public abstract class DynamicGraph extends Graph {
	
	public enum GraphProperty{n,m,ClusterEvent};
	
	protected LinkedList<DynamicGraphListener> listeners=new LinkedList<DynamicGraphListener>();
	protected LinkedList<DynamicGraphListener> waitingListeners=new LinkedList<DynamicGraphListener>();
	protected int t;
	
	
	/*
	 * advances by one operation, triggers event if new snapshot is established
	 * returns true if time step.
	 */
	public abstract boolean nextChange();
	
	public abstract boolean hasNextChange();
	
	public int t(){
		return t;
	}
	
	public void nextTimeStep(){
		// Raised before notification, so listeners reading t() see the new step.
		t++;
		
		for (DynamicGraphListener dgListener : listeners) {
			dgListener.onTimeStepEvent();
		}
	}
	
	public void addDynamicGraphListener(DynamicGraphListener dgListener){
		listeners.add(dgListener);
	}
	
	public void removeDynamicGraphListener(DynamicGraphListener dgListener){
		listeners.remove(dgListener);
	}

	public abstract GraphInterpretation getInterpretation();
	
}
