/*
 * Keeps a separate super graph that mirrors a sub graph, so extra nodes and edges can be added
 * without touching the sub graph. The constructor copies the sub graph's nodes, then its edges,
 * then its weights when its interpretation is a WeightedGraph. After that, sub graph events replay
 * node and edge creations and removals. Two-way maps relate each super graph element to its sub
 * graph counterpart, and elements added only to the super graph map to themselves.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.generator.util.BidiHashMap;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.GraphInterpretationListener;
import de.teltadex.algo.graphs.WeightedGraph;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.GraphEvent;
import y.base.GraphListener;
import y.base.Node;
import y.base.NodeCursor;

public class SuperGraphCoupler implements GraphListener, GraphInterpretationListener{

	Graph superGraph; // a topological construction within the graph^S
	Graph subGraph;
	GraphInterpretation subGraphInterpretation;
	GraphInterpretation superGraphInterpretation;
	WeightedGraph subGraphWeights;
	WeightedGraph superGraphWeights;
	boolean weighted;
	
	BidiHashMap<Node,Node> super2subNodes=new BidiHashMap<Node,Node>();
	BidiHashMap<Edge,Edge> super2subEdges=new BidiHashMap<Edge,Edge>();
	
	public SuperGraphCoupler(Graph subGraph,GraphInterpretation subGraphInterpretation) {
		// Reference check: the interpretation must be built on this exact graph, otherwise
		// IllegalArgumentException.
		if(subGraphInterpretation.getGraph()==subGraph)
		{
			this.subGraph=subGraph;
			this.subGraphInterpretation=subGraphInterpretation;
			this.superGraph=new Graph();
			// Structure is copied before weights, because the weight copy finds each sub edge
			// through the edge map filled here.
			duplicateSubGraph();
			if(this.subGraphInterpretation instanceof WeightedGraph)
			{
				weighted=true;
				subGraphWeights=(WeightedGraph)this.subGraphInterpretation;
			}
			else{
				weighted=false;
			}
			duplicateSubGraphInterpretation();
			// Listeners are attached only after copying, so the copy itself raises no events for
			// this coupler.
			superGraph.addGraphListener(this);
			this.subGraph.addGraphListener(this);
		}
		else
			throw new IllegalArgumentException("graph interpretation does not belong to the given graph");
	}
	
	protected void duplicateSubGraphInterpretation(){
		// For an unweighted sub graph no super interpretation is made, and
		// getSuperGraphInterpretation returns null.
		if(weighted){
			superGraphWeights=new WeightedGraph(superGraph,superGraph.createEdgeMap());
			superGraphInterpretation=superGraphWeights;
			// the mirrored edges take over the weights of their sub graph edges
			for (EdgeCursor ec=superGraph.edges(); ec.ok(); ec.next()) {
				superGraphWeights.setWeight(ec.edge(), subGraphWeights.getWeight(super2subEdges.getValue(ec.edge())));
			}
		}
	}
	
	protected void duplicateSubGraph(){
		// Must run on an empty super graph, otherwise IllegalStateException.
		if(superGraph.isEmpty())
		{
			for (NodeCursor nc=subGraph.nodes(); nc.ok(); nc.next()) {
				mirrorNode(nc.node());
			}
			
			// Nodes are mirrored first so that each edge can find the super graph copies of its
			// endpoints.
			for (EdgeCursor ec=subGraph.edges(); ec.ok(); ec.next()) {
				mirrorEdge(ec.edge());
			}
		}
		else
			throw new IllegalStateException("supergraph is not empty");
	}

	public void onGraphEvent(GraphEvent ev) {
		// Changes to the sub graph are copied into the super graph.
		if(ev.getGraph().equals(subGraph)){// ^S modification 
			if(ev.getType()==GraphEvent.NODE_CREATION){
				Node u_=(Node)ev.getData();
				
				Node u=superGraph.createNode();
				super2subNodes.put(u,u_);
			}
			else if(ev.getType()==GraphEvent.PRE_NODE_REMOVAL){
				Node u_=(Node)ev.getData();
				Node u=super2subNodes.getKey(u_);
				superGraph.removeNode(u);
				super2subNodes.removeKey(u);
			}
			else if(ev.getType()==GraphEvent.EDGE_CREATION){
				Edge u_v_=(Edge)ev.getData();
				Node u=super2subNodes.getKey(u_v_.source());
				Node v=super2subNodes.getKey(u_v_.target());
				Edge uv=superGraph.createEdge(u,v);
				super2subEdges.put(uv,u_v_);
			}
			else if(ev.getType()==GraphEvent.PRE_EDGE_REMOVAL){
				Edge u_v_=(Edge)ev.getData();
				Edge uv=super2subEdges.getKey(u_v_);
				superGraph.removeEdge(uv);
				super2subEdges.removeKey(uv);
			}
			
		}
		else if(ev.getGraph().equals(superGraph)){// S modification
			
		}
	}
	
	protected Node mirrorNode(Node u_){
		Node u=superGraph.createNode();
		super2subNodes.put(u,u_);
		return u;
	}
	/**
	 * The node maps to itself, which onlyInSuperGraph uses to tell it apart from mirrored nodes.
	 */
	public Node addNode(){
		Node u=superGraph.createNode();
		super2subNodes.put(u, u);
		return u;
	}
	
	protected Edge mirrorEdge(Edge uv_){
		Node u=super2subNodes.getKey(uv_.source());
		Node v=super2subNodes.getKey(uv_.target());
		Edge uv=superGraph.createEdge(u, v);
		super2subEdges.put(uv,uv_);
		return uv;
	}
	/**
	 * Edge that exists only in the super graph, marked by mapping it to itself.
	 */
	public Edge addEdge(Node u,Node v){
		Edge uv=superGraph.createEdge(u,v);
		super2subEdges.put(uv, uv);
		return uv;
	}
	
	public boolean onlyInSuperGraph(Node u){
		// Reference comparison: true only for elements whose mapped value is the element itself.
		if(super2subNodes.getValue(u)==u)
			return true;
		else
			return false;
	}
	public boolean onlyInSuperGraph(Edge uv){
		if(super2subEdges.getValue(uv)==uv)
			return true;
		else
			return false;
	}
	
	public Graph getSuperGraph(){
		return superGraph;
	}
	public GraphInterpretation getSubGraphInterpretation(){
		return subGraphInterpretation;
	}
	public GraphInterpretation getSuperGraphInterpretation(){
		return superGraphInterpretation;
	}
	public Graph getSubGraph(){
		return subGraph;
	}
	
	/**
	 * Weight events are ignored, so weights are copied only once, at construction.
	 */
	public void newWeightsEvent() {
	}

	public void weightChangeEvent(Edge edge, double oldWeight, double newWeigth) {
	}

}
