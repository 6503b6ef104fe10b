package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.WeightedGraph;

import y.base.Node;
import y.base.NodeCursor;

/**
 * Class for solving partial ILPs with weighted modularity.
 * 
 *
 */
public class PartialWeightedModularity implements PartialObjectiveFunction {

	/**
	 * associated weighted graph
	 */
	WeightedGraph wGraph;
	
	/**
	 * The current partial clustering
	 */
	Clustering clustering;
	
	/**
	 * Constructor 
	 * @param wGraph	the associated weighted graph
	 */
	public PartialWeightedModularity(WeightedGraph wGraph, Clustering clustering) {
		super();
		this.wGraph = wGraph;
		this.clustering = clustering;
	}
	
	/**
	 * Weighted Modularity value if u belongs to the pool and w to C
	 */
	public double getCoefficient(Node u, Cluster c) {
		double coefficient = 0.;
		NodeCursor nc = c.members();
		while(nc.ok()){
			Node w = nc.node();
			// The weighted form A(u,w) - d(u)d(w)/(2W) with W the edge weight sum; W = 0 gives
			// infinity or NaN.
			double part = -wGraph.getDegree(u) * wGraph.getDegree(w) / (2.*wGraph.getEdgeWeightSum());
			part += wGraph.getAdjacency(u, w);
			coefficient += part;
			nc.next();
		}
		return coefficient;
	}
	
	/**
	 * Weighted modularity value if both nodes belong to the pool
	 */
	public double getCoefficient(Node u, Node v) {
		double coefficient = -wGraph.getDegree(u) * wGraph.getDegree(v) / (2.*wGraph.getEdgeWeightSum());
		coefficient += wGraph.getAdjacency(u, v);
		return coefficient;
	}

	/**
	 * Weighted Modularity value if c is merged into d
	 */
	public double getCoefficient(Cluster c1, Cluster c2) {
		// Sums over all cross pairs of c1 and c2; the inner cursor is renewed for each u.
		double coefficient = 0.;
		NodeCursor nc1 = c1.members();
		NodeCursor nc2;
		while (nc1.ok()){
			Node u = nc1.node();
			nc2 = c2.members();
			while (nc2.ok()){
				Node w = nc2.node();
				double part = -wGraph.getDegree(u) * wGraph.getDegree(w) / (2.*wGraph.getEdgeWeightSum());
				part += wGraph.getAdjacency(u, w);
				coefficient += part;
				nc2.next();
			}
			nc1.next();
		}
		return coefficient;
	}

}
