package de.teltadex.algo.generator.standalone.graph;

import de.teltadex.algo.generator.standalone.graph.selecttree.EdgeSelectTree;
import de.teltadex.algo.generator.standalone.graph.selecttree.EdgeSelectTreeElement;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * EdgeTreeArray manages an EdgeSelectTree for each node in DCRGraph,
 * indexed by node id.
 */
public class EdgeTreeArray {
	
	/*
	 * data fields
	 */
	ArrayList<EdgeSelectTree> array;
	
	//reference to DCR Graph for bidirectional associative dependency
	DCRGraph graph;
	
	public EdgeTreeArray(DCRGraph graph) {
		array = new ArrayList<EdgeSelectTree>();
		// Slot 0 stays null so node ids, which start at 1, index the list directly.
		array.add(null); //index can start from 1 for nodes.
		this.graph = graph;
	}
	
	/*
	 * a new tree is added at the end of array.
	 */
	public void add(EdgeSelectTree est) {
		// Trees are appended, so the tree for node id n must be the nth one added for index and id
		// to stay aligned.
		array.add(est);
	}
	
	/**
	 * Returns iterator-structure over the EdgeSelectTrees, skipping empty (null) entries.
	 * @return iterable datastructure to iterate over EdgeSelectTree.
	 */
	public Iterable<EdgeSelectTree> getEdgeSelectTrees(){
		class EdgeSelectTreeIterable implements Iterable<EdgeSelectTree> {
					
			public ArrayList<EdgeSelectTree> array;
			
			public EdgeSelectTreeIterable(ArrayList<EdgeSelectTree> array) {
				this.array = array;
			}
			
			public Iterator<EdgeSelectTree> iterator(){
				class EdgeSelectTreeIterator implements Iterator<EdgeSelectTree> {
					
					// data fields
					int index;
					boolean hasNext;
					ArrayList<EdgeSelectTree> array;
					
					/*
					 * constructor
					 */
					public EdgeSelectTreeIterator(ArrayList<EdgeSelectTree> array) {
						index = 0;
						this.array = array;
						if(this.array.size() >= 1) hasNext = true;
						else hasNext = false;
						// Slot 0 always holds the null placeholder, so this always advances to the
						// first real tree.
						if(array.get(index) == null) forward(); //move to first valid node entry.
					}
					
					/*
					 * iterator overrides
					 */
					public boolean hasNext() {
						return hasNext;
					}
					
					public EdgeSelectTree next() {
						EdgeSelectTree next = array.get(index);
						forward();
						return next;
					}
							
					@Deprecated //not implemented
					public void remove() { }
					
					/*
					 * private utils
					 */
					private void forward() {
						// Stops at the last slot; the final get decides hasNext, so a trailing
						// null slot ends iteration.
						if(index != (array.size()-1)) {
							do {
								index++;
							} while( (index < array.size()-1) && (array.get(index) == null) );
							if(array.get(index) != null) hasNext=true;
							else hasNext = false;
						}
						else hasNext = false;
					}
				}	
				return new EdgeSelectTreeIterator(array);
			}
		}
		return new EdgeSelectTreeIterable(array);
	}
	
	/**
	 * Returns the EdgeTree-Structure for Node u.
	 * @param u Node from which EdgeSelectTree should be returned
	 * @return EdgeSelectTree with edges of u
	 */
	public EdgeSelectTree getTree(Node u) {
		// A deleted node leaves a null slot; asking for its tree fails here, or returns null when
		// assertions are off.
		assert(array.get(u.id) != null);
		return array.get(u.id);
	}
	
	/**
	 * Deletes all edges of node u.
	 * @param u Node to delete
	 */
	public void delete(Node u) {
		// Only the slot is cleared, so positions of later nodes do not shift.
		array.set(u.id, null);
	}
	
	/**
	 * EdgeIterator is a Iterator-Structure for a EdgeSelectTree of a Node u in
	 * NodeArray. It provides a Elementwise Iteration over all Edges of one Node.
	 * For realization it uses the Iterator of the underlying EdgeSelectTree.
	 */
	public Iterable<Edge> getEdges(Node u) {
		class EdgeIterable implements Iterable<Edge> {
					
			Node sourceNode;
			EdgeTreeArray edgeTreeArray;
			
			public EdgeIterable(Node sourceNode, EdgeTreeArray edgeTreeArray) {
				this.sourceNode = sourceNode;
				this.edgeTreeArray = edgeTreeArray;
			}
			
			public Iterator<Edge> iterator(){
				class EdgeIterator implements Iterator<Edge> {
					
					// data fields
					int index;
					Iterator<EdgeSelectTreeElement> subIterator;
					EdgeTreeArray edgeTreeArray;
					Node sourceNode;
					
					/*
					 * constructor
					 */
					public EdgeIterator(Node sourceNode, EdgeTreeArray edgeTreeArray) {
						EdgeSelectTree est = edgeTreeArray.getTree(sourceNode);
						this.edgeTreeArray = edgeTreeArray;
						this.subIterator = est.iterator();
						this.sourceNode = sourceNode;
					}
					
					public boolean hasNext() {
						return subIterator.hasNext();
					}
					
					public Edge next() {
						EdgeSelectTreeElement nextElement = subIterator.next();
						// The source is the queried node; the target is resolved from the id
						// stored in the tree element.
						Node targetNode = edgeTreeArray.getNodeById(nextElement.target);
						return new Edge(this.sourceNode, targetNode, nextElement.thisWeight);
					}
							
					@Deprecated //not implemented
					public void remove() { }
				}	
				return new EdgeIterator(sourceNode, edgeTreeArray);
			}
		}
		return new EdgeIterable(u, this);
	}
	
	/**
	 * Unfinished iterable for all edges in a DCRGraph; its iterator() returns null.
	 * @return Iterator-structure
	 */
	@Deprecated
	public Iterable<Edge> getAllEdges() {
		class AllEdgesIterable implements Iterable<Edge> {
			
			public AllEdgesIterable(EdgeTreeArray edgeTreeArray) { }
					
			public Iterator<Edge> iterator(){
				class AllEdgesIterator implements Iterator<Edge> {
					Iterator<EdgeSelectTreeElement> estIterator;
					Iterator<Node> nodeIterator;
					NodeArray nodeArray;
					EdgeTreeArray edgeTreeArray;
					boolean hasNext;
					
					public boolean hasNext() {
						return hasNext;
					}
					
					public Edge next() {
						return null;
					}
							
					public void remove() { }
				}	
				return null;
			}
		}
		return new AllEdgesIterable(this);
	}
	
	public Node getNodeById(int id) {
		return this.graph.getNodeById(id);
	}
	
	/**
	 * Adds an edge to node u in every other existing EdgeSelectTree.
	 * Probabilities are taken from graph.getEdgeProbability(u, v).
	 */
	public void introduceNode(Node u) {
		// Starts at 1 to skip the placeholder; deleted slots and u's own tree are skipped, so u
		// gets no edge to itself.
		for (int i = 1; i < this.array.size(); i++) {
			EdgeSelectTree vComplementTree = this.array.get(i);
			if( (vComplementTree != null) && (i != u.id) ) {
				final Node v = this.graph.getNodeById(i);
				// Probability is looked up per pair, so each existing tree receives u with the
				// weight for its own node.
				final double p = this.graph.getEdgeProbability(u, v);
				vComplementTree.addEdge(u, p);
			}
		}
	}

}
