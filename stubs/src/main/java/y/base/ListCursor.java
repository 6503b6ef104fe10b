// Part of the stand-in for yFiles' y.base list cursors (yFiles cannot be had here).
package y.base;

/**
 * Live cursor over a {@link YList}. If the cell it stands on is removed, {@code next()}/{@code prev()} follow
 * the removed cell's old links to the nearest element still in the list.
 */
class ListCursor implements NodeCursor, EdgeCursor {
	private final YList list;
	ListCell cell;

	ListCursor(YList list) {
		this.list = list;
		this.cell = list.firstCell();
	}

	@Override
	public boolean ok() {
		return cell != null;
	}

	@Override
	public void next() {
		if (cell != null) {
			ListCell c = cell.succ;
			while (c != null && c.removed()) {
				c = c.succ;
			}
			cell = c;
		}
	}

	@Override
	public void prev() {
		if (cell != null) {
			ListCell c = cell.pred;
			while (c != null && c.removed()) {
				c = c.pred;
			}
			cell = c;
		}
	}

	@Override
	public void toFirst() {
		cell = list.firstCell();
	}

	@Override
	public void toLast() {
		cell = list.lastCell();
	}

	@Override
	public Object current() {
		return cell == null ? null : cell.info;
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public void cyclicNext() {
		next();
		if (cell == null) {
			toFirst();
		}
	}

	@Override
	public void cyclicPrev() {
		prev();
		if (cell == null) {
			toLast();
		}
	}

	@Override
	public Node node() {
		return (Node) current();
	}

	@Override
	public Edge edge() {
		return (Edge) current();
	}
}
