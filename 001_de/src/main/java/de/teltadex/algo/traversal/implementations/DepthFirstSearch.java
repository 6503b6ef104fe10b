/*
 * Keeps the nodes to visit on a stack, last in first out: enqueue pushes and dequeue pops, so the
 * node entered most recently comes out next.
 */
package de.teltadex.algo.traversal.implementations;

import de.teltadex.algo.traversal.GraphTraversalImplementation;
import de.teltadex.algo.traversal.SingleSourceTraversal;

import java.util.Stack;

import y.base.Edge;
import y.base.Node;

public class DepthFirstSearch extends GraphTraversalImplementation implements SingleSourceTraversal {

	/**
	 * Stores the nodes to visit, last-in-first-out
	 */
	Stack<Node> stack = new Stack<Node>();
	
	@Override
	protected Node dequeue() {
		// Stack.pop throws EmptyStackException on an empty stack, so the stack must hold a node
		// before this is called.
		return stack.pop();
	}

	@Override
	protected void enqueue(Node u) {
		stack.push(u);
	}

	@Override
	protected void expand(Node u) {
	}

	@Override
	protected void jumpTo(Node u) {

	}

	@Override
	public void reset() {

	}

	@Override
	protected void traverse(Edge uv) {

	}

	@Override
	public void from(Node s) {

	}

	@Override
	public int count() {
		return 0;
	}

	@Override
	public int distance() {
		return 0;
	}

	@Override
	public void next() {

	}

	@Override
	public Node node() {
		return null;
	}

	@Override
	public boolean ok() {
		return false;
	}

}
