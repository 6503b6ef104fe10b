/*
 * Computes betweenness centrality of nodes and edges by running as a module inside a breadth-first
 * search, from one root at a time. For each root, init must have run first; root resets the
 * per-root maps, traverse records shortest-path counts and predecessors while the search discovers
 * nodes, and done walks the discovered nodes backwards to add each root's dependencies to the
 * running totals. The two calc methods drive this over every node of a sample, swapping the
 * caller's map in as the result map for the run. Totals of all added dependencies are kept so the
 * results can be divided into shares when normalizing.
 */
package de.teltadex.algo.graphs.centralities.betweenness;

import de.teltadex.algo.graphs.centralities.betweenness.sampling.ExactSampler;
import de.teltadex.algo.graphs.centralities.betweenness.sampling.Sampler;
import de.teltadex.algo.graphs.traverse.bfs.BFS;
import de.teltadex.algo.graphs.traverse.bfs.BFSModule;

import java.util.Stack;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;

public class BetweennessBFS implements BFSModule {
   /** number of shortest paths from the current root */
   private NodeMap sp;
   /** predecessors on shortest paths from the current root */
   private NodeMap pred;
   /**
    * Nodes in the order they were reached by tree edges; popping reverses that order, so each
    * node's dependency is complete before it is passed on to its predecessors. The root itself is
    * never pushed.
    */
   private Stack<Node> stack;
   
   /**
    * Dependency of each node and edge on the current root, rebuilt for every root and added into
    * the centrality maps in done.
    */
   private NodeMap nodeDep;
   private EdgeMap edgeDep;
   
   /** node betweenness results */
   private NodeMap nodeCentrality;

   /** edge betweenness results */
   private EdgeMap edgeCentrality;
   
   /**
    * Sums of every dependency added so far, used as divisors when normalizing; a getter that
    * normalizes a whole map resets its sum to 0, so calling it again leaves the map unchanged.
    */
   private double edgeSum;
   private double nodeSum;
   
   private boolean normalize;
   
   private Graph graph = null;
   
   public BetweennessBFS(boolean norm) {
      normalize = norm;
   }

   /**
    * Divides the stored map itself, so the values stay divided afterwards; getNodeCentrality(Node)
    * then sees a sum of 0 and returns them as stored.
    */
   public NodeMap getNodeCentrality() {
      if(normalize) {
         divAll(nodeCentrality, nodeSum);
         nodeSum = 0;
      }
      return nodeCentrality;
   }

   public double getNodeCentrality(Node n) {
      // get result and normalize if wanted
      double c = nodeCentrality.getDouble(n);
      if(normalize && (nodeSum != 0)) {
         c /= nodeSum;
      }
      return c;
   }
   
   public EdgeMap getEdgeCentrality() {
      if(normalize) {
         divAll(edgeCentrality, edgeSum);
         edgeSum = 0;
      }
      return edgeCentrality;
   }

   public double getEdgeCentrality(Edge e) {
      // get result and normalize if wanted
      double c = edgeCentrality.getDouble(e);
      if(normalize && (edgeSum != 0)) {
         c /= edgeSum;
      }
      return c;
   }
   
   /**
    * Disposes maps from any earlier graph before creating new ones, so results held in the old
    * centrality maps are lost.
    */
   public void init(Graph g) {
      //cleanUp old maps
      cleanUp();
      
      graph = g;
      
      //create maps
      sp = graph.createNodeMap();
      pred = graph.createNodeMap();
      nodeDep = graph.createNodeMap();
      edgeDep = graph.createEdgeMap();
      nodeCentrality = graph.createNodeMap();
      edgeCentrality = graph.createEdgeMap();
      
      //init nodeCentrality
      NodeCursor c = graph.nodes();
      while(c.ok()) {
         nodeCentrality.setDouble(c.node(), 0d);
         c.next();
      }

      //init edgeCentrality
      EdgeCursor c1 = graph.edges();
      while(c1.ok()) {
         edgeCentrality.setDouble(c1.edge(), 0d);
         c1.next();
      }
      
      //create stack
      stack = new Stack<Node>();
      
      edgeSum = 0;
      nodeSum = 0;
   }

   public void root(Node s) {
      stack.clear();

      NodeCursor c = graph.nodes();
      while(c.ok()) {
         nodeDep.setDouble(c.node(), 0d);
         pred.set(c.node(), new NodeList());
         c.next();
      }
      
      EdgeCursor c1 = graph.edges();
      while(c1.ok()) {
         edgeDep.setDouble(c1.edge(), 0d);
         c1.next();
      }

      // Only the root's path count is set here; every other node gets its count from the tree edge
      // that first reaches it.
      sp.setInt(s, 1);
   }

   public void traverse(Node v, int v_bfs, Edge e,
                    BFS.EdgeType marking, Node w, int w_bfs) {
      
      // A tree edge gives w its first shortest path via v, so w inherits v's count; an edge marked
      // ForwardEdge adds v as a further predecessor and adds v's count, e.g. 1 + 1 = 2 paths to a
      // node reached from two roots' neighbours.
      if(marking == BFS.EdgeType.TreeEdge) {
         addPred(w, v);
         sp.setInt(w, sp.getInt(v));
         stack.push(w);
      } else if(marking == BFS.EdgeType.ForwardEdge) {
         addPred(w, v);
         sp.setInt(w, sp.getInt(w)+sp.getInt(v));
      }
   }

   public void done(Node r) {
      while(!stack.empty()) {
         Node w = stack.pop();
         NodeList l = (NodeList)pred.get(w);
         NodeCursor nc = l.nodes();
         while(nc.ok()) {
            Node v = nc.node();
            // Brandes' share of w's paths passing through v: with sp(v)=1, sp(w)=2 and dep(w)=0, d
            // = 1*(1+0)/2 = 0.5.
            double d = sp.getInt(v) * (1+nodeDep.getDouble(w)) / sp.getInt(w);
            nodeDep.setDouble(v, nodeDep.getDouble(v) + d);
            // Every edge between v and w, including parallel ones, gets the full share d,
            // overwriting what it held for this root.
            EdgeCursor c = v.edges();
            while(c.ok()) {
               Edge e = c.edge();
               if(e.opposite(v) == w) {
                  edgeDep.setDouble(e, d);
               }
               c.next();
            }
            nc.next();
         }
      }
      
      NodeCursor c = graph.nodes();
      while(c.ok()) {
         // The root is skipped, since paths starting at it do not pass through it.
         if(c.node() != r) {
            nodeCentrality.setDouble(c.node(), nodeCentrality.getDouble(c.node()) + nodeDep.getDouble(c.node()));
            nodeSum += nodeDep.getDouble(c.node());
         }
         c.next();
      }

      EdgeCursor c1 = graph.edges();
      while(c1.ok()) {
         edgeCentrality.setDouble(c1.edge(), edgeCentrality.getDouble(c1.edge()) + edgeDep.getDouble(c1.edge()));
         edgeSum += edgeDep.getDouble(c1.edge());
         c1.next();
      }
   }
   
   /**
    * The list was created in root, so a predecessor can only be added after root has run for the
    * current search.
    */
   private void addPred(Node key, Node n) {
      NodeList l = (NodeList)pred.get(key);
      l.add(n);
   }
   
   /**
    * A divisor of 0 means no dependency was added, so values are left as they are instead of
    * turning into NaN.
    */
   private void divAll(NodeMap map, double div) {
      if(div == 0d) return;
      NodeCursor c = graph.nodes();
      while(c.ok()) {
         map.setDouble(c.node(), map.getDouble(c.node()) / div);
         c.next();
      }
   }

   private void divAll(EdgeMap map, double div) {
      if(div == 0d) return;
      EdgeCursor c = graph.edges();
      while(c.ok()) {
         map.setDouble(c.edge(), map.getDouble(c.edge()) / div);
         c.next();
      }
   }
   
   /**
    * Each map is disposed only once and set to null, so later calls do nothing.
    */
   public void cleanUp() {
      if(graph != null) {
         if(nodeDep != null) {
            graph.disposeNodeMap(nodeDep);
            nodeDep = null;
         }
         if(edgeDep != null) {
            graph.disposeEdgeMap(edgeDep);
            edgeDep = null;
         }
         if(pred != null) {
            graph.disposeNodeMap(pred);
            pred = null;
         }
         if(sp != null) {
            graph.disposeNodeMap(sp);
            sp = null;
         }
         if(nodeCentrality != null) {
            graph.disposeNodeMap(nodeCentrality);
            nodeCentrality = null;
         }
         if(edgeCentrality != null) {
            graph.disposeEdgeMap(edgeCentrality);
            edgeCentrality = null;
         }
         graph = null;
      }
   }
   
   @Override
   protected void finalize() throws Throwable {
      cleanUp();
      super.finalize();
   }
   
   public void calcNodeBetweenness(Graph graph, NodeMap map) {
      calcNodeBetweenness(graph, map, null);
   }   
   
   public void calcEdgeBetweenness(Graph graph, EdgeMap map) {
      calcEdgeBetweenness(graph, map, null);
   }

   /**
    * A null graph returns at once and leaves map untouched; a null sampler means every node is
    * used as a root.
    */
   public void calcNodeBetweenness(Graph graph, NodeMap map, Sampler sampler) {
      if(graph == null)
         return;
      
      // use exact sampling if none specified
      if(sampler == null){
         sampler = new ExactSampler();
      }

      BFS bfs = new BFS(graph);
      bfs.addModule(this);
      
      //backup pointer to old map
      NodeMap back = nodeCentrality;

      nodeCentrality = map;

      // initialize node map
      NodeCursor c = graph.nodes();
      while(c.ok()) {
         nodeCentrality.setDouble(c.node(), 0.0d);
         c.next();
      }
      
      // run bfs for all nodes from the sample
      NodeCursor nc = sampler.sample(graph).nodes();
      while(nc.ok()) {
         bfs.run(nc.node());
         nc.next();
      }
      
      //normalize results if needed
      if(normalize)
         divAll(nodeCentrality, nodeSum);
      
      nodeCentrality = back;
   }   
   
   public void calcEdgeBetweenness(Graph graph, EdgeMap map, Sampler sampler) {
      if(graph == null)
         return;
      
      // use exact sampling if none specified
      if(sampler == null){
         sampler = new ExactSampler();
      }

      BFS bfs = new BFS(graph);
      bfs.addModule(this);
      
      //backup pointer to old map
      EdgeMap back = edgeCentrality;

      edgeCentrality = map;

      // initialize map
      EdgeCursor c = graph.edges();
      while(c.ok()) {
         edgeCentrality.setDouble(c.edge(), 0d);
         c.next();
      }
      
      // run bfs for all nodes from the sample
      NodeCursor c1 = sampler.sample(graph).nodes();
      while(c1.ok()) {
         bfs.run(c1.node());
         c1.next();
      }
      
      //normalize results if needed
      if(normalize)
         divAll(edgeCentrality, edgeSum);
      
      edgeCentrality = back;
   }
}
