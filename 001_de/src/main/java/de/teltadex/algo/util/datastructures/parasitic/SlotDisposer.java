package de.teltadex.algo.util.datastructures.parasitic;

import java.util.ArrayList;

import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.GYList;

/**
 * Keeps a list of {@link SlotObject}s and hands out the slot numbers of the {@link SlotData} maps
 * on these objects.
 *
 * @param <T> The type of the objects
 */
public class SlotDisposer<T extends SlotObject> {

	/**
	 * The objects of this disposer, in creation order
	 */
	protected GYList<T> objectList = new GYList<T>();

	/**
	 * Slot numbers given back by disposed maps, to be handed out again
	 */
	private final ArrayList<Integer> freeSlots = new ArrayList<Integer>();

	private int slotCount = 0;

	/**
	 * Returns the number of objects.
	 */
	public int objectCount() {
		return objectList.size();
	}

	/**
	 * Takes the object out of the object list.
	 */
	protected void remove(T anObject) {
		// The cell must be the one register stored. A removed object is no longer cleared by
		// freeSlot.
		objectList.removeCell(anObject.cell);
	}

	/**
	 * Drops all objects and starts an empty object list.
	 */
	protected void newObjectList() {
		objectList = new GYList<T>();
	}

	void register(SlotObject anObject) {
		// The cell is kept so that remove takes the object out without searching the list.
		anObject.cell = objectList.addLast(anObject);
	}

	int allocateSlot() {
		if (!freeSlots.isEmpty()) {
			// The most recently freed number is handed out first.
			return freeSlots.remove(freeSlots.size() - 1);
		}
		// New numbers run 0, 1, 2, ... and are never lowered.
		return slotCount++;
	}

	/**
	 * Clears the slot in every object, so that a later map on this slot reads null.
	 */
	void freeSlot(int slot) {
		// Clearing before the number is given back is what makes a reused slot start empty.
		// Objects removed from the list, or dropped by newObjectList, are not reached.
		for (GYCursor<T> c = objectList.elements(); c.ok(); c.next()) {
			// The null check keeps an object whose array is too short from being grown just to
			// store null.
			if (c.active().getSlot(slot) != null) {
				c.active().setSlot(slot, null);
			}
		}
		freeSlots.add(slot);
	}
}
