package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringListener;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import y.base.Edge;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;
import y.io.YGFIOHandler;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.NodeLabel;
import y.view.NodeRealizer;
import y.view.Port;

import yext.graphml.graph2D.GraphMLIOHandler;

/**
 * Storage for the dendrogram.
 * Offers functions to add new merges, detach from a clustering (removing the listener) and generate diagrams in several forms.
 * This class depends on fresh nodes and node indices.
 *
 */
public class DendrogrammStorage {
  private Clustering clustering;

  /** Map for node to internal index mapping */
  private NodeMap nodeMap;

  /** Map from Cluster to index in the data structure, speeds up merging **/
  private ClusterMap clusterIndizes;

  /** Map from clusters to the corresponding MergeInfo, for using with dfs **/
  private ClusterMap clustersToMergeInfos;

  /** Map from indizes (Integer values) to Clusters (need to be singletons) **/
  private Cluster[] indexToCluster;

  //Class for storing merge information (with dfs structure)
  private class MergeInfo {
    public int cluster1, cluster2;
    public MergeInfo cl1, cl2;
    public double Q;  //modularity after merge
  }

  List<MergeInfo> merges = new LinkedList<MergeInfo>();

  /* The listener */
  ClusteringListener myListener;

  /* The latest merge before the latest local maximum for modularity occurred */
  MergeInfo lastMergeBeforePeak;

  /* The last merge operation */
  MergeInfo latestMerge;


  /**
   * Initializes or resets the object. The nodes in the graph must not change between initialization and other clustering operation.
   * Also registers the listener.
   * @param cl The clustering on which to operate. Must be a clustering of singleton clusters!
   */
  public void init(Clustering cl) {
    System.out.println("Initializing dendroStore");

    clustering = cl;
    Graph graph = cl.getGraph();
    nodeMap = graph.createNodeMap();

    // Each node gets a dense index 0..n-1 in cursor order; merges, replay and the dendrogram
    // arrays all address clusters by these indices, so the node set must not change after init.
    int i=0;
    NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      Node n = nc.node();
      nodeMap.setInt(n, i);
      assert nodeMap.getInt(n) == i;
      ++i;
      nc.next();
    }
    indexToCluster = new Cluster[i];

    clusterIndizes = cl.createClusterMap();
    //Create list of all clusters
    GYCursor<Cluster> cc = cl.clusters();
    while (cc.ok()) {
      Cluster c = cc.active();
      // Only the first member node is read, so this relies on every cluster being a singleton;
      // with a larger cluster the other members would get no index and indexToCluster would keep
      // null slots.
      i = nodeMap.getInt(c.members().node()); //get index from first node
      clusterIndizes.set(c, i);
      indexToCluster[i] = c;
      cc.next();
    }

    // Singletons start with no MergeInfo, and merge() reads null here as "leaf", which
    // mergeDFSHelper later turns into a base index.
    clustersToMergeInfos = cl.createClusterMap();
    GYCursor<Cluster> cc1 = cl.clusters();
    while (cc1.ok()) {
      assert clustersToMergeInfos.get(cc1.active()) == null;
      clustersToMergeInfos.set(cc1.active(), null);
      assert clustersToMergeInfos.get(cc1.active()) == null;
      cc1.next();
    }

    // Creating the listener registers it with the clustering, so calling init twice without
    // detach() leaves the old listener attached and every merge gets recorded twice.
    myListener = new MyListener(cl);
    // Only the merge list and peak markers are reset; the maps above are rebuilt from scratch, so
    // old MergeInfo references from an earlier run are dropped.
    merges.clear();  //throw away old information
    lastMergeBeforePeak = null;
    latestMerge = null;

  }

  /**
   * Stores a merge of two clusters. It is necessary for one cluster (denote by clNew)
   * to contain all nodes of the other one. Must be called strictly after the merge.
   * @param cl1 First merged cluster.
   * @param cl2 Second merged cluster.
   * @param clNew Cluster with the merge of both clusters.
   */
  public void merge(Cluster cl1, Cluster cl2, Cluster clNew) {
    MergeInfo mi = new MergeInfo();

    // The surviving cluster's index is always stored in cluster1, because the diagram code
    // overwrites dendroNodes[cluster1] and replay writes into clusters[cluster1]; swapping them
    // would attach later merges to the absorbed side.
    if (clNew == cl1) {
      //case 1
      // -> add short before long tearing
      mi.cluster1 = (Integer) clusterIndizes.get(cl1);
      mi.cluster2 = (Integer) clusterIndizes.get(cl2);
      mi.cl1 = (MergeInfo) clustersToMergeInfos.get(cl1);
      mi.cl2 = (MergeInfo) clustersToMergeInfos.get(cl2);
      System.out.print("");
    } else {
      // This branch is only reached when cl2 survives; with assertions enabled it fails here.
      assert false; //we want to know...
      //case 2
      // -> add short before long tearing
      mi.cluster2 = (Integer) clusterIndizes.get(cl1);
      mi.cluster1 = (Integer) clusterIndizes.get(cl2);
      mi.cl2 = (MergeInfo) clustersToMergeInfos.get(cl1);
      mi.cl1 = (MergeInfo) clustersToMergeInfos.get(cl2);
      System.out.print("");
    }

    merges.add(mi);
    latestMerge = mi;

    // Future merges of clNew link to this record, which builds the tree walked from the root in
    // mergeDFSHelper.
    clustersToMergeInfos.set(clNew, mi);
  }

  /**
   * Removes the internal listener from the clustering.
   */
  public void detach() {
    clustering.removeClusteringListener(myListener);
  }

  /**
   * The clustering listener
   */
  private class MyListener extends DefaultListener {
    Cluster c1, c2;

    protected MyListener(Clustering cl) {
      super(cl);

      cl.addListener(this);
    }

    /**
     * The clustering fires this twice per merge: first with hintMode true, before the change, to
     * remember both clusters, then with hintMode false after it. The second call relies on c1/c2
     * from the first.
     */
    protected void mergeEvent(boolean hintMode, Cluster oldC1, Cluster oldC2) {
      // == Record last merge short before tearing
      if (hintMode == true) {
        //Store refs to individual clusters
        //For short before tearing, cluster2 will be emptied.
        c1 = oldC1;
        c2 = oldC2;
      } else {
        // After the merge the absorbed cluster is empty, so a non-empty c1 means c1 survived and
        // is the new cluster.
        if (c1.size() != 0) {
          //Case 1
          merge(c1, c2, c1);
        } else {
          //Case 2
          merge(c1, c2, c2);
        }
      }
    }


    protected void defaultEvent() {
    }

    protected String id() {
      return "Dendro.inner";
    }

    protected void policyChanged(boolean hintMode) { }

  }

  /**
   * Creates a dendrogramm from the stored information.
   */
  public Graph2D createDendrogrammDiagonalEdges() {
    int distance_xy = 20;
    int size_xy = 10;
    //Save shortcuts
    int nodeCount = clustering.getGraph().nodeCount();
    int clusterCount = clustering.clusterCount();

    // The walk starts at the single remaining cluster, so a full dendrogram needs all merges done;
    // otherwise the clusters would not share one root.
    if (clusterCount != 1) {
      throw new RuntimeException("dendrogram not possible for " + clusterCount + " clusters.");
    }

    //Root is current, non-initial one
    Cluster cluster = clustering.clusters().active();
    List<Integer> clustersOrdered = new ArrayList<Integer>();
    // Leaves come out in DFS order, so every merge joins adjacent leaf ranges and the tree is
    // drawn without crossing edges.
    mergeDFSHelper((MergeInfo) clustersToMergeInfos.get(cluster), clustersOrdered);

    Graph2D g = new Graph2D();
    // Indexed by leaf index; each slot holds the topmost drawn node of the cluster stored under
    // that index and is replaced after every merge.
    Node [] dendroNodes = new Node[nodeCount];
    int addedNodes = 0; //internal counter
    //Add nodes in order everything was merged
    for (Integer i : clustersOrdered) {
      // Leaves sit on y = 0, spaced 20 apart in DFS order: the third leaf is at x = 40.
      Node leaf = g.createNode(distance_xy * addedNodes, 0 , i.toString());
      NodeRealizer nr = g.getRealizer(leaf);
      nr.setSize(size_xy, size_xy);
      nr.setFillColor(Color.RED);
      nr.getLabel().setFontSize(7);
      dendroNodes[i] = leaf;
      ++addedNodes;
    }

    //Go through the mergeInfos and add according nodes and edges
    int height = 0; //start at top layer
    Color nodeColor = Color.BLUE; //Default color
    // Merges are visited in the order they happened, so each one is drawn one level (20 units)
    // above the last and both inputs already exist in dendroNodes.
    for (MergeInfo mi : merges) {
      ++height;
      //Get the two nodes to merge and their xcoordinates

      Node node1 = dendroNodes[mi.cluster1];
      Node node2 = dendroNodes[mi.cluster2];
      double posx1 = g.getRealizer(node1).getCenterX();
      double posx2 = g.getRealizer(node2).getCenterX();

      //Label for the new node is label of the "left one" + "," + label of "right one"
      String labelText = g.getLabelText(node1) + "," + g.getLabelText(node2);

      //Create a node at the middle point
      Node node = g.createNode(posx1 / 2 + posx2 / 2, - height * distance_xy, labelText);
      NodeRealizer nr = g.getRealizer(node);
      nr.setSize(size_xy, size_xy);
      nr.setFillColor(nodeColor);
      nr.getLabel().setFontSize(5);
      nr.setWidth(g.getSize(node1).width + g.getSize(node2).width);

      //Create two edges and set color
      Edge e1 = g.createEdge(node1, node);
      Edge e2 = g.createEdge(node2, node);
      g.getRealizer(e1).setLineColor(Color.BLUE);
      g.getRealizer(e2).setLineColor(Color.BLUE);
      g.getRealizer(e1).setVisible(true);
      g.getRealizer(e2).setVisible(true);

      //Overwrite in storage for the link
      dendroNodes[mi.cluster1] = node;

      // Nodes drawn after the merge marked by setHasPeak take the second color, which marks the
      // merges past the modularity peak.
      if (mi == lastMergeBeforePeak) {
        //Switch color to differentiate the rest
        nodeColor = Color.GREEN;
      }
    }


    try {

      (new YGFIOHandler()).write(g, "dendro_diagonal.ygf");
      (new GraphMLIOHandler()).write(g, "dendro_diagonal.graphml");

    } catch (IOException e) {
      e.printStackTrace();
    }

    // Only the files are written; the graph itself is not returned.
    return null;
  }

  /**
   * Creates a dendrogramm from the stored information.
   */
  public Graph2D createDendrogrammRectangularEdgesAtSide() {
    int distance_xy = 20;
    int size_xy = 10;
    //Save shortcuts
    int nodeCount = clustering.getGraph().nodeCount();
    int clusterCount = clustering.clusterCount();

    if (clusterCount != 1) {
      throw new RuntimeException("dendrogram not possible for " + clusterCount + " clusters.");
    }

    //Root is current, non-initial one
    Cluster cluster = clustering.clusters().active();
    List<Integer> clustersOrdered = new ArrayList<Integer>();
    mergeDFSHelper((MergeInfo) clustersToMergeInfos.get(cluster), clustersOrdered);

    Graph2D g = new Graph2D();
    Node [] dendroNodes = new Node[nodeCount];
    int addedNodes = 0; //internal counter
    //Add nodes in order everything was merged
    for (Integer i : clustersOrdered) {
      Node leaf = g.createNode(distance_xy * addedNodes, 0 , i.toString());
      NodeRealizer nr = g.getRealizer(leaf);
      nr.setSize(size_xy, size_xy);
      nr.setFillColor(Color.RED);
      nr.getLabel().setFontSize(7);
      dendroNodes[i] = leaf;
      ++addedNodes;
    }

    //Go through the mergeInfos and add according nodes and edges
    int height = 0; //start at top layer
    Color nodeColor = Color.BLUE; //Default color
    for (MergeInfo mi : merges) {
      ++height;
      //Get the two nodes to merge and their xcoordinates

      Node node1 = dendroNodes[mi.cluster1];
      Node node2 = dendroNodes[mi.cluster2];
      double posx1 = g.getRealizer(node1).getCenterX();
      double posx2 = g.getRealizer(node2).getCenterX();

      //Label for the new node is label of the "left one" + "," + label of "right one"
      String labelText = g.getLabelText(node1) + "," + g.getLabelText(node2);

      //Create a node at the middle point
      Node node = g.createNode(posx1 / 2 + posx2 / 2, - height * distance_xy, labelText);
      NodeRealizer nr = g.getRealizer(node);
      nr.setSize(size_xy, size_xy);
      nr.setFillColor(nodeColor);
      nr.getLabel().setFontSize(5);
      nr.setWidth(g.getSize(node1).width + g.getSize(node2).width);

      //Create two edges and set color
      Edge e1 = g.createEdge(node1, node);
      Edge e2 = g.createEdge(node2, node);
      g.getRealizer(e1).setLineColor(Color.BLUE);
      g.getRealizer(e2).setLineColor(Color.BLUE);
      g.getRealizer(e1).setVisible(true);
      g.getRealizer(e2).setVisible(true);

      EdgeRealizer er = g.getRealizer(e1);
      //Left line down from cluster1
      er.setSourcePort(new Port(0, -5));
      // Ports are offsets from node centers; the bend below joins the line at the parent's height
      // above the child.
      er.setTargetPort(new Port(-5, 0));
      
      er.addPoint(g.getRealizer(node1).getCenterX(), g.getRealizer(node).getCenterY());
      
      er = g.getRealizer(e2);
      er.setSourcePort(new Port(0, -5));
      
      er.addPoint(g.getRealizer(node2).getCenterX(), g.getRealizer(node).getCenterY());
      
      
      
      
      //Overwrite in storage for the link
      dendroNodes[mi.cluster1] = node;

      if (mi == lastMergeBeforePeak) {
        //Switch color to differentiate the rest
        nodeColor = Color.GREEN;
      }
    }


    try {

      (new YGFIOHandler()).write(g, "dendro_side.ygf");

    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Creates a dendrogramm from the stored information.
   */
  public Graph2D createDendrogrammRectangularEdgesDown() {
    Color baseClustersColor = Color.RED;
    Color defaultClustersColor = Color.BLUE;
    Color overPeakClusterColor = Color.GREEN;
    Color peakClusterColor = Color.YELLOW;

    int distance_xy = 20;
    int size_xy = 10;
    //Save shortcuts
    int nodeCount = clustering.getGraph().nodeCount();
    int clusterCount = clustering.clusterCount();

    if (clusterCount != 1) {
      throw new RuntimeException("dendrogram not possible for " + clusterCount + " clusters.");
    }

    //Root is current, non-initial one
    Cluster cluster = clustering.clusters().active();
    List<Integer> clustersOrdered = new ArrayList<Integer>();
    mergeDFSHelper((MergeInfo) clustersToMergeInfos.get(cluster), clustersOrdered);

    Graph2D g = new Graph2D();
    Node [] dendroNodes = new Node[nodeCount];
    int addedNodes = 0; //internal counter
    //Add nodes in order everything was merged
    for (Integer i : clustersOrdered) {
      Node leaf = g.createNode(distance_xy * addedNodes, 0 , i.toString());
      NodeRealizer nr = g.getRealizer(leaf);
      nr.setSize(size_xy, size_xy);
      nr.setFillColor(baseClustersColor);
      nr.getLabel().setFontSize(5);
      dendroNodes[i] = leaf;
      ++addedNodes;
    }

    //Go through the mergeInfos and add according nodes and edges
    int height = 0; //start at top layer
    Color nodeColor = defaultClustersColor; //Default color for new nodes
    boolean peakIsReached = false;

    //We need track of the clusters after the peak in order to highlight the "middle" ones
    Set<Node> overPeakClusters = new HashSet<Node>(); 
    
    // The peak coloring relies on overPeakClusters holding only nodes made after the peak: a child
    // missing from it was present at the peak and is marked as a cluster of that clustering.
    for (MergeInfo mi : merges) {
      ++height;
      //Get the two nodes to merge and their xcoordinates

      Node node1 = dendroNodes[mi.cluster1];
      Node node2 = dendroNodes[mi.cluster2];
      double posx1 = g.getRealizer(node1).getCenterX();
      double posx2 = g.getRealizer(node2).getCenterX();

      //Label for the new node is label of the "left one" + "," + label of "right one"
      String labelText = g.getLabelText(node1) + "," + g.getLabelText(node2);

      //Create a node at the middle point
      Node node = g.createNode(posx1 / 2 + posx2 / 2, - height * distance_xy, labelText);
      NodeRealizer nr = g.getRealizer(node);
      nr.setSize(size_xy, size_xy);
      nr.setFillColor(nodeColor);
      if (peakIsReached) {
        //Save all new nodes over the peak in the set
        overPeakClusters.add(node);

        //If the left of right cluster did not have a cluster added (which thus is a base-cluster)
        //colorize it as being in the peak
        if (!overPeakClusters.contains(node1))
          g.getRealizer(node1).setFillColor(peakClusterColor);
        if (!overPeakClusters.contains(node2))
          g.getRealizer(node2).setFillColor(peakClusterColor);
      }

      nr.getLabel().setFontSize(5);
      nr.setWidth(g.getSize(node1).width + g.getSize(node2).width);

      //Create two edges and set color
      Edge e1 = g.createEdge(node1, node);
      Edge e2 = g.createEdge(node2, node);
      g.getRealizer(e1).setLineColor(Color.BLUE);
      g.getRealizer(e2).setLineColor(Color.BLUE);
      g.getRealizer(e1).setVisible(true);
      g.getRealizer(e2).setVisible(true);

      EdgeRealizer er = g.getRealizer(e1);
      //Left line down from cluster1
      er.setSourcePort(new Port(0, -5));
      er.setTargetPort(new Port(0, 5));
      // Both edges bend 12.5 units below the parent (size 10 plus 2.5), giving the horizontal bar
      // under it.
      er.addPoint(g.getRealizer(node1).getCenterX(), g.getRealizer(node).getCenterY() + size_xy + 2.5);
      er.addPoint(g.getRealizer(node).getCenterX(), g.getRealizer(node).getCenterY() + size_xy + 2.5);

      er = g.getRealizer(e2);
      er.setSourcePort(new Port(0, -5));
      er.addPoint(g.getRealizer(node2).getCenterX(), g.getRealizer(node).getCenterY() + size_xy + 2.5);
      er.addPoint(g.getRealizer(node).getCenterX(), g.getRealizer(node).getCenterY() + size_xy + 2.5);

      // The value is cut to four decimals, not rounded: 0.123456 gives 0.1234, and -0.00005 gives
      // -0.0.
      double q = ((int) (mi.Q * 10000) ) / (double) 10000;
      //Create a new nodelabel with cut-off modularity value
      NodeLabel nl = new NodeLabel();
      nl.setVisible(true);
      nl.setText(Double.toString(q));
      nl.setFontSize(4);
      g.getRealizer(node).addLabel(nl);
      nl.setModel((byte) 4);
      nl.setOffset(0, size_xy);

      //Overwrite in storage for the link
      dendroNodes[mi.cluster1] = node;

      if (mi == lastMergeBeforePeak) {
        //Switch color to differentiate the rest
        nodeColor = overPeakClusterColor;
        peakIsReached = true;
      }
    }


    try {

      (new YGFIOHandler()).write(g, "dendro_down.ygf");

    } catch (IOException e) {
      e.printStackTrace();
    }

    return g;
  }

  /**
   * Resulting list of clusters filled in depth-first-search order.
   * Added left or right element first depended on a coin flip.
   * @param mi
   * @param list
   */
  private void mergeDFSHelper(MergeInfo mi, List<Integer> list) {
    //TODO: Init Random once and not every time..
    boolean one_first = new Random().nextInt(2) == 0;

    if (one_first) {
      // A null child link marks a leaf whose stored index is the original singleton.
      if (mi.cl1 == null) {
        list.add(mi.cluster1);
      } else {
        mergeDFSHelper(mi.cl1, list);
      }
    }
    if (mi.cl2 == null) {
      list.add(mi.cluster2);
    } else {
      mergeDFSHelper(mi.cl2, list);
    }
    if (! one_first) {
      if (mi.cl1 == null) {
        list.add(mi.cluster1);
      } else {
        mergeDFSHelper(mi.cl1, list);
      }
    }
  }

  /**
   * Replays the merges for some steps on the singleton-clustering
   * @param count Number of merges to apply, starting from the first one stored.
   * @param cl The clustering, must be singletons.
   * @return The clustering with merges.
   */
  public Clustering replay(int count, Clustering cl) {
    // count may range from 0 to the number of recorded merges; a negative count merges nothing.
    if (count > merges.size())
      throw new IllegalArgumentException("Too many steps.");
    //Initialize array from the singleton cl!

    cl.resetSingletons();

    Cluster[] clusters = new Cluster[cl.clusterCount()];


    GYCursor<Cluster> cc = cl.clusters();
    while (cc.ok()) {
      Cluster c = cc.active();
      // This uses the node indices from init, so cl must be over the same graph and in singleton
      // state, which resetSingletons gives.
      int i = nodeMap.getInt(c.members().node());
      clusters[i] = c;
      cc.next();
    }

    Iterator<MergeInfo> iter = merges.iterator();
    for (int i=0; i < count; ++i) {
      MergeInfo mi = iter.next();
      // The result is kept under cluster1, the same slot the recorded merge used for the survivor,
      // so later steps find it.
      clusters[mi.cluster1] = cl.merge(clusters[mi.cluster1], clusters[mi.cluster2]);
    }

    return cl;

  }

  /**
   * Sets the external modularity maximum.
   * To be used if the algorithm is computing the first dQmax!=0 (or dQnew=first empty) merge as global modularity maximum.
   */
  public void setHasPeak() {
    // Marks the newest merge so far; call it right after the merge it refers to.
    lastMergeBeforePeak = latestMerge;
  }

  /**
   * Sets the last modularity value (after last merge).
   * @param Q
   */
  public void setLatestModularity(double Q) {
    // Needs at least one recorded merge, otherwise latestMerge is null.
    latestMerge.Q = Q;
  }
}
