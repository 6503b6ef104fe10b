/*
 * Chains several node cursors into one walk in list order: node() and current() read from the
 * cursor in use, and next() either advances it or switches to the next cursor in the list.
 */
package de.teltadex.algo.dynclustering.graphs;

import java.util.List;
import java.util.ListIterator;

import y.base.Node;
import y.base.NodeCursor;

public class CombineNodeCursor implements NodeCursor{

	List<NodeCursor> cursorList;
	ListIterator<NodeCursor> listIterator;
	NodeCursor currentCursor;
	Node currentNode;
	
	public CombineNodeCursor(List<NodeCursor> cursors) {
		cursorList=cursors;
		listIterator=cursorList.listIterator();
		// The list must hold at least one cursor, or ListIterator.next throws
		// NoSuchElementException.
		currentCursor=listIterator.next();
	}

	public void cyclicNext() {
		// undef
	}

	public void cyclicPrev() {
		// undef
	}

	public Node node() {
		return currentCursor.node();
	}

	public Object current() {
		return node();
	}

	public void next() {
		if(!currentCursor.ok())
			currentCursor=listIterator.next();
		else
			currentCursor.next();
	}

	public boolean ok() {
		// undef
		return false;
	}

	public void prev() {
		// undef
	}

	public int size() {
		// undef
		return 0;
	}

	public void toFirst() {
		// undef

	}

	public void toLast() {
		// undef

	}

}
