/*
 * Keeps a square matrix in step with a graph and its weights. Each node created after construction
 * gets a new matrix index, recorded in a two-way map between indices and nodes. Each reported
 * weight change is written into the matrix for both orders of the edge's endpoints. Lookups by
 * node go through that map to reach the matrix.
 */
package de.teltadex.algo.dynclustering.graphs;

import de.teltadex.algo.dynclustering.util.HashSquareMatrix;
import de.teltadex.algo.generator.util.BidiHashMap;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.GraphInterpretationListener;
import de.teltadex.algo.math.linalg.generic.MatrixAdapter;

import y.base.Edge;
import y.base.Graph;
import y.base.GraphEvent;
import y.base.GraphListener;
import y.base.Node;

public class AdjacencyMatrixCoupler implements GraphListener,GraphInterpretationListener{
	
	int nodeIdCounter;
	BidiHashMap<Integer,Node> index2Node=new BidiHashMap<Integer,Node>();
	HashSquareMatrix matrix;
	Graph graph;
	GraphInterpretation graphInt;

	public AdjacencyMatrixCoupler(Graph graph, GraphInterpretation graphInt) {
		this.graph=graph;
		this.graphInt=graphInt;
		matrix=new HashSquareMatrix();
		this.graph.addGraphListener(this);
		this.graphInt.addListener(this);
	}

	public void onGraphEvent(GraphEvent ev) {
		byte type=ev.getType();
		if(type==GraphEvent.NODE_CREATION)
		{
			// The index returned by extend becomes the node's key; nodes that existed before this
			// coupler registered have none.
			int index=matrix.extend();
			index2Node.put(index,(Node)ev.getData());
		}
	}

	public void newWeightsEvent() {

	}

	public void weightChangeEvent(Edge edge, double oldWeight, double newWeight) {
		// Writing both (source, target) and (target, source) keeps the matrix symmetric, so get(u,
		// v) equals get(v, u).
		matrix.set(getIndex(edge.source()),getIndex(edge.target()),newWeight);
		matrix.set(getIndex(edge.target()), getIndex(edge.source()), newWeight);
	}
	
	public int getIndex(Node v){
		return index2Node.getKey(v);
	}
	
	public Node getNode(int i){
		return index2Node.getValue(i);
	}
	
	public double get(Node u,Node v){
		return matrix.get(index2Node.getKey(u), index2Node.getKey(v));
	}

	public MatrixAdapter getMatrix() {
		return matrix;
	}

}
