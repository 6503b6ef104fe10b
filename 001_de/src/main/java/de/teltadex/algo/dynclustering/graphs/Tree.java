/*
 * Graph subclass whose own createNode and removeNode throw, so nodes are built through createChild
 * instead. Those nodes and their parent-to-child edges live in a separate inner Graph, which
 * asGraph returns.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.generator.util.BidiHashMap;

import y.base.Graph;
import y.base.Node;

public class Tree extends Graph{

	BidiHashMap<Node,Node> child2parent;
	Graph graph=new Graph();
	
	public Tree() {
		//ToDo
		child2parent=new BidiHashMap<Node,Node>();
	}
	public Graph getSubTree(Node root){
		//undef
		Graph subTree=new Graph();
		
		return subTree;
	}
	/**
	 * 
	 * @param root
	 * @return the cut subtree
	 */
	public Graph cutSubTree(Node root){
		//  undef
		return null;
	}
	@Override
	public Node createNode(){
		throw new RuntimeException("This method has been disabled because it may violate the tree property."+
				"Try createChild(Node parent) or asGraph().");
	}
	@Override
	public void removeNode(Node v){
		throw new RuntimeException("This method has been disabled because it may violate the tree property.");
	}
	
	public Node createChild(Node parent){
		// Node and edge are created in the inner graph, not in this one, so parent must come from
		// that graph, for instance from asGraph().createNode().
		Node v=graph.createNode();
		graph.createEdge(parent, v);
		return v;
	}
	
	public Graph asGraph(){
		return graph;
	}
	
	
	
	
}
