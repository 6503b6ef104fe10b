package de.teltadex.algo.graphs;

import java.util.Iterator;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;

/********************************
 * representation of an undirected graph with edge weights.
 ********************************/

public class WeightedGraph extends UndirectedGraph {
   /**
    * an edge map to map each edge of graph to his edge weight
    */
   private EdgeMap weight= null;

   /**
    * constructor for new graph.
    * @param aGraph the graph to be interpreted
    * @param weights the assignment of weights to edges
    */
   public WeightedGraph(Graph aGraph, EdgeMap weights) {
      super(aGraph);
      // Copies the given weights into a map owned by this object, so the caller may dispose its
      // own map afterwards.
      weight= aGraph.createEdgeMap();
      EdgeCursor nc= aGraph.edges();
      while (nc.ok()) {
         Edge currentEdge= nc.edge();
         // Every edge must have a value in weights; edges missing one get whatever the map returns
         // by default.
         weight.setDouble(currentEdge, weights.getDouble(currentEdge));
         nc.next();
      }
   }
   
   /**
    * constructor that creates a weighted interpretation on a copy of the
    * graph of an existing interpretation, taking over its edge weights.
    * @param anInterpretation the interpretation whose graph and weights are copied
    */
   public WeightedGraph(GraphInterpretation anInterpretation) {
      // Works on a copy, so later weight or structure changes here never reach the source
      // interpretation.
      super(anInterpretation.getGraph().createCopy());
      weight = graph.createEdgeMap();
      // assign weights to copied graph
      for(int i=0; i<graph.E(); i++) {
         // Both edge arrays are rebuilt each iteration, making this loop quadratic in the edge
         // count.
         double w = anInterpretation.getWeight(anInterpretation.graph.getEdgeArray()[i]);
         Edge e = graph.getEdgeArray()[i];
         weight.setDouble(e, w);
      }	
   }
   
   /**
    * clean up weight edge map
    */
   protected void finalize() {
      graph.disposeEdgeMap(weight);
   }
   
   /**
    * get the weight of an edge
    * @param anEdge the edge whose weight is queried
    * @return the weight of the query
    */
   public double getWeight(Edge anEdge) {
      return weight.getDouble(anEdge);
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
      EdgeMap partialWeight= subgraph.createEdgeMap();
      EdgeCursor ec= subgraph.edges();
      while (ec.ok()) {
         Edge anEdge= ec.edge();
	 // map must cover every subgraph edge; the weight is read from the matching edge of this
	 // graph.
	 Edge fromEdge= (Edge) map.get(anEdge);
         partialWeight.setDouble(anEdge, weight.getDouble(fromEdge));
         ec.next();
      }
      WeightedGraph result= new WeightedGraph(subgraph, partialWeight);
      // The constructor has copied the values, so the temporary map can go.
      subgraph.disposeEdgeMap(partialWeight);
      return result;
   }
   
   /**
    * get the summed weight of the edges between v1 and v2; self loops are counted once
    * @param v1 the source node
    * @param v2 the target node
    * @return the summed weight of the edges between v1 and v2
    */
   public double getAdjacency(Node v1, Node v2) {
      double result= 0.0;
      EdgeCursor ec= v1.edges();
      while (ec.ok()) {
         Edge anEdge= ec.edge();
	 if (anEdge.opposite(v1) == v2) {
            result+= weight.getDouble(anEdge);
         }
         ec.next();
      }
      // A loop is found twice among v1's incident edges, so halving counts its weight once.
      if (v1 == v2) { result/= 2.0; }
      return result;
   }
   
   /**
    * returns if the interpretation is weighted
    * @return true if the interpretation is weighted, else false
    */
   public boolean isWeighted() {
      return true;
   }
   
   /**
    * get the degree of node n. equals getInDegree(n) in undirected Graphs,
    * for self loops counts double in directed graphs
    * @param n the node whose degree is computed
    * @return the degree of node n
    */
   public double getDegree(Node n) {
      double result= 0.0;
      
      // add all in and all out edges, but do not add self loops double
      EdgeCursor ec= n.outEdges();
      while (ec.ok()) {
         result+= weight.getDouble(ec.edge());
         ec.next();
      }
      
      EdgeCursor ec1= n.inEdges();
      while (ec1.ok()) {
	 Edge edge= ec1.edge();
	 // A loop already counted as an out edge has n as source and is skipped, so its weight counts
	 // once.
	 if (edge.source() != n) {
            result+= weight.getDouble(edge);
         }
         ec1.next();
      }
      return result;
   }
   
   /**
    * set the weight of an edge
    * @param anEdge the edge whose weight is changed
    * @param newWeight the new weight that the edge should have
    * @return true if weight was changed, false otherwise
    */
   public boolean setWeight(Edge anEdge, double newWeight) {
      // Exact equality: an unchanged value sends no event and returns false.
      if (weight.getDouble(anEdge) == newWeight) {
         return false;
      }
      // dispatch weight change event to all listeners
      Iterator<GraphInterpretationListener> gyc= listeners.iterator();
      while (gyc.hasNext()) {
         // Listeners run before the store, so during the callback getWeight still returns the old
         // weight.
         gyc.next().weightChangeEvent(anEdge, weight.getDouble(anEdge), newWeight);
      }
      // change the weight of the edge
      weight.setDouble(anEdge, newWeight);
      return true;
   }
}
