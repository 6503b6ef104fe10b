package de.teltadex.algo.clustering;

import de.teltadex.algo.clustering.io.ClusteringIOHandler;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.GraphInterpretationListener;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.graphs.WeightedGraph;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.GYList;
import de.teltadex.algo.util.datastructures.parasitic.SlotDisposer;

import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.GraphEvent;
import y.base.GraphListener;
import y.base.ListCell;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.view.Graph2D;

import java.util.HashSet;

public class Clustering extends SlotDisposer<Cluster> implements GraphListener, GraphInterpretationListener, Cloneable, DataProvider {
    
    
    /**
     * the underlying graph
     */
    private Graph graph = null;
    
    private GraphInterpretation interpretation = null;
    
    
    /**
     *  stores all graph nodes that are not assigned to any cluster at the
     * moment
     */
    private NodeList pool = null;
    
    /**
     * associates a graph node with the cluster it belongs to
     */
    private NodeMap clusters = null;
    
    private NodeMap memberCells = null;
    
    /**
     * contains references to all ClusteringListeners that are interested in
     * clustering modifications
     */
    private ClusteringListenerList listenerList = null;
    
    private ClusteringListenerList internalListeners = null;
    
    private boolean policy = true;
    
    private Cluster[] clusterArray = null;
    
    
    private ClusterSizeListener clusterSizeListener = null;
    
    private boolean disposed = false;
    
    private ClusterMap<String> clusterNames = null;
    
    ////////////////////////////////////////////////////////
    //
    //        INITIALIZATION
    
    public Clustering(Graph aGraph, GraphInterpretation anInterpretation) {
        // The clustering subscribes to both the graph and its interpretation, so it must be
        // released through dispose() to detach these listeners again.
        graph = aGraph;
        aGraph.addGraphListener(this);
        interpretation = anInterpretation;
        anInterpretation.addListener(this);
        
        
        listenerList = new ClusteringListenerList(this);
        internalListeners = new ClusteringListenerList(this);
        // Internal listeners are registered as one entry of the public list, so every event fired
        // on listenerList also reaches the cluster size listener and, once created, the edge
        // partition listener.
        listenerList.addClusteringListener(internalListeners);
        
        clusterSizeListener = new ClusterSizeListener(this);
        
        internalListeners.addClusteringListener(clusterSizeListener);
        
        clusters = getGraph().createNodeMap();
        memberCells = getGraph().createNodeMap();
        pool = new NodeList();
        
        // Initially every graph node sits in the pool, and memberCells keeps its list cell so it
        // can later be unlinked without a search.
        NodeCursor nc = getGraph().nodes();
        
        while (nc.ok()) {
            Node aNode = nc.node();
            
            ListCell aMemberCell = pool.addLast(aNode);
            memberCells.set(aNode, aMemberCell);
            nc.next();
        } // end while
        
    } // end init
    
    
    
    /**
     * Builds the interpretation from the Graph2D, reading edge weights from labels when
     * extractWeightsFromLabel is true.
     */
    public Clustering(Graph2D graph, boolean extractWeightsFromLabel) {
        this(graph, GraphInterpretation.getInterpretation(graph, extractWeightsFromLabel));
        
        
    }
    
    @Deprecated()
    public Clustering(Graph2D graph) {
        this(graph, GraphInterpretation.getInterpretation(graph, true));        
    }
    
    
    public Clustering(Graph aGraph) {
       this(aGraph, new SimpleGraph(aGraph));
    }
    
   
    public Clustering(Graph aGraph, EdgeMap weights) {
        this(aGraph, new WeightedGraph(aGraph, weights));
    }
    
    public boolean getPolicy() {
        return policy;
    }
    
    ////////////////////////////////////////////////////////
    //
    //        FUNKTIONAL METHODS
    
    public Graph getGraph() {
        return graph;
    }
    
    public GraphInterpretation getInterpretation() {
        return interpretation;
    }
    
    
    public int clusterCount() {
        return objectCount();
    }
    
    
    public int size() {
       return objectCount();
    }
    
    public int poolSize() {
        return pool.size();
    }
    
    
    public GYCursor<Cluster> clusters() {
        return objectList.elements();
    }
    
    public NodeCursor poolNodes() {
       return pool.nodes();
    }
    
    
    public Cluster getCluster(Node aNode) {
        return (Cluster) clusters.get(aNode);
    }
    
    
    /**
     * Two pool nodes both map to null, so the non-null test keeps an edge between unassigned nodes
     * from counting as intra-cluster. Such an edge is inter-cluster by the negation below.
     */
    public boolean isIntraClusterEdge(Edge anEdge) {
        if(clusters.get(anEdge.source()) == clusters.get(anEdge.target())
                 && clusters.get(anEdge.source())!=null) {
            return true;
        }
        else return false;
    }
    
    public boolean isInterClusterEdge(Edge anEdge) {
        return !isIntraClusterEdge(anEdge);
    }
    
    
    /**
     * Like isIntraClusterEdge, two unassigned nodes are never reported as sharing a cluster.
     */
    public boolean belongToSameCluster(Node aNode, Node otherNode) {
        if(clusters.get(aNode) == clusters.get(otherNode)
                 && clusters.get(aNode)!=null) {
            return true;
        }
        else return false;
    }
    
    public double getEdgeEntropy() {
        return clusterSizeListener.getEdgeEntropy();
    }
    
    public double getEntropy() {
        return clusterSizeListener.getEntropy();
    }
    
    public int getFailureEdgeCount() {                
        return clusterSizeListener.getFailureEdgeCount();
    }
    
    
    
    ////////////////////////////////////////////////////////
    //
    //        changing CLUSTERING methods
    
    private void put(Node aNode, Cluster target) {
        ListCell newCell = target.add(aNode);
        memberCells.set(aNode, newCell);
        clusters.set(aNode, target);
    }
    
    private void putPool(Node aNode) {
        ListCell newMemberCell = pool.addLast(aNode);
        memberCells.set(aNode, newMemberCell);
        clusters.set(aNode, null);
    }
    
    
    /**
     * Unlinks via the stored cell, so memberCells must still hold the cell of the list the node is
     * in now.
     */
    private void get(Node aNode, Cluster source) {
        source.remove((ListCell) memberCells.get(aNode));
    }
    
    private void getPool(Node aNode) {
        pool.removeCell((ListCell) memberCells.get(aNode));
    }    
    
    
    public void setPolicy(boolean newPolicy) {         
        if (newPolicy == getPolicy()) {
            return;
        }
        this.policy = newPolicy;
        listenerList.policyChanged(newPolicy);
    }
    
    
    
    
    /**
     * Add all nodes in <code>nodesToAdd</code> to <code>aCluster</code>.
     *
     * See also: merge (one node more than in aCluster)
     *
     *
     *
     * @throws ClusteringOperation Exception if nodesToAdd contains
     * a node that is already assigned to a different cluster (or to
     * the same cluster, but twice).
     */
    public void add(Cluster aCluster, NodeCursor nodesToAdd) {
        if (aCluster.getClustering() != this) {
            throw new ClusteringOperationException("adding nodes to cluster",
                    "node list empty", aCluster);
        }
        
        // Listeners receive a before and an after event around the change. Both events get the
        // same cursor, which the loop below moves to its end.
        listenerList.addEvent(true, aCluster, nodesToAdd);
        
        
        nodesToAdd.toFirst();
        
        while (nodesToAdd.ok()) {
            Node nodeToAdd = nodesToAdd.node();
            
            // Any node that already has a cluster aborts the call. If it is in aCluster, the whole
            // cursor is rescanned only to choose the message: listed twice or added before.
            if (getCluster(nodeToAdd) != null) {
                if (getCluster(nodeToAdd) != aCluster) {
                    GYList<Cluster> involvedClusters = new GYList<Cluster>();
                    involvedClusters.add(aCluster);
                    involvedClusters.add(getCluster(nodeToAdd));
                    throw new ClusteringOperationException(
                            "adding nodes to cluster",
                            "node already assigned to different cluster",
                            nodeToAdd, involvedClusters.elements());
                }
                
                int countInList = 0;
                
                // This rescan moves the cursor, but every path after it throws, so the outer loop
                // never resumes.
                nodesToAdd.toFirst();
                
                while (nodesToAdd.ok()) {
                    if (nodesToAdd.node() == nodeToAdd) {
                        countInList++;
                    }
                    nodesToAdd.next();
                }
                
                if (countInList > 1) {
                    throw new ClusteringOperationException(
                            "adding nodes to cluster",
                            "node appeared twice in node list",
                            nodeToAdd,
                            aCluster);
                }
                
                throw new ClusteringOperationException(
                        "adding nodes to cluster",
                        "node already assigned to this cluster", nodeToAdd,
                        aCluster);
            } // end if
            
            // Nodes processed before a throw stay in aCluster. The after event is then never
            // fired.
            getPool(nodeToAdd);
            put(nodeToAdd, aCluster);
            nodesToAdd.next();
        } // end while
        
        listenerList.addEvent(false, aCluster, nodesToAdd);
    } // end add(aCluster, nodesToAdd)
    
    
    
    
    
    
    /**
     * Deletes <code>aCluster</code> and adds its nodes to the pool
     * of nodes not belonging to any cluster.
     */
    public void delete(Cluster aCluster) {
        if (aCluster.getClustering() != this) {
            throw new ClusteringOperationException("cluster deletion",
                    "cluster does not belong to clustering", aCluster);
        }
        
        listenerList.deleteEvent(true, aCluster);
        
        NodeList aMemberList = aCluster.getMemberList();
        
        // Popping empties the cluster's member list while each node is relinked into the pool and
        // its cluster entry set to null.
        while (!aMemberList.isEmpty()) {
            Node aNode = aMemberList.popNode();
            putPool(aNode);
        }
        
        remove(aCluster);
        // Any structural change to the set of clusters drops the cached index array. It is rebuilt
        // on the next getClusterArray or getCluster(int).
        clusterArray = null;
        
        // The cluster is passed as null to the after event because it no longer belongs to the
        // clustering.
        listenerList.deleteEvent(false, null);
    } // end delete()
    
    
    
     /**
     * Removes elements in <code>nodesToExtract</code> from cluster
     * <code>extractFrom</code> and adds them to the pool of
     * nodes not belonging to any cluster.
     *
     * See also: split
     *
     *
     * @throws ClusteringOperationException if <code>extractFrom</code>
     * is not assigned to this clustering or
     * <code>nodesToExtract</code> contains even a single node
     * which is not a member of <code>extractFrom</code>.
     *
     *
     * @see Clustering#split(Cluster, NodeCursor)
     *
     *
     */
    public void extract(Cluster extractFrom, NodeCursor nodesToExtract) {
        if (extractFrom.getClustering() != this) {
            throw new ClusteringOperationException(
                    "extracting nodes from cluster",
                    "cluster does not belong to clustering", extractFrom);
        }
        
        // If every node of the cluster is extracted, the cluster gets deleted after the loop. delete
        // fires its own events, so the extract events are skipped. Example: a cluster of 3 and a
        // cursor of 3 nodes count as deletion.
        boolean deletion = extractFrom.size() == nodesToExtract.size();
        HashSet<Node> seen = new HashSet<Node>();
		
        if (!deletion) {
            listenerList.extractEvent(true, extractFrom, nodesToExtract);
        }
        
        nodesToExtract.toFirst();
        
        while (nodesToExtract.ok()) {
            Node aNode = nodesToExtract.node();
            
            // Outside a deletion a node listed twice is no longer in extractFrom on its second
            // visit. The duplicate scan only chooses the message for this throw.
            if (clusters.get(aNode) != extractFrom) {
                if (hasDoubleOccurrence(nodesToExtract, aNode)) {
                    throw new ClusteringOperationException("extracting nodes from cluster", "node appeared twice in node list", aNode, extractFrom);
                }

                throw new ClusteringOperationException(
                        "extracting nodes from cluster",
                        "node not assigned to given cluster",
                        aNode, extractFrom);
            } // end if
            
            // this check must come after the doubles check
            if (deletion) {
                if (!seen.add(aNode)) {
                    throw new ClusteringOperationException("extracting nodes from cluster", "node appeared twice in node list", aNode, extractFrom);
                }
            }
            else if (extractFrom.size() == 1) {
                // The last remaining member is removed by deleting the whole cluster rather than
                // leaving an empty cluster behind.
                this.delete(extractFrom);
            }
            else {
                get(aNode, extractFrom);
                putPool(aNode);
            }            
            nodesToExtract.next();    
        } // end while
        
        if (deletion) {
            this.delete(extractFrom);
        }
        
        if (!deletion) {
            listenerList.extractEvent(false, extractFrom, nodesToExtract);
        }
        
    }
    
    
    
     /**
     * Merges <code>aCluster</code> and <code>anotherCluster</code>
     * and <code>anotherCluster</code> looses its
     * separate existence.
     *
     * See also: add (one node more than in aCluster)
     *
     *
     * @throws ClusteringOperation Exception if one of the given clusters is not
     * a member of this clustering
     *
     *
     */
    public Cluster merge(Cluster aCluster, Cluster anotherCluster) {
        if (aCluster.getClustering() != this) {
            throw new ClusteringOperationException("merging two clusters",
                    "cluster does not belong to clustering", aCluster);
        }
        if (anotherCluster.getClustering() != this) {
            throw new ClusteringOperationException("merging two clusters",
                    "cluster does not belong to clustering", anotherCluster);
        }        
        // Merging a cluster with itself is a no-op, and no events are fired.
        if(aCluster == anotherCluster) return aCluster;

        // let's merge smaller thing into greater       
        if(aCluster.size() < anotherCluster.size()) {
            Cluster temp = aCluster;
            aCluster = anotherCluster;
            anotherCluster = temp;
        }
        
        
        // Events see the clusters after the swap: the first is the survivor and the second is the
        // one absorbed.
        listenerList.mergeEvent(true, aCluster, anotherCluster);
        
        NodeList aMemberList = anotherCluster.getMemberList();
        while (!aMemberList.isEmpty()) {
            Node aNode = aMemberList.popNode();
            this.put(aNode, aCluster);
        }
        
        this.remove(anotherCluster);
        clusterArray = null;
        
        listenerList.mergeEvent(false, aCluster, null);
        
        // the survivor is aCluster
        return aCluster;
    } // end merge(aCluster,anotherCluster)
    
    
    
     /**
     * Merges the clusters to which aNode and anotherNode belong.
     */
    public Cluster merge(Node aNode, Node anotherNode) {
        return merge(this.getCluster(aNode), this.getCluster(anotherNode));
    }
    
    
    /**
     * Merges all clusters the given nodes belong to. If nodes are empty or any
     * of them is not assigned to a cluster, an Exception is thrown.
     */
    public Cluster merge(NodeCursor nodesToMerge) {
        // The first node's cluster is the start value. Each further distinct cluster is merged
        // into it, and the survivor of each merge becomes the new result. Nodes in the pool abort
        // the call, possibly after some merges have already happened.
        if (nodesToMerge.size() == 0) {
            throw new ClusteringOperationException("merging many clusters", "node list empty");
        }
        nodesToMerge.toFirst();
        Cluster result = getCluster(nodesToMerge.node());
        if (result == null) {
            throw new ClusteringOperationException("merging many clusters", "node not assigned to any cluster", nodesToMerge.node());
        }
        if (nodesToMerge.size() > 1) {
            nodesToMerge.next();
            while (nodesToMerge.ok()) {
                Cluster clusterOfCurrentNode = getCluster(nodesToMerge.node());
                if (clusterOfCurrentNode == null) {
                    throw new ClusteringOperationException("merging many clusters", "node not assigned to any cluster", nodesToMerge.node());
                }

                if (result != clusterOfCurrentNode) {
                    result = merge(result, clusterOfCurrentNode);
                }
                nodesToMerge.next();

            }
        }
        return result;
    }
    
    
    /**
     * Wraps the single node in a one-element list and delegates to the cursor version.
     */
    public void move(Cluster from, Cluster to, Node node) {
        NodeList nl = new NodeList();
        nl.add(node);
        move(from, to, nl.nodes());
    }
    
    
     /**
     * Moves <code>nodesToMove</code> from <code>from</code> to
     * <code>to</code>.
     *
     **
     *
     * @throws ClusteringOperationException if <code>nodesToMove</code>
     * is not a subset of <code>from</code>, or if
     * <code>nodesToMove</code> contains all nodes of <code>from</code>,
     * or if <code>from</code> equals <code>to</code>
     */
    public void move(Cluster from, Cluster to, NodeCursor nodesToMove) {
    	
        if (from.getClustering() != this) {
            throw new ClusteringOperationException("moving nodes to different cluster", "cluster does not belong to clustering", from);
        }
        if (to.getClustering() != this) {
            throw new ClusteringOperationException("moving nodes to different cluster", "cluster does not belong to clustering", to);
        }
        
        
        // Moving every node would leave from empty, so this is rejected before any change. Only
        // the counts are compared here; membership is checked in the loop.
        if (nodesToMove.size() == from.size()) {
            
            GYList<Cluster> operands = new GYList<Cluster>();
            operands.add(from);
            operands.add(to);
            
            throw new ClusteringOperationException("moving nodes to different cluster", "node list contains all nodes from cluster", operands.elements());
        }
        if (from == to) {
            throw new ClusteringOperationException("moving nodes to different cluster", "clusters are equal", from);
        }
        
        
        listenerList.moveEvent(true, from, to, nodesToMove);
        
        
        nodesToMove.toFirst();
        while (nodesToMove.ok()) {
            Node nodeToMove = nodesToMove.node();
            
            // A node outside from aborts mid-loop, and nodes moved before it stay in to.
            if (clusters.get(nodeToMove) != from) {
                throw new ClusteringOperationException("moving nodes to different cluster",
                        "node not assigned to given cluster", nodeToMove, from);
            }
            get(nodeToMove, from);
            put(nodeToMove, to);
            nodesToMove.next();
        } // end while
        
        listenerList.moveEvent(false, from, to, nodesToMove);
    } // end move
    
    
    public void add(Cluster c, Node node) {
        NodeList nl = new NodeList();
        nl.add(node);
        add(c, nl.nodes());
    }
    
    public void extract(Cluster c, Node n) {
        NodeList nl = new NodeList();
        nl.add(n);
        extract(c, nl.nodes());
    }
    
   
     /**
     * Dissolves all clusters and sets all nodes in the pool, so that no node
     * is assigned to any cluster.
     *
     */
    public void reset() {
        listenerList.resetEvent(true);
        
        // The cluster list and pool are replaced wholesale. putPool then overwrites each node's
        // member cell and cluster entry, so no cell from the old lists is used again.
        newObjectList();
        pool = new NodeList();
        
        NodeCursor nc = getGraph().nodes();
        while (nc.ok()) {
            Node aNode = nc.node();
                        
            putPool(aNode);
            
            nc.next();
        }
        clusterArray = null;
        
        listenerList.resetEvent(false);
    } // end reset    
    
  
     /**
     * Dissolves all clusters and adds all nodes to a new cluster which is
     * returned.     
     * @throws ClusteringOperation Exception if the graph is empty
     */
    public Cluster resetLargeCluster() {
        // An empty graph would give a cluster with no members, so it is rejected before any event.
        if(getGraph().nodeCount() == 0) {
           throw new ClusteringOperationException("reset to large cluster", "graph is empty");
        }
        
        listenerList.resetLargeClusterEvent(true, null);
        
        // Nodes are put straight into the new cluster without getPool, because the old pool list
        // is discarded anyway.
        newObjectList();
        Cluster bigCluster = new Cluster(this);
        pool = new NodeList();
        
        NodeCursor nc = getGraph().nodes();
        while (nc.ok()) {
            Node aNode = nc.node();
            put(aNode, bigCluster);
            nc.next();
        }
        clusterArray = null;
        
        listenerList.resetLargeClusterEvent(false, bigCluster);
        
        return bigCluster;
    } // end reset*
    
    
    
     /**
     * Dissolves all clusters and adds each node to an own cluster.
     * (That is, for each node a new cluster is created.)
     */
    public void resetSingletons() {
        listenerList.resetSingletonsEvent(true);
        
        // Every node gets a new one-member cluster, so afterwards the pool is empty.
        newObjectList();
        pool = new NodeList();
        
        NodeCursor nc = getGraph().nodes();
        while (nc.ok()) {
            Node aNode = nc.node();
            
            Cluster aCluster = new Cluster(this);
            put(aNode, aCluster);            
            nc.next();
        }
        clusterArray = null;
        listenerList.resetSingletonsEvent(false);
    }
    
  
    
    
    /**
     * Builds a clustering by means of given index array. In this array,
     * there must be an entry for every graph node, with the node's index
     * as the index into the array. To denote that a certain node is not
     * assigned to a cluster, the respective array entry must be set
     * to -1.
     *
     */
    
    public void resetToClustering(int[] clusterIndizes) {
        // The array is indexed by node index, so it must have exactly one entry per node.
        if (clusterIndizes.length != graph.N()) {
            throw new ClusteringOperationException("reset clustering by integer array", "array size doesnt match nodecount");
        }
        reset();
        int numberOfClusters = 0;
        // The array length for the clusters is the largest index plus one. Example: {0, 2, -1, 2}
        // gives 3 slots, slot 1 stays null, and only 2 clusters are created.
        for (int clusterIndex : clusterIndizes) {
            if (numberOfClusters < clusterIndex + 1) {
                numberOfClusters = clusterIndex + 1;
            }
        }
        
        // This local array shadows the field of the same name. It maps each array index to the
        // cluster created for it.
        Cluster[] clusters = new Cluster[numberOfClusters];
        
        for (Node n : graph.getNodeArray()) {
            int clusterIndex = clusterIndizes[n.index()];
            // Negative entries leave the node in the pool. The first node seen for an index
            // creates the cluster, and later nodes with that index are added to it.
            if(clusterIndex >=0) {
                if(clusters[clusterIndex] == null) {
                    clusters[clusterIndex] = newCluster(n);
                }
                else {
                    this.add(clusters[clusterIndex], n);
                }
            }          
            
        }
        
        
    }
    
    
    
     /**
     * Adds all nodes in <code>nodesToAdd</code> to a new cluster which is
     * returned.
     *
     * @throws ClusteringOperationException if <code>nodesToAdd</code>
     * contains a node that is already assigned to a different cluster
     * (or to the same cluster, but twice)
     * @throws ClusteringOperationException if <code>nodesToAdd</code>
     * is empty
     *
     */
    public Cluster newCluster(NodeCursor nodesToAdd) {
        // An empty cursor would create an empty cluster, so it is rejected before any event.
        if (nodesToAdd.size() == 0) {
            throw new ClusteringOperationException("cluster creation", "node list empty");
        }
        
        listenerList.newClusterEvent(true, null);
        
        
        
        nodesToAdd.toFirst();
        // The cluster is created before the loop, so a node listed twice is already in it on its
        // second visit. That is how duplicates are told apart from nodes of other clusters.
        Cluster newCluster = new Cluster(this);
        
        while (nodesToAdd.ok()) {
            Node nodeToAdd = nodesToAdd.node();
            if (clusters.get(nodeToAdd) != null) {
                if (getCluster(nodeToAdd) == newCluster) {
                    throw new ClusteringOperationException("cluster creation",
                            "node appeared twice in node list", nodeToAdd);
                }
                else {
                    throw new ClusteringOperationException("cluster creation",
                            "node already assigned to different cluster",
                            nodeToAdd, getCluster(nodeToAdd));
                }
            }
            
            getPool(nodeToAdd);
            put(nodeToAdd, newCluster);
            nodesToAdd.next();
        }
        this.clusterArray = null;
        
        listenerList.newClusterEvent(false, newCluster);
        
        return newCluster;
    } // end newCluster
    
    
    
    public void pool2Singletons() {
       // Terminates because each newCluster call takes the first pool node out of the pool.
       while(!pool.isEmpty())
         newCluster(pool.firstNode()); 
    }
    
    
    public Cluster newCluster(Node node) {
        NodeList nl = new NodeList();
        nl.add(node);
        return newCluster(nl.nodes());
    }
    
    /**
     * Splits a cluster by removing the nodes in newClustersNodes from toSplit and
     * creating a new cluster that contains those nodes.
     *
     * @throws ClusteringOperationException if newClustersNodes contains a node that
     * is not assigned to toSplit
     * @throws ClusteringOperationException if newClustersNodes contains all nodes
     * from toSplit plus nodes from other clusters as well
     * @throws ClusteringOperationException if newClustersNodes is empty
     *
     */
    public Cluster split(Cluster toSplit, NodeCursor newClustersNodes) {
        if (toSplit.getClustering() != this) {
            throw new ClusteringOperationException("splitting cluster", "cluster does not belong to clustering", toSplit);
        }
        // Only the counts are compared against toSplit. A node from another cluster is caught in
        // the loop, possibly after a new cluster has already been created.
        if (newClustersNodes.size() == 0) {
            throw new ClusteringOperationException("splitting cluster", "node list empty", toSplit);
        }
        if (newClustersNodes.size() == toSplit.size()) {
            throw new ClusteringOperationException("splitting cluster", "node list contains all nodes from cluster", toSplit);
        }
        
        
        listenerList.splitEvent(true, toSplit, null);
        
        newClustersNodes.toFirst();
        
        Cluster newCluster = new Cluster(this);
        
        while (newClustersNodes.ok()) {
            Node aNode = newClustersNodes.node();
            if (clusters.get(aNode) != toSplit) {
                throw new ClusteringOperationException("splitting cluster",
                        "node not assigned to given cluster", aNode, toSplit);
            }
            
            get(aNode, toSplit);
            put(aNode, newCluster);
            newClustersNodes.next();
        } // end while
        
        clusterArray = null;
        
        listenerList.splitEvent(false, toSplit, newCluster);
        return newCluster;
    } // end split(toSplit, newClustersNodes)
    
    
    /**
     * Returns a ClusterMap tuned to this Clustering. Only ClusterMaps created
     * in this manner should be used with the clustering.
     *
     */
    public ClusterMap<Object> createClusterMap() {
        return new ClusterMap<Object>(this);
    }


    public void disposeClusterMap(ClusterMap mapToDispose) {
        mapToDispose.dispose();    
    }        
       
    
    public void dispose() {
        // After this, equals falls back to identity.
        disposed = true;
        
        listenerList.disposeEvent();
        
        graph.disposeNodeMap(clusters);
        graph.disposeNodeMap(memberCells);        
        graph.removeGraphListener(this);
        interpretation.removeListener(this);
    }
    
  
    
    public void addListener(ClusteringListener aListener) {
        listenerList.addClusteringListener(aListener);
    }
    
    
    public void removeClusteringListener(ClusteringListener aListener) {
        listenerList.removeClusteringListener(aListener);
    }
    
    public ClusteringListener getClusteringListener(String id) {
        return listenerList.getClusteringListener(id);
    }
    
    
     public void disposeAllListeners() {
        listenerList.disposeAllListeners();
    }
    
    
    
    /**
     * Copies this object.
     *
     * For each cluster, a new cluster with the same content in the same
     * order is created.
     *
     * The underlying graph is NOT cloned, but both objects share the
     * same instance.
     *
     */
    @Override
    public Clustering clone() {
        // The clone shares the graph and the interpretation, and registers as a further listener
        // on both.
        Clustering cloned = new Clustering(graph, interpretation);
        
        GYCursor<Cluster> clusters = clusters();
        clusters.toFirst();
        
        while(clusters.ok()) {
            // Pool nodes are not listed in any cluster, so they stay in the clone's pool.
            cloned.newCluster(clusters.active().members());
            clusters.next();
        }        
        
        return cloned;
    }


    public void setToClustering(Clustering otherClustering) {
       // Clusters are rebuilt from the other clustering's node objects, so both must use the same
       // graph instance.
       if(this.graph != otherClustering.graph) {
            throw new RuntimeException("Clusterings must belong to same graph.");
        }
       
       // delete all clusters
       reset();
       GYCursor<Cluster> cc = otherClustering.clusters();
       while(cc.ok()) {
          newCluster(cc.active().members());
          cc.next(); // skip to next cluster
       }
       
       
    }

     /**
     * Copies this object, so that the clone's underlying graph is different from this object's graph.
     *
     *
     *
     */

    public Clustering clone(boolean cloneGraph) {
        // Copies only the structure: node i of the new graph is the copy of the node with index i.
        // Edge weights are not carried over, because the clone uses the plain graph constructor.
        if (!cloneGraph) {
            return clone();
        }

        Graph g = new Graph();
        Node[] gNodes = new Node[graph.nodeCount()];
        NodeCursor nc = graph.nodes();
        while (nc.ok()) {
            gNodes[nc.node().index()] = g.createNode();
            nc.next();
        }

        EdgeCursor ec = graph.edges();
        while (ec.ok()) {
            g.createEdge(gNodes[ec.edge().source().index()], gNodes[ec.edge().target().index()]);
            ec.next();
        }

        Clustering cloned = new Clustering(g);
        // One list is reused for every cluster and cleared after each newCluster call.
        NodeList nl = new NodeList();
        GYCursor<Cluster> clusters = clusters();
        clusters.toFirst();
        while (clusters.ok()) {
            NodeCursor members = clusters.active().members();
            while (members.ok()) {
                nl.add(gNodes[members.node().index()]);
                members.next();
            }
            cloned.newCluster(nl.nodes());
            nl.clear();
            clusters.next();
        }


        return cloned;
    }


    public void write(String filename) {
        new ClusteringIOHandler().write(this, filename);        
    }
    
    
    
    private EdgePartitionListener edgePartitionListener = null;
    
    /**
     * The edge partition listener is created on first use. It only sees events fired after it
     * joins the internal listeners.
     */
    private void assureEPL() {
        if(edgePartitionListener == null) {
            edgePartitionListener = new EdgePartitionListener(this);
            internalListeners.addClusteringListener(edgePartitionListener);
        }
    }
    
    
     public double getOverAllWeight() {
        assureEPL();
        return edgePartitionListener.getOverAllWeight();
    }
    public int getInnerEdgeCount(Cluster cluster) {
        assureEPL();
        return edgePartitionListener.getInnerEdgeCount(cluster);
    }

    public EdgeCursor innerEdges(Cluster cluster) {
        assureEPL();
        return edgePartitionListener.innerEdges(cluster);
    }

    public EdgeCursor borderEdges(Cluster cluster) {
        assureEPL();
        return edgePartitionListener.borderEdges(cluster);
    }

    public int getBorderEdgeCount(Cluster cluster) {
        assureEPL();
        return edgePartitionListener.getBorderEdgeCount(cluster);
    }

    public double getOuterWeight() {
        assureEPL();
        return edgePartitionListener.getOuterWeight();
    }

    public double getInnerWeight(Cluster cluster) {
        assureEPL();
        return edgePartitionListener.getInnerWeight(cluster);
    }

    public double getInnerWeight() {
        assureEPL();
        return edgePartitionListener.getInnerWeight();
    }

    public double getBorderWeight(Cluster cluster) {
        assureEPL();
        return edgePartitionListener.getBorderWeight(cluster);
    }

    public int getInnerEdgeCount() {
        assureEPL();
        return edgePartitionListener.getInnerEdgeCount();
    }

    public int getOuterEdgeCount() {
        assureEPL();
        return edgePartitionListener.getOuterEdgeCount();
    }
    
    public boolean hasLabels() {
        if (this.clusterNames != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The label map is created on first access, and from then on hasLabels returns true.
     */
    protected ClusterMap<String> getClusterLabels() {
        if(clusterNames == null) {
           this.clusterNames = new ClusterMap<String>(this);            
        }
        return clusterNames;
    }

    public Cluster[] getClusterArray() {
        assureNumbering();
        return clusterArray;
    }

    public Cluster getCluster(int index) {
        assureNumbering();
        return clusterArray[index];
    }
    
    
    
    /**
     * Numbers the clusters 0..size-1 in list order and writes each number into the cluster's id.
     * The numbering stays valid until an operation that creates or removes clusters sets
     * clusterArray to null.
     */
    void assureNumbering() {
        if (clusterArray != null) {
            return;            
        }

        this.clusterArray = new Cluster[this.size()];
        int index = 0;
        GYCursor<Cluster> yc = this.clusters();
        while(yc.ok()) {
            Cluster current = yc.active();
            clusterArray[index] = current;
            current.id = index;
            index++;
            yc.next();
        }

    }

    

     /**
     * Listens to graph changes and updates itself accordingly.
     * In case of node creation/removal, the clustering's pool is updated.
     */
    public void onGraphEvent(GraphEvent e) {
        
        Node newNode;
        Node nodeToRemove;
        
        switch (e.getType()) {
            case GraphEvent.NODE_CREATION:
                
                newNode = (Node) e.getData();
                
                // A new node always starts unassigned, in the pool.
                this.putPool(newNode);
                listenerList.nodeCreationEvent(newNode);
                
                break;
                
            case GraphEvent.EDGE_CREATION:
                
                listenerList.edgeCreationEvent((Edge) e.getData());
                
                break;
                
            case GraphEvent.PRE_NODE_REMOVAL:
                
                nodeToRemove = (Node) e.getData();
                
                listenerList.nodeRemovalEvent(true, nodeToRemove);
                
                // A removed node that is the only member of its cluster takes the cluster with it.
                // delete puts the node into the pool, so it is then unlinked from the pool like
                // any unassigned node.
                Cluster c = getCluster(nodeToRemove);
                
                // node might belong to a singleton cluster that needs to be removed
                if (c != null) {
                    if (c.size() == 1) {
                        this.delete(c);
                        c = null;
                    }
                }
                
                if (c == null) {
                    this.getPool(nodeToRemove);
                }
                else {
                    this.get(nodeToRemove, c);
                }
                break;
                
            case GraphEvent.POST_NODE_REMOVAL:
                
                nodeToRemove = (Node) e.getData();
                
                listenerList.nodeRemovalEvent(false, nodeToRemove);
                
                break;
                
            case GraphEvent.PRE_EDGE_REMOVAL:
                
                listenerList.edgeRemovalEvent(true, (Edge) e.getData());
                
                break;
                
            case GraphEvent.POST_EDGE_REMOVAL:
                
                listenerList.edgeRemovalEvent(false, (Edge) e.getData());
                
                break;
            // These two event types are accepted and ignored. Any other type throws.
            case 12:                
            case 13:    
                break;    
                
            default:
                throw new RuntimeException(
                        "NOT IMPLEMENTED: Graph event handling in Clustering: "
                        + "UNKNOWN");
        } // end switch
    } // end onGraphEvent
    
    
    
    
    public void weightChangeEvent(Edge edge, double oldWeight, double newWeigth) {
        listenerList.weightChangedEvent(edge, oldWeight, newWeigth);
    }
    
    public void newWeightsEvent() {
        listenerList.newWeightsEvent();
    }
    
    
     @Override
    public boolean equals(Object obj) {
        if(disposed) {
            if(obj == this) return true;
            return false;            
        }
        else { // contains definition of equality in both directions
            // equalsHelper only checks that each of this clustering's clusters is not split across
            // clusters of the other, and that its pool nodes are unassigned there. Checking both
            // directions also rules out the other grouping more nodes together.
            if(this.equalsHelper(obj) && ((Clustering) obj).equalsHelper(this)) return true;
            return false;
        }
        
    }    
    
    
    private boolean equalsHelper(Object obj) {
        if (obj instanceof Clustering == false) {
            return false;
        }

        Clustering compareTo = (Clustering) obj;
        if (this.getGraph() != compareTo.getGraph()) {
            return false;
        }

        GYCursor<Cluster> gyc = this.clusters();
        while (gyc.ok()) {
            Cluster myCluster = gyc.active();
            // The cluster of any one member is taken as the reference. Every other member must map
            // to that same cluster, which may be null if the node is unassigned there.
            Cluster hisCluster = compareTo.getCluster(myCluster.aMember());
            NodeCursor nc = myCluster.members();
            while (nc.ok()) {
                Node n = nc.node();
                if (compareTo.getCluster(n) != hisCluster) {
                    return false;
                }
                nc.next();
            }
            gyc.next();
        }

        // check all pool nodes are in empty in compareTo as well!
        NodeCursor nc = this.poolNodes();
        while (nc.ok()) {
            if (compareTo.getCluster(nc.node()) != null) {
                return false;
            }
            nc.next();
        }



        return true;
    }


    public Object get(Object arg0) {
        if(arg0 instanceof Node == false) {
            throw new RuntimeException("unsupported type, must be node");
        }
        return this.getCluster((Node) arg0);
    }


    public boolean getBool(Object arg0) {
        if(get(arg0) != null) return true;
        return false;
    }


    public double getDouble(Object arg0) {
        return getInt(arg0);
    }

    /**
     * Pool nodes yield -1, and clusters yield their index. getDouble returns the same value.
     */
    public int getInt(Object arg0) {
        Cluster c = (Cluster) get(arg0);
        return c == null?-1:c.getIndex();
    }


    private boolean hasDoubleOccurrence(NodeCursor aNodeCursor, Node aNode) {
        
        int count =0;
        aNodeCursor.toFirst();
        while(aNodeCursor.ok()) {
            if(aNodeCursor.node() == aNode) count++;
            aNodeCursor.next();
        }
        
        if(count>1) return true;
        return false;        
    }

    public void copyClusterAssignmentFrom(Clustering otherClustering) {
        if(this.graph != otherClustering.graph) {
            throw new RuntimeException("cannot copy cluster assignment when the underlying graph is different");
        }
        
        // Starting from singletons and merging each cluster of the other clustering reproduces its
        // grouping. Nodes in the other's pool end up as singleton clusters here, not in the pool.
        this.resetSingletons();
        
        for (Cluster c : otherClustering.getClusterArray()) {
            this.merge(c.members());
        }
        
    }
    
    public void copyClusterAssignmentTo(Clustering otherClustering) {
        otherClustering.copyClusterAssignmentFrom(this);
    }

    
}
