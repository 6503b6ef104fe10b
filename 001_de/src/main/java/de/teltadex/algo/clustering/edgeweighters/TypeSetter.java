package de.teltadex.algo.clustering.edgeweighters;

import de.teltadex.algo.clustering.Clustering;

import java.util.Random;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;

/**
 * Takes two intervals and sets the edges which are intra to random values in the first interval
 * and the edges which are inter (cut by the clustering) to random values in the second interval
 */
public class TypeSetter extends EdgeWeighter{
	
	private double intraMinValue;
	private double intraMaxValue;
	private double interMinValue;
	private double interMaxValue;
	
	/**
	 * The Random instance is unseeded, so the weights differ between runs.
	 */
	private Random ran = new Random();
	
	/**
	 * Constructs an object which makes the EdgeMap.
	 * The edges which are intra will get random values [intraMin, intraMax),
	 * the edges which are inter (cut by the clustering) will get random values [interMin, interMax)
	 * @param intraMin
	 * @param intraMax
	 * @param interMin
	 * @param interMax
	 */
	public TypeSetter(double intraMin, double intraMax, double interMin, double interMax){
		this.interMaxValue = interMax;
		this.interMinValue = interMin;
		// A reversed interval collapses to its minimum, so every such edge gets exactly interMin.
		if (interMax < interMin)
			interMaxValue = interMin;
		this.intraMaxValue = intraMax;
		this.intraMinValue = intraMin;
		if (intraMax < intraMin)
			intraMaxValue = intraMin;
	}
	
	/**
	 * Makes the EdgeMap
	 */
	public EdgeMap changeEdges(Clustering cl) {
		EdgeMap em = cl.getGraph().createEdgeMap();
		double newWeight = 0;
		for (EdgeCursor ec = cl.getGraph().edges(); ec.ok(); ec.next()){
			Edge e = ec.edge();
			if (cl.isIntraClusterEdge(e)){
				// nextDouble() lies in [0,1), so e.g. interval [2,5) maps 0.5 to 3.5; the upper
				// bound is never reached.
				newWeight = ran.nextDouble() * (intraMaxValue - intraMinValue) + intraMinValue;
				em.setDouble(e, newWeight);
			}
			if (cl.isInterClusterEdge(e)){
				newWeight = ran.nextDouble() * (interMaxValue - interMinValue) + interMinValue;
				em.setDouble(e, newWeight);
			}
		}
		
		
		return em;
	}

}
