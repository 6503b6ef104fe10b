package de.teltadex.algo.clustering.edgeweighters;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.generators.EmbeddedClusteredGraph;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.geom.YPoint;
import y.view.Graph2D;

/**
 * Edge weighter, which takes factor/D, where D is the distance between the adjacent nodes of an edge
 */

public class DistanceWeighter extends EdgeWeighter{
	private double factor;
	
	/**
	 * Constructor which sets the multiplicative strecth factor
	 * @param strechFactor, set to 1.0 if uncertain
	 */
	public DistanceWeighter(double strechFactor){
		this.factor = strechFactor;
	}

	/**
	 * Edgeweight = factor / (Distance between the adjacent nodes)
	 */
	public EdgeMap changeEdges(Clustering cl) {
		EdgeMap em = cl.getGraph().createEdgeMap();
		// The node positions come from the Graph2D view when the graph has one; otherwise from an
		// EmbeddedClusteredGraph.
		if (cl.getGraph() instanceof Graph2D){
			Graph2D g = (Graph2D)cl.getGraph();
			double newWeight = 0;
			for (EdgeCursor ec = g.edges();ec.ok(); ec.next()){
				Edge e = ec.edge();
				// Two nodes at the same point give distance 0, so the weight is Infinity for a
				// positive factor and NaN for factor 0.
				newWeight = factor / YPoint.distance(g.getCenter(e.source()), g.getCenter(e.target()));
				em.setDouble(e, newWeight);				
			}
			return em;
		}
		else if ((Object) cl instanceof EmbeddedClusteredGraph){
			EmbeddedClusteredGraph cg = (EmbeddedClusteredGraph) (Object) cl;
			double newWeight = 0;
			for (EdgeCursor ec = cg.getGraph().edges(); ec.ok(); ec.next()){
				Edge e = ec.edge();
				newWeight = factor / YPoint.distance(cg.getPositionAsPoint(e.source()), cg.getPositionAsPoint(e.target()));
				em.setDouble(e, newWeight);
			}
			return em;
		}
		else 
			throw new RuntimeException("no embedding found!");
	}

}
