package de.teltadex.algo.util.datastructures.parasitic;

import y.base.ListCell;

/**
 * An object that carries the values of the {@link SlotData} maps of its disposer in its own slots.
 * A new object registers itself in its disposer's object list.
 */
public class SlotObject {

	/**
	 * The disposer this object belongs to
	 */
	protected SlotDisposer<?> parent;

	/**
	 * Values by slot number; null until a value is set
	 */
	Object[] slots = null;

	/**
	 * The cell of this object in the disposer's object list
	 */
	ListCell cell;

	protected SlotObject(SlotDisposer<?> parent) {
		this.parent = parent;
		// The object is listed before any subclass constructor body runs; register only appends it
		// and stores the cell.
		parent.register(this);
	}

	Object getSlot(int slot) {
		// Slots past the end of the array read null, so the array only grows when a value is set.
		if (slots == null || slot >= slots.length) {
			return null;
		}
		return slots[slot];
	}

	void setSlot(int slot, Object value) {
		if (slots == null || slot >= slots.length) {
			// The array grows exactly to slot + 1. For example, setting slot 5 on a length-2 array
			// gives length 6, with slots 0 and 1 copied over.
			Object[] grown = new Object[slot + 1];
			if (slots != null) {
				System.arraycopy(slots, 0, grown, 0, slots.length);
			}
			slots = grown;
		}
		slots[slot] = value;
	}
}
