package de.teltadex.algo.graphs;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;

/** simple abstract class for undirected graph representations */
public abstract class UndirectedGraph extends GraphInterpretation {
   /**
    * constructor for sub classes
    * @param aGraph the graph to be interpreted
    */
   public UndirectedGraph(Graph aGraph) { 
      super(aGraph);
   }

   /**
    * returns if the interpretation is directed
    * @return false
    */
   public final boolean isDirected() {
      return false;
   }
   
   /**
    * get the degree of node n. equals getInDegree(n) in undirected Graphs,
    * for self loops counts double in directed graphs
    * @param n the node whose degree is computed
    * @return the degree of node n
    */
   public double getDegree(Node n) {
      // Walks out and in edges separately so each incident edge is visited once per direction.
      double result= 0.0;
      
      EdgeCursor ec= n.outEdges();
      while (ec.ok()) {
         // Adds the adjacency of the edge's endpoints, not 1, so only the first of several
         // parallel edges contributes, as the adjacency already holds the full multiplicity.
         if (isFirstEdgeTo(n, ec.edge())) {
            result+= getAdjacency(ec.edge().source(), ec.edge().target());
         }
         ec.next();
      }
      
      EdgeCursor ec1= n.inEdges();
      while (ec1.ok()) {
	 Edge edge= ec1.edge();
	 // A loop is both an out and an in edge; skipping it here stops it being counted a second
	 // time.
	 if (edge.source() != edge.target() && isFirstEdgeTo(n, edge)) {
            result+= getAdjacency(ec1.edge().source(), ec1.edge().target());
         }
         ec1.next();
      }
      return result;
   }

   /** returns true if e is the first edge at n that leads to the opposite node of e */
   private static boolean isFirstEdgeTo(Node n, Edge e) {
      Node other= e.opposite(n);
      for (EdgeCursor c= n.edges(); c.ok(); c.next()) {
         if (c.edge().opposite(n) == other) {
            return c.edge() == e;
         }
      }
      return true;
   }
   
   /**
    * get the OutDegree of a node
    * @param n the node whose OutDegree is returned
    * @return the OutDegree of n
    */
   public final double getOutDegree(Node n) {
      // Undirected: in, out and total degree are the same value.
      return getDegree(n);
   }
   
   /**
    * get the InDegree of a node
    * @param n the node whose InDegree is returned
    * @return the InDegree of n
    */
   public final double getInDegree(Node n) {
      return getDegree(n);
   }
}
