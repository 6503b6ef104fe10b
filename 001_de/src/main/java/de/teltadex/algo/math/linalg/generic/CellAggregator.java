package de.teltadex.algo.math.linalg.generic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over matrix cells collected beforehand. Subclasses collect the cells
 * with {@link #put(int, int, double)} and then call {@link #load()}, which
 * starts the iteration. Cells put at the same position are kept separately.
 * 
 */
public abstract class CellAggregator implements Iterator<Cell2D> {
	/** The collected cells. */
	private ArrayList<Cell2D> cells;

	/** Iterator over the cells, null before {@link #load()}. */
	private Iterator<Cell2D> loaded = null;

	/**
	 * @param rows
	 *            number of rows of the matrix
	 * @param columns
	 *            number of columns of the matrix
	 * @param expectedPerRow
	 *            expected number of cells per row, used as capacity hint
	 */
	public CellAggregator(int rows, int columns, int expectedPerRow) {
		// The capacity is at least 10; e.g. 100 rows with 3 expected per row reserve 300 cells.
		cells = new ArrayList<Cell2D>(Math.max(rows * expectedPerRow, 10));
	}

	/**
	 * Collects a cell.
	 * 
	 * @param row
	 *            the row index
	 * @param column
	 *            the column index
	 * @param value
	 *            the cell value
	 */
	protected void put(int row, int column, double value) {
		cells.add(new Cell2D(row, column, value));
	}

	/**
	 * Ends the collection; the iteration runs over the cells put so far.
	 */
	protected void load() {
		// A put after load makes the list iterator throw ConcurrentModificationException on its
		// next step, so all puts must come first.
		loaded = cells.iterator();
	}

	public boolean hasNext() {
		// Before load the iterator simply reports no cells instead of failing.
		return loaded != null && loaded.hasNext();
	}

	public Cell2D next() {
		// before load() there is nothing to iterate
		if (loaded == null)
			throw new NoSuchElementException();
		return loaded.next();
	}
}
