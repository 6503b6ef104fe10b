// Part of the stand-in for yFiles' y.base node adjacency cursors (yFiles cannot be had here).
package y.base;

/** Live cursor over the out-edges and then the in-edges of a node, or over the opposite nodes of these edges. */
class AdjacencyCursor implements EdgeCursor, NodeCursor {
	private final Node v;
	private final boolean neighbors;
	private final ListCursor out;
	private final ListCursor in;
	private boolean inPhase;

	AdjacencyCursor(Node v, boolean neighbors) {
		this.v = v;
		this.neighbors = neighbors;
		this.out = new ListCursor(v.outList);
		this.in = new ListCursor(v.inList);
		toFirst();
	}

	private ListCursor cur() {
		return inPhase ? in : out;
	}

	@Override
	public boolean ok() {
		return cur().ok();
	}

	@Override
	public void next() {
		if (inPhase) {
			in.next();
		} else {
			out.next();
			if (!out.ok()) {
				inPhase = true;
				in.toFirst();
			}
		}
	}

	@Override
	public void prev() {
		if (!inPhase) {
			out.prev();
		} else {
			in.prev();
			if (!in.ok()) {
				inPhase = false;
				out.toLast();
			}
		}
	}

	@Override
	public void toFirst() {
		out.toFirst();
		inPhase = !out.ok();
		in.toFirst();
	}

	@Override
	public void toLast() {
		in.toLast();
		inPhase = in.ok();
		out.toLast();
	}

	@Override
	public Object current() {
		return neighbors ? node() : edge();
	}

	@Override
	public int size() {
		return v.degree();
	}

	@Override
	public void cyclicNext() {
		next();
		if (!ok()) {
			toFirst();
		}
	}

	@Override
	public void cyclicPrev() {
		prev();
		if (!ok()) {
			toLast();
		}
	}

	@Override
	public Edge edge() {
		return cur().edge();
	}

	@Override
	public Node node() {
		Edge e = cur().edge();
		return e == null ? null : e.opposite(v);
	}
}
