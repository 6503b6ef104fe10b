package de.teltadex.algo.clustering.edgeweighters;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;

/**
 * Scales the Edges (which are inter or intra) by a given factor
 */
public class Scaler extends EdgeWeighter{
	
	private double scaleInterValue;
	private double scaleIntraValue;
	
	/**
	 * 
	 * @param scaleIntra factor for intra-cluster edges
	 * @param scaleInter factor for inter-cluster edges
	 */
	public Scaler(double scaleIntra, double scaleInter){
		this.scaleInterValue = scaleInter;
		this.scaleIntraValue = scaleIntra;
	}
	
	/**
	 * Makes the EdgeMap
	 */
	public EdgeMap changeEdges(Clustering cl) {
		EdgeMap em = cl.getGraph().createEdgeMap();
		double newWeight = 0;
		GraphInterpretation gi = cl.getInterpretation();
		for (EdgeCursor ec = cl.getGraph().edges(); ec.ok(); ec.next()){
			Edge e = ec.edge();
			// The two tests are separate ifs; an edge that matched neither would keep the EdgeMap
			// default value.
			if (cl.isIntraClusterEdge(e)){
				// The weight is taken from the clustering's current interpretation, so calling
				// this repeatedly compounds the scaling.
				newWeight = gi.getWeight(e) * scaleIntraValue;
				em.setDouble(e, newWeight);
			}
			if (cl.isInterClusterEdge(e)){
				newWeight = gi.getWeight(e) * scaleInterValue;
				em.setDouble(e, newWeight);
			}
		}
		
		
		return em;
	}

}
