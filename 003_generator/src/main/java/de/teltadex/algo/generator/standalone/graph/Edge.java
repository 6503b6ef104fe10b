package de.teltadex.algo.generator.standalone.graph;

/**
 * An Edge is a connection between two selected Nodes u and v.
 * Data contained in a Edge are:
 * - Node u;
 * - Node v;
 * - double weight;
 */
public class Edge {

	/*
	 * data fields
	 */
	public Node u;
	public Node v;
	public double weight;
	
	/**
	 * Constructs a new edge with given source node and target node and weight 0.
	 * @param u source node
	 * @param v target node
	 */
	@Deprecated
	public Edge(Node u, Node v) {
		this.u = u;
		this.v = v;
		this.weight = 0.0;
	}
	
	
	public Edge(Node u, Node v, double weight) {
		this.u = u;
		this.v = v;
		this.weight = weight;		
	}
	
	/**
	 * Compares two edges by reference equality of their end nodes, in either direction.
	 * @param e Edge
	 * @return true iff e connects the same node objects as this edge, false otherwise.
	 */
	public boolean equals(Edge e) {
		// Endpoints are compared by reference, not by Node.equals, so two Node objects with the
		// same id do not match here.
		if( (u == e.u) && (v == e.v) ) return true;
		// Reversed endpoints also match, so edges are treated as undirected.
		if( (v == e.u) && (u == e.v) ) return true;
		return false;
	}
	
	/**
	 * @return a String representing this edge as three-element-tupel
	 * 			(source node, target node, weight). 
	 * 			(uses toString()-Methods of Nodes u and v)
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(u).append(",");
		sb.append(v).append(",");
		sb.append(weight).append(")");
		return sb.toString();
	}
}
