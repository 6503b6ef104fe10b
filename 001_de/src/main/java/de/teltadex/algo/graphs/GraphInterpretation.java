package de.teltadex.algo.graphs;

import java.util.LinkedList;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;

/**
 * Abstract class and template to allow different types of graphs to have
 * a common interface for algorithms. Every graph algorithm should be operating on
 * a sub and super class of GraphInterpretation.
 */
public abstract class GraphInterpretation {
   /**
    * the actual graph representation
    */
   protected Graph graph = null;
   
   /** listeners that get notified if graph weight / structure changes
    */
   protected LinkedList<GraphInterpretationListener> listeners = null;
   
   /**
    * constructor for sub classes
    * @param aGraph the graph to be interpreted
    */
   protected GraphInterpretation(Graph aGraph) {
      // The graph is held by reference, not copied, so structural changes made elsewhere show up
      // in every query.
      graph= aGraph;
      listeners= new LinkedList<GraphInterpretationListener>();
   }
   
   /**
    * adds a new listener. If one listener is contained twice, it will be
    * notified twice for each dispatched event.
    * @param aListener the listener added
    */
   public void addListener(GraphInterpretationListener aListener) {
      // Duplicates are kept, so each added copy receives its own notification.
      listeners.add(aListener);
   }

   /**
    * removes a listener. Does nothing, if listener is not contained in listeners.
    * @param aListener the listener removed
    */
   public void removeListener(GraphInterpretationListener aListener) {
      // Removes only the first occurrence, so a listener added twice stays registered once.
      listeners.remove(aListener);
   }
   
   /**
    * get a reference to graph structure
    * @return a reference to graph structure
    */
   public Graph getGraph() {
      return graph;
   }
   
   /**
    * get the weight of edge(s)
    * @param anEdge the edge whose weight is queried
    * @return the weight of anEdge 1 for unweighted edges / unweighted graphs
    */
   public abstract double getWeight(Edge anEdge);
   
   /**
    * creates a new weight interpretation based on this weight interpretation
    * if an weight for an edge is changed in the returned graph, then the weight
    * is per default not changed in this graph. However, if the weight is
    * changed in this graph, it is also changed in the returned graph, if the
    * weight is not changed in the returned weight graph.
    * @param subgraph the graph that is a new interpretation according to this.graph
    * @param map an EdgeMap that maps each edge in subgraph to his corresponding
    *            edge in this.graph
    * @return a new weight interpretation based on this weight interpretation
    */
   public abstract GraphInterpretation getPartialInterpretation(Graph subgraph, EdgeMap map);
   
   /**
    * returns if the interpretation is weighted
    * @return true if the interpretation is weighted, else false
    */
   public abstract boolean isWeighted();
   
   /**
    * returns if the interpretation is directed
    * @return true if the interpretation is directed, else false
    */
   public abstract boolean isDirected();
   
   /**
    * get the {0,1,2} value for an edge from v1 to v2
    * @param v1 the source node
    * @param v2 the target node
    * @return {0,1,2} value for an edge from v1 to v2
    */
   public abstract double getAdjacency(Node v1, Node v2);
   
   /**
    * get the OutDegree of a node
    * @param n the node whose OutDegree is returned
    * @return the OutDegree of n
    */
   public abstract double getOutDegree(Node n);
   
   /**
    * get the OutDegree of n-th node in graph.nodes()
    * @param n an integer between 0 and graph.N() - 1
    * @return the OutDegree of n-th node in graph.nodes()
    */
   public double getOutDegree(int n) {
      // Builds a fresh node array on every call, so looping over indices with this costs a full
      // array per lookup; prefer the Node overload inside loops.
      return getOutDegree(graph.getNodeArray()[n]);
   }
   
   /**
    * returns the maximal out degree of any node
    * @return the maximal out degree of any node
    */
   public double getMaxOutDegree() {
      NodeCursor nc= graph.nodes();
      // Starts at 0, so an empty graph reports 0 and negative degrees from weighted edges never
      // become the maximum.
      double result= 0;
      while (nc.ok()) {
         double thisDegree= getOutDegree(nc.node());
         if (thisDegree > result) { result= thisDegree; }
         nc.next();
      }
      return result;
   }
   
   /**
    * get the InDegree of a node
    * @param n the node whose InDegree is returned
    * @return the InDegree of n
    */
   public abstract double getInDegree(Node n);
   
   /**
    * get the InDegree of n-th node in graph.nodes()
    * @param n an integer between 0 and graph.N() - 1
    * @return the InDegree of n-th node in graph.nodes()
    */
   public double getInDegree(int n) {
      return getInDegree(graph.getNodeArray()[n]);
   }
   
   /**
    * returns the maximal in degree of any node
    * @return the maximal in degree of any node
    */
   public double getMaxInDegree() {
      NodeCursor nc= graph.nodes();
      double result= 0;
      while (nc.ok()) {
         double thisDegree= getInDegree(nc.node());
         if (thisDegree > result) { result= thisDegree; }
         nc.next();
      }
      return result;
   }
   
   /**
    * get the adjacency value for the nodes at the given indices
    * @param v1 the index of the source node
    * @param v2 the index of the target node
    * @return the adjacency value for an edge from v1 to v2
    */
   public double getAdjacency(int v1, int v2) {
      // Both indices refer to the same array, so they agree with graph.nodes() order only while
      // the graph is unchanged.
      Node[] nodeArray= graph.getNodeArray();
      return getAdjacency(nodeArray[v1], nodeArray[v2]);
   }
   
   /**
    * get the degree of node n. equals getInDegree(n) in undirected Graphs,
    * for self loops counts double in directed graphs
    * @param n the node whose degree is computed
    * @return the degree of node n
    */
   public abstract double getDegree(Node n);
   
   /**
    * get the degree of the n-th node in the Nodes list. equals 
    * getInDegree(getNodeArray()[n]) in directed graphs or not self looped nodes,
    * but counts double in directed graphs if the node is self looped.
    * @param n the index of the node whose degree is computed
    * @return the degree of node at index n
    */
   public double getDegree(int n) {
      return getDegree(graph.getNodeArray()[n]);
   }
   
   /**
    * returns the maximal degree of any node
    * @return the maximal degree of any node
    */
   public double getMaxDegree() {
      // As with the other maxima, an empty graph yields 0 rather than an error.
      NodeCursor nc= graph.nodes();
      double result= 0;
      while (nc.ok()) {
         double thisDegree= getDegree(nc.node());
         if (thisDegree > result) { result= thisDegree; }
         nc.next();
      }
      return result;
   }
   
   /**
    * sum the weight of each edge
    * @return summed weight of each edge or 1*m for each edge if unweighted
    */
   public double getEdgeWeightSum() {
      double result= 0.0;
      
      EdgeCursor ec= graph.edges();
      
      while (ec.ok()) {
         // For a simple interpretation every edge contributes 1.0, so the sum equals the edge
         // count; weights may be negative and lower the sum.
         result+= getWeight(ec.edge());
         ec.next();
      }
      return result;
   }

   /**
    * create a new graph interpretation based on a Graph2D
    * @param graph the Graph2D that should be interpreted
    * @param useWeights if true, then labels are parsed as edge weights,
    *                   else all edges are interpreted as uniweighted
    * @return a graph interpretation based on graph
    */
   public static GraphInterpretation getInterpretation(Graph2D graph, boolean useWeights) {
      boolean foundWeights= false;
      GraphInterpretation result= null;
      // try to parse labels as weights
      if (useWeights) {
         EdgeMap e= graph.createEdgeMap();
         EdgeCursor ec= graph.edges();
         double v;
         while (ec.ok()) {
            Edge edge= ec.edge();
            // parsed weight
            v= 1.0;
            // Only a non-empty label marks the graph as weighted; edges with empty labels still
            // get weight 1.0 in the map.
            if (!graph.getLabelText(edge).equals("")) {
               foundWeights= true;
               try {
                  v= Double.parseDouble(graph.getLabelText(edge));
               } catch (NumberFormatException nfe) {
                  // One unparsable label aborts the whole interpretation; no partial weighted
                  // result is returned.
                  throw new RuntimeException("cannot parse edge labels as weights.");
               }
            }
            // hand over weight to edge map
            e.setDouble(edge, v);
            ec.next();
         }
         if (foundWeights) {
            // WeightedGraph copies the values into its own map, which is why the temporary map can
            // be disposed right after.
            result= new WeightedGraph(graph, e);
         }
         graph.disposeEdgeMap(e);
      }
      // Falls back to unweighted when weights were not requested or no edge had a label.
      result= (result == null ? new SimpleGraph(graph) : result);
      
      return result;
   }
}
