package de.teltadex.algo.clustering.addon;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.DefaultListener;
import de.teltadex.algo.util.GYCursor;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.NodeCursor;

/**
 * This class offers the means to easily obtain the editing set corresponding to
 * a clustering, i.e. the set of edges to be edited
 * (deleted or added) to get from the actual graph to the clustered graph. 
 * The object is updated automatically when the clustering changes.
 */
public final class ClusterEditingSet extends DefaultListener{
    
	/** indicates wheter editing set is valid */
	boolean isValid=false;
	/** size of editing Set */
	int editingSetSize=0;
	/** mask of edges to be edited */
	boolean editingSet[][]=null;
	/** reference to clustering */
	Clustering cl=null;
	private boolean isDirected=false;
	
	/** 
	 * constructor
	 * @param clustering Clustering corresponding to this object
	 */
    protected ClusterEditingSet(Clustering clustering){
        super(clustering);
        clustering.addListener(this);
		cl=clustering;
    }
    
    /** @return reference to the singleton instance of this object */
    public static ClusterEditingSet getInstance(Clustering cl){
        ClusterEditingSet ces=null;
        // Reuses a listener already registered under the same id, so each clustering has at most
        // one instance.
        ces=(ClusterEditingSet) cl.getClusteringListener(ClusterEditingSet.staticID());
        if(ces==null) {
        	return new ClusterEditingSet(cl);
        }
        else return ces;
    }
    
    /** 
	 * recomputes the Edition set if necessary
	 */
	private void validate(){
		if(isValid) {
		    return;
		}
		// Each run builds a fresh N x N matrix, so memory grows quadratically with the node count.
		Graph g=cl.getGraph();
		editingSet=new boolean[g.N()] [g.N()];
		this.isDirected=this.cl.getInterpretation().isDirected();
		editingSetSize=0;
		
		// First mark every ordered pair of distinct nodes in the same cluster as missing. Each
		// pair is counted twice, once per direction.
		GYCursor<Cluster> cc=cl.clusters();
		while(cc.ok()) {
			Cluster c=cc.active();
			NodeCursor nc1=c.members();
			while(nc1.ok()) {
				NodeCursor nc2=c.members();
				while(nc2.ok()) {
					if(nc1.node()!=nc2.node()) {
						editingSet[nc1.node().index()] [nc2.node().index()]=true;
						editingSetSize++;
					}
					nc2.next();
				}
				nc1.next();
			}
			cc.next();
		}
		// Then correct this using the real edges. An inter-cluster edge has to be deleted, so its
		// entry is set. An intra-cluster edge already exists, so its entry is cleared and the
		// count goes down.
		EdgeCursor ec=g.edges();
		while(ec.ok()) {
			Edge e=ec.edge();
			if (cl.isInterClusterEdge(e)){
				editingSet[e.source().index()] [e.target().index()]=true;
				editingSetSize++;
				// In the undirected case both directions are stored, so the matrix stays symmetric
				// and the size counts each pair twice.
				if (!this.isDirected){
				    editingSet[e.target().index()] [e.source().index()]=true;
				    editingSetSize++;
				}
			}
			else{
				editingSet[e.source().index()] [e.target().index()]=false;
				editingSetSize--;
				if (!this.isDirected){
				    editingSet[e.target().index()] [e.source().index()]=false;
				    editingSetSize--;
				}
			}
			ec.next();
		}
		isValid=true;
	}
	
	/** 
	 * Produces the editing matrix corresponding to the clustering.
	 * For two nodes i and j, matrix [i] [j] is true iff this edge
	 * needs to be edited. Note that if the corresponding graph is
	 * undirected, matrix [i] [j] == matrix [j] [i] holds.
	 * @return editing matrix corresponding to the clustering.
	 */
	public boolean[][] getEditingSet() {
		validate();
		return editingSet;
	}
	
	/** 
	 * Returns the number of elements in the corresponding editing set.
	 * This is the sum of # non-zero entries of the set's matrix
	 * if it is directed, else it's half (since de set is symmetric)
	 * @return ammount of elements in the editing set.
	 */
    public int getEditingSetSize(){
    	validate();
    	// For an undirected graph each pair was counted in both directions, so half the sum is the
    	// number of pairs.
    	if(isDirected) return editingSetSize;
    	else return editingSetSize/2;
    }
    
    @Override
    protected String id() { return staticID(); }
	
    /** @return id of this class */
	protected static String staticID() { return "ClusterEditingSet"; }

	@Override
    protected void policyChanged(boolean policy) {}

	@Override
	protected void defaultEvent(){
		this.isValid=false;
	}
}
