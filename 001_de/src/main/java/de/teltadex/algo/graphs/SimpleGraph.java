package de.teltadex.algo.graphs;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;

/** simple class for unweighted graph representations */
public class SimpleGraph extends UndirectedGraph {
   /**
    * constructor
    * @param aGraph the graph to be interpreted
    */
   public SimpleGraph(Graph aGraph) {
     super(aGraph);
  }
  
   /**
    * get the weight of an edge
    * @param anEdge the edge whose weight is queried
    * @return the weight of the query
    */
   public double getWeight(Edge anEdge) {
      // A null edge counts as absent (0.0), so callers may pass a lookup that found no edge.
      return anEdge != null ? 1.0 : 0.0;
   }
   
   /**
    * creates a new weight interpretation based on this weight interpretation
    * if a weight for an edge is changed in the returned graph, then the weight
    * is per default not changed in the weight graph where it is called
    * @param subgraph the graph that is a new interpretation according to this.graph
    * @param map an EdgeMap that maps each edge in subgraph to his corresponding
    *            edge in this.graph
    * @return a new weight interpretation based on this weight interpretation
    */
   public GraphInterpretation getPartialInterpretation(Graph subgraph, EdgeMap map) {
      // The edge map is not needed because every edge weighs 1.0 in the subgraph too.
      return new SimpleGraph(subgraph);
   }
   
   /**
    * get the number of edges between v1 and v2; self loops are counted once
    * @param v1 the source node
    * @param v2 the target node
    * @return the number of edges between v1 and v2
    */
   public double getAdjacency(Node v1, Node v2) {
      double result= 0.0;
      EdgeCursor ec= v1.edges();
      while (ec.ok()) {
         Edge anEdge= ec.edge();
	 // Compares against every incident edge, so parallel edges each add 1 regardless of direction.
	 if (anEdge.opposite(v1) == v2) {
            result+= 1.0;
         }
         ec.next();
      }
      // A self loop is seen twice in v1.edges() (as out and in edge), so halving counts it once:
      // two loops give 4 hits, result 2.
      if (v1 == v2) { result/= 2.0; }
      return result;
   }
   
   /**
    * returns if the interpretation is weighted
    * @return true if the interpretation is weighted, false otherwise
    */
   public boolean isWeighted() {
      return false;
   }
   
   /**
    * get the degree of node n. equals getInDegree(n) in undirected Graphs,
    * for self loops counts double in directed graphs
    * @param n the node whose degree is computed
    * @return the degree of node n
    */
   public final double getDegree(Node n) {
      // add 1 for each edge and 2 for each loop
      int i= 0;
      int j= 0;
      EdgeCursor ec= n.edges();
      while (ec.ok()) {
         j++;
         // i counts non-loop edges once; j counts every cursor entry, where a loop appears twice.
         if (ec.edge().opposite(n) != n) {
             i++;
         }
         ec.next();
      }
      // Integer division: with 3 ordinary edges and one loop, i=3, j=5, giving (3+5)/2=4, so a
      // loop adds 1 and an ordinary edge 1.
      return (i + j) / 2;
   }
}
