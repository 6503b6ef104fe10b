// Stand-in for the yFiles class y.util.pq.DoubleObjectPQ (yFiles cannot be had here); written from the project's calls.
package y.util.pq;

import java.util.ArrayList;

import y.base.DataAcceptor;
import y.base.DataProvider;

/**
 * Min priority queue of objects with double priorities (binary heap). Each object's heap slot is kept through
 * the given DataAcceptor/DataProvider pair; equal priorities leave in insertion order.
 */
public class DoubleObjectPQ {
	private final DataProvider slotOf;
	private final DataAcceptor setSlot;
	private final ArrayList<Object> heap;
	private final ArrayList<double[]> keys;
	private long inserted;

	/** A queue for up to capacity objects; slots of the objects are stored in accept and read from provider. */
	public DoubleObjectPQ(int capacity, DataProvider provider, DataAcceptor accept) {
		this.slotOf = provider;
		this.setSlot = accept;
		this.heap = new ArrayList<Object>(Math.max(capacity, 1));
		this.keys = new ArrayList<double[]>(Math.max(capacity, 1));
	}

	public boolean isEmpty() {
		return heap.isEmpty();
	}

	/** Adds o (not yet in the queue) with priority p. */
	public void add(Object o, double p) {
		heap.add(o);
		keys.add(new double[] { p, inserted++ });
		up(heap.size() - 1);
	}

	/** The object of least priority, left in the queue. */
	public Object getMin() {
		return heap.get(0);
	}

	public double getMinPriority() {
		return keys.get(0)[0];
	}

	/** Removes o if it is in the queue. */
	public void remove(Object o) {
		Object slot = slotOf.get(o);
		if (slot == null) {
			return;
		}
		int i = (Integer) slot;
		setSlot.set(o, null);
		int last = heap.size() - 1;
		if (i != last) {
			move(last, i);
		}
		heap.remove(last);
		keys.remove(last);
		if (i != last) {
			down(i);
			up(i);
		}
	}

	private boolean less(int i, int j) {
		double[] a = keys.get(i);
		double[] b = keys.get(j);
		return a[0] < b[0] || (a[0] == b[0] && a[1] < b[1]);
	}

	private void move(int from, int to) {
		heap.set(to, heap.get(from));
		keys.set(to, keys.get(from));
		setSlot.set(heap.get(to), to);
	}

	private void swap(int i, int j) {
		Object o = heap.get(i);
		double[] k = keys.get(i);
		move(j, i);
		heap.set(j, o);
		keys.set(j, k);
		setSlot.set(o, j);
	}

	private void up(int i) {
		setSlot.set(heap.get(i), i);
		while (i > 0 && less(i, (i - 1) / 2)) {
			swap(i, (i - 1) / 2);
			i = (i - 1) / 2;
		}
	}

	private void down(int i) {
		int n = heap.size();
		while (true) {
			int l = 2 * i + 1;
			int m = i;
			if (l < n && less(l, m)) {
				m = l;
			}
			if (l + 1 < n && less(l + 1, m)) {
				m = l + 1;
			}
			if (m == i) {
				return;
			}
			swap(i, m);
			i = m;
		}
	}
}
