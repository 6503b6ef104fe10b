package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;

import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;

/**
 * Class for solving partial ILPs with modularity.
 *
 */
public class PartialModularity implements PartialObjectiveFunction {
	/**
	 * the underlying graph of the clustering problem
	 */
	Graph graph;
	
	/**
	 * The current partial clustering
	 */
	Clustering clustering;
	
	/**
	 * Constructor
	 * @param graph
	 */
	public PartialModularity(Graph graph, Clustering clustering){
		super();
		this.graph = graph;
		this.clustering = clustering;
	}
	

	/**
	 * Modularity metric if both nodes belong to the pool
	 */
	public double getCoefficient(Node u, Node v) {
		// Computes A(u,v) - deg(u)deg(v)/(2m). For example degrees 2 and 3 with m = 6 give -0.5,
		// or 0.5 when adjacent. The product is taken as int before dividing by a double, so no
		// integer truncation occurs; m = 0 gives infinity or NaN.
		double coefficient = -u.degree() * v.degree() / (2.*graph.edgeCount());
		// Only the existence of an edge counts, so parallel edges still add 1.
		if (u.getEdge(v) != null)
			coefficient += 1.;
		return coefficient;
	}

	/**
	 * Modularity metric if u belongs to the pool and w to C
	 */
	public double getCoefficient(Node u, Cluster c) {
		// The sum of the pairwise node coefficients over all members of c; an empty cluster gives
		// 0.
		double coefficient = 0.;
		NodeCursor nc = c.members();
		while(nc.ok()){
			Node w = nc.node();
			double part = -u.degree() * w.degree() / (2.*graph.edgeCount());
			if (u.getEdge(w) != null)
				part += 1;
			coefficient += part;
			nc.next();
		}
		return coefficient;
	}

	/**
	 * Modularity metric if c is merged into d.
	 */
	public double getCoefficient(Cluster c1, Cluster c2) {
		// Sums the pairwise terms over every pair across c1 and c2, |c1|*|c2| terms; the cursor is
		// renewed for each u.
		double coefficient = 0.;
		NodeCursor nc1 = c1.members();
		NodeCursor nc2;
		while (nc1.ok()){
			Node u = nc1.node();
			nc2 = c2.members();
			while (nc2.ok()){
				Node w = nc2.node();
				double part = -u.degree() * w.degree() / (2.*graph.edgeCount());
				if (u.getEdge(w) != null)
					part += 1;
				coefficient += part;
				nc2.next();
			}
			nc1.next();
		}
		return coefficient;
	}
	
}
