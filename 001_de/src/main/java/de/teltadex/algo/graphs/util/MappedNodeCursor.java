/*
 * Walks the wrapped cursor's sequence but yields each element's image in the NodeMap; movement, ok
 * and size go straight to the wrapped cursor, and only node and current do the lookup.
 */
package de.teltadex.algo.graphs.util;

import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;

public class MappedNodeCursor implements NodeCursor {
	
	private NodeCursor preimages;
	private NodeMap mapping;
	
	public MappedNodeCursor(NodeCursor preimages, NodeMap mapping){
		this.preimages = preimages;
		this.mapping = mapping;
	}

	@Override
	public Node node() {
		// The looked-up value is cast to Node, so the map must hold a node for every element
		// visited.
		return (Node) mapping.get(preimages.node());
	}

	@Override
	public void cyclicNext() {
		preimages.cyclicNext();
	}

	@Override
	public void cyclicPrev() {
		preimages.cyclicPrev();
	}

	@Override
	public boolean ok() {
		return preimages.ok();
	}

	@Override
	public void next() {
		preimages.next();
	}

	@Override
	public void prev() {
		preimages.prev();
	}

	@Override
	public void toFirst() {
		preimages.toFirst();
	}

	@Override
	public void toLast() {
		preimages.toLast();
	}

	@Override
	public Object current() {
		return mapping.get(preimages.current());
	}

	@Override
	public int size() {
		return preimages.size();
	}

}
