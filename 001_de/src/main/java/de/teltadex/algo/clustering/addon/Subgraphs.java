package de.teltadex.algo.clustering.addon;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusterMap;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;

/**
 * This class offers the means to easily obtain subgraph object
 * corresponding to clusters of a clustering. Those objects are
 * destroyed/updated automatically when the cluster changes,
 * so the given subgraphs are always valid (have the right topology).
 */
public final class Subgraphs extends DefaultListener{
    
    private static final String ID="Subgraphs";
    
    NodeMap forwardNodes;
    EdgeMap forwardEdges;
    
    /**
     * A class that stores information about
     * the subgraph of a cluster.
     */
    private class ClusterInfo{
        
        Graph subgraph=null;
        GraphInterpretation interpretation=null;
        NodeMap reverseNodes=null;   
        
        private EdgeMap reverseEdges=null;
        
        
		private Cluster cluster=null;
        
        ClusterInfo(Cluster aCluster){
            
            cluster=aCluster;
            
            subgraph=new Graph();
            reverseNodes=subgraph.createNodeMap();
            reverseEdges=subgraph.createEdgeMap();
            
            NodeCursor nc=cluster.members();
            while(nc.ok()){
                Node aNode=nc.node();
                Node newNode=subgraph.createNode();
                // forwardNodes is shared by every cluster, since each node belongs to one cluster;
                // building a subgraph overwrites the entries for its members.
                forwardNodes.set(aNode,newNode);
                reverseNodes.set(newNode,aNode);
                nc.next();
            }
            
            // Edges can only be created after every member has a copy, because forwardNodes must
            // already map both endpoints.
            nc=cluster.members();
            while(nc.ok()){
                Node node=nc.node();
                EdgeCursor ec=node.outEdges();
                while(ec.ok()){
                    Edge anEdge=ec.edge();
                    Node targetNode=anEdge.target();
                    // Only out-edges are scanned, so each internal edge is copied exactly once,
                    // from its source side.
                    Cluster targetCluster=getClustering().getCluster(targetNode);
                    
                    //is this edge inside the subgraph?
                    if(targetCluster==cluster){
                        //create it in the subgraph
                        Edge newEdge=subgraph.createEdge(
                                (Node) forwardNodes.get(node),
                                (Node) forwardNodes.get(targetNode)
                                );
                        forwardEdges.set(anEdge,newEdge);
                        reverseEdges.set(newEdge,anEdge);
                    }
                    ec.next();
                }
                nc.next();
            }
            
            // The partial interpretation receives reverseEdges, so it can look up weights from the
            // original edges.
            interpretation=getClustering().getInterpretation().
            getPartialInterpretation(subgraph,reverseEdges);
        }
        
        /**
         * The reverse maps belong to the subgraph and are disposed of when this info object is
         * finalized.
         */
        protected void finalize(){
            subgraph.disposeNodeMap(reverseNodes);
            subgraph.disposeEdgeMap(reverseEdges);
        }
    }

	ClusterMap<ClusterInfo> info;
    
    /**
     * Initializes the subgraph-data of the given cluster.
     * @param cluster
     * @return cluster data of a given cluster
     */
    private ClusterInfo validate(Cluster cluster){
    
        // Subgraphs are built lazily on first access and cached until invalidated; null means
        // stale.
        ClusterInfo result=info.get(cluster);
        if(result==null){
            result=new ClusterInfo(cluster);
            info.set(cluster,result);
        }
        return result;
    }
    
    private void invalidate(Cluster cluster){
        // Dropping the cached info forces a rebuild on the next access.
        info.set(cluster,null);
    }
    
    /**
     * Returns the subgraph corresponding to a cluster.
     * @param aCluster
     * @return Subgraph corresponding to aCluster.
     */
    public Graph getGraph(Cluster aCluster) {
        ClusterInfo info=validate(aCluster);
        return info.subgraph;
    }

    /**
     * Returns the interpretation corresponding to a cluster-subgraph.
     * @param aCluster
     * @return Interpretation of aCluster.
     */
    public GraphInterpretation getInterpretation(Cluster aCluster) {
        ClusterInfo info=validate(aCluster);
        return info.interpretation;
    }

    /**
     * For a given cluster, this returns a map that maps nodes of the
     * cluster's subgraph back to the graph's nodes.
     */
    public NodeMap getReverseNodes(Cluster aCluster) {
        ClusterInfo info=validate(aCluster);
        return info.reverseNodes;
    }

	/**
	 * constructor
	 * @param clustering The clustering to which this object is bound
	 */
	protected Subgraphs(Clustering clustering){
        super(clustering);
        clustering.addListener(this);
        forwardNodes=clustering.getGraph().createNodeMap();
        forwardEdges=clustering.getGraph().createEdgeMap();
        info=new ClusterMap<ClusterInfo>(clustering);
    }
    
    /** 
     * Returns the singleton instance of this class corresponding
     * to the given clustering. 
     */
    public static Subgraphs getInstance(Clustering cl){
        Subgraphs sub=null;
        sub=(Subgraphs) cl.getClusteringListener(Subgraphs.ID);
        if(sub==null) {
        	return new Subgraphs(cl);
        }
        else return sub;
    }
    
    @Override
    protected String id() { return ID; }
    
	@Override
    protected void disposeEvent() {
        getClustering().getGraph().disposeNodeMap(forwardNodes);
        getClustering().getGraph().disposeEdgeMap(forwardEdges);
        info.dispose();
    	super.disposeEvent();
    }
	
    @Override
    protected void policyChanged(boolean policy) {}

	@Override
	protected void addEvent(boolean notificationTime, Cluster c, NodeCursor nc) {
		// Topology changes are handled after the change (notificationTime false), once the new
		// membership is in place.
		if(!notificationTime) invalidate(c);
	}

	@Override
	protected void defaultEvent() {}

	@Override
	protected void edgeCreationEvent(Edge newEdge) {
		// An edge changes a subgraph only when both endpoints lie in the same cluster.
		Cluster cluster=getClustering().getCluster(newEdge.source());
		if(cluster!=null){
			if(cluster==getClustering().getCluster(newEdge.target())){
				invalidate(cluster);
			}
		}	
	}

	@Override
	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
		// This reacts only after removal, once the edge is gone from the graph.
		if(notificationTime) return;
		
		Cluster cluster=getClustering().getCluster(edgeToRemove.source());
		if(cluster!=null){
			if(cluster==getClustering().getCluster(edgeToRemove.target())){
				invalidate(cluster);
			}
		}	
	}

	@Override
	protected void extractEvent(boolean notificationTime, Cluster c, NodeCursor nc) {
		if(!notificationTime) invalidate(c);
	}

	@Override
	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
		// Only a is invalidated, on the assumption that b no longer exists after the merge.
		if(!notificationTime) invalidate(a);
	}

	@Override
	protected void moveEvent(boolean notificationTime, Cluster a, Cluster b, NodeCursor nc) {
		if(!notificationTime){
			invalidate(a);
			invalidate(b);
		}
	}

	@Override
	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
		// This is handled before removal, while the node still has a cluster to look up.
		if(!notificationTime) return;
		
		Cluster c=getClustering().getCluster(nodeToRemove);
		if(c!=null) invalidate(c);
	}

	@Override
	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
		if(!notificationTime) {
			invalidate(a);
			invalidate(b);
		}
	}
}
