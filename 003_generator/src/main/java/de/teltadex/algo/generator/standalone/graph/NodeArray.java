package de.teltadex.algo.generator.standalone.graph;

import de.teltadex.algo.generator.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

/**
 * NodeArray represents a set of Nodes in a DCRGraph. Each node is
 * assigned to an unique ID. Additionally you can search for a random Node
 * or gather all pairs of nodes to an Collection via the getNodePairs()-method.
 * ID and size only reference the DataStructure.
 * 
 * NULLNODE is contained on anchor-point 0 and marks deleted entries.
 */
public class NodeArray implements Iterable<Node> {

	/*
	 * data fields
	 */
	ArrayList<InternalNode> array; 			//array:=[NULL,(1,1),(2,1),(3,1),...] id's start with 1
	
	InternalNode nullNode;					//contains NULLNODE, such that array starts with 1.
	int size;								//assuring size() with O(1)-laufzeit.
	int idCounter;							//counter increased by creation of new node.

	Random rand;
	
	/*
	 * internal nodearray-iterator implementation of Iterator-interface.
	 */
	class NodeArrayIterator implements Iterator<Node> {
		
		// field
		int index;
		NodeArray nodes;
		boolean hasNext;
		
		/*
		 * constructor
		 * @param index setting of first node (to forward over NULLNODE index=1)
		 */
		public NodeArrayIterator(NodeArray nodes, int index) {
			this.index = index;
			this.nodes = nodes; 
			// size counts live nodes, so an array holding only deleted entries starts with hasNext
			// false.
			if(this.nodes.size() >= 1) hasNext = true;
			else hasNext = false;
			// Skips a deleted entry at the start position.
			if(this.index < nodes.array.size() && nodes.array.get(this.index).equals(this.nodes.nullNode)) forward(); //move to first valid node entry.
		}
		
		/*
		 * iterator overrides
		 */
		public boolean hasNext() {
			return hasNext;
		}
		
		public Node next() {
			// A node's id is its array index.
			Node next = new Node(index, nodes.array.get(index));
			forward();
			return next;
		}
				
		public void remove() { }
		
		/*
		 * private utils
		 */
		private void forward() {
			if(index != (nodes.array.size()-1)) {
				do {
					index++;
				} while( (index < nodes.array.size()-1) && (nodes.array.get(index).equals(this.nodes.nullNode)) );
				// The last index is checked after the loop, so a trailing deleted entry ends
				// iteration.
				if(!nodes.array.get(index).equals(this.nodes.nullNode)) hasNext=true;
				else hasNext = false;
			}
			else hasNext = false;
		}
	}
	
	/*
	 * constructor
	 */
	public NodeArray(Pair<Integer> nullData) {

		//index 0 is reserved for NULLNODE.
		this.nullNode = new InternalNode(nullData);
		this.array = new ArrayList<InternalNode>();
		this.array.add(nullNode);
		
		rand = new Random();
		size = 0;
		idCounter = 0;	//anchor = 0 for nullNode.
	}
	
	/*
	 * Container-methods
	 */
	
	/**
	 * Iterator for NodeArray skipping the NULLNODE entries.
	 */
	public Iterator<Node> iterator(){
		return new NodeArrayIterator(this, 1);
	}
	
	public int size() {
		return size;
	}
	
	/**
	 * Creates a new Node with given data in idCounter-anchor and returns it.
	 * @param data Pair of clusterIds on which the node is created.
	 * @return Node with id
	 */
	public Node createNode(Pair<Integer> data) {
		InternalNode in = new InternalNode(data);
		this.array.add(in);
		size++;
		// Pre-increment keeps the id equal to the index just added: the first node gets id 1 at
		// index 1. This holds only while idCounter and the array grow together.
		return new Node(++idCounter, in); //ids start with 1
	}
	
	/**
	 * Deletes a Node with given id by reference to NULLNODE.
	 * @param id
	 */
	public void deleteNode(int id) {
		// The slot is kept, so ids of later nodes never shift and the id is not reused.
		array.set(id, this.nullNode);
		size--;
	}
	
	/**
	 * Update a Node which already exist in NodeArray 'array' with the given data.
	 * @param u node to update
	 * @param data new cluster id pair of node u
	 */
	public void updateNodeData(Node u, Pair<Integer> data) {
		// Replaces the entry; Node objects handed out earlier keep the old Pair.
		array.set(u.id, new InternalNode(data));
	}
	
	/**
	 * @param id index of node u
	 * @return node with Id, or null if it was deleted.
	 */
	public Node getNodeById(int id) {
		// Checks identity against the placeholder.
		if(array.get(id) != nullNode) return new Node(id, array.get(id));
		else return null;
	}
	
	/*
	 * special methods on NodeArray
	 */
	/**
	 * @return random existing Node. The distribution is flat.
	 */
	public Node getRandomNode() {
		Node node;
		int i;
		do {
			// Index 0 and deleted slots are redrawn. Example: with 10 slots and 4 live nodes, each
			// draw is accepted with probability 4/10.
			i = rand.nextInt(array.size());
			InternalNode n = array.get(i);
			if(n != nullNode) node = new Node(i,n);
			else node = null;
		} while(node == null);
		return node;
	}
	
	/**
	 * @return an collection of pairs of nodes.
	 */
	public Collection<Pair<Node>> getNodePairs() {	
		
		ArrayList<Pair<Node>> pairs = new ArrayList<Pair<Node>>();
		
		int i = 1;
		NodeArrayIterator iterI = new NodeArrayIterator(this,i);
		while (iterI.hasNext()) {
			Node u = iterI.next();
			i = u.id;
			if(i < array.size()-1) {
				NodeArrayIterator iterJ = new NodeArrayIterator(this,i+1);
				while(iterJ.hasNext()) {
					Node v = iterJ.next();
					pairs.add(new Pair<Node>(u,v));
				}
			}
		}
		return pairs;
	}

	/**
	 * @return String of array with id-references.
	 */
	@Override
	public String toString() {
		return array.toString();
	}	
}
