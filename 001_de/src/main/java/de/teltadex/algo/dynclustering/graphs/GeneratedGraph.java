/*
 * Replays a GraphJournal into this dynamic graph, one operation per nextChange call. It keeps a
 * node list indexed by journal id and a map from id pairs to edges, so later operations can find
 * what earlier ones made. It also records a reference cluster id for each node, set at creation
 * and overwritten by SetRefCluster operations. nextChange returns true only when a NextStep
 * operation closes a time step.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.generator.standalone.graph.journaling.GraphJournal;
import de.teltadex.algo.generator.standalone.graph.journaling.GraphOperation;
import de.teltadex.algo.generator.util.Pair;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.SimpleGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import y.base.Edge;
import y.base.Node;

public class GeneratedGraph extends DynamicGraph{

	protected SimpleGraph sGraph;
	protected GraphJournal journal;
	protected ArrayList<Node> nodes=new ArrayList<Node>();//only for faster lookup
	protected HashMap<Pair<Integer>,Edge> edgeMap=new HashMap<Pair<Integer>,Edge>();
	protected Iterator<GraphOperation> jIter;
	
	protected HashMap<Node, Integer> node2ClusterID=new HashMap<Node, Integer>();
	
	public GeneratedGraph(GraphJournal journal){
		sGraph=new SimpleGraph(this);
		this.journal=journal;
		jIter=this.journal.iterator();
		// Slot 0 holds null, so the n-th created node sits at index n; the first node gets index
		// 1.
		nodes.add(null);
		t=0;
	}
	
	@Override
	public boolean hasNextChange() {
		return (jIter.hasNext());
	}

	@Override
	public boolean nextChange() {
		// Throws NoSuchElementException once the journal is exhausted, so hasNextChange must be
		// checked first.
		GraphOperation op=jIter.next();
		if(op.type==GraphOperation.OpType.CreateNode)
			_createNode(op.arg0,op.arg1);
		else if(op.type==GraphOperation.OpType.RemoveNode)
			_removeNode(op.arg0);
		else if(op.type==GraphOperation.OpType.CreateEdge)
			_createEdge(op.arg0, op.arg1);
		else if(op.type==GraphOperation.OpType.RemoveEdge)
			_removeEdge(op.arg0, op.arg1);
		else if(op.type==GraphOperation.OpType.NextStep){
			nextTimeStep();
			return true;
		}else{
			if(op.type==GraphOperation.OpType.SetRefCluster){
				int nodeID=op.arg0;
				int clusterID=op.arg1;
				
				Node u=nodes.get(nodeID);
				
				node2ClusterID.put(u, clusterID);
				
			}
			
			//in case of a set-reference-cluster Operation we recursively move on to the next operation:
			return jIter.hasNext() && nextChange();
		}
		return false;
	}
	
	private void _createNode(int arg0,int arg1){
		Node v=createNode();
		nodes.add(v);
		// The creation operation's second argument is taken as the node's reference cluster id.
		node2ClusterID.put(v, arg1);
	}
	
	private void _removeNode(int id){
		Node v=nodes.get(id);
		// The slot is cleared, not removed, so the indices of later nodes stay unchanged.
		nodes.set(id,null);
		removeNode(v);
	}
	
	private void _createEdge(int i,int j){
		Node u=nodes.get(i);
		Node v=nodes.get(j);
		
		Edge e=createEdge(u, v);
		
		Pair<Integer> ij=new Pair<Integer>(i, j);
		
		edgeMap.put(ij,e);
	}
	
	private void _removeEdge(int i,int j){
		Pair<Integer> ij=new Pair<Integer>(i, j);
		
		Edge e=edgeMap.get(ij);
		
		removeEdge(e);
		
		edgeMap.remove(ij);
	}

	@Override
	public GraphInterpretation getInterpretation() {
		return sGraph;
	}
	
	public int getClusterID(Node u){
		// Unboxing fails with NullPointerException for a node with no recorded cluster id.
		return node2ClusterID.get(u);
	}

}
