package de.teltadex.algo.util.datastructures.parasitic;

/**
 * A map from the objects of a {@link SlotDisposer} to values, stored in one slot of every object.
 * Objects read null until a value is set; {@link #dispose()} gives the slot back.
 *
 * @param <T> The type of the values
 */
public class SlotData<T> {

	private final SlotDisposer<?> disposer;

	private final int slot;

	public SlotData(SlotDisposer<?> disposer) {
		this.disposer = disposer;
		// The slot is taken at construction. The number may be one a disposed map gave back.
		this.slot = disposer.allocateSlot();
	}

	/**
	 * Returns the value stored for the object, or null if none was set.
	 */
	@SuppressWarnings("unchecked")
	public T get(SlotObject anObject) {
		// An object whose slot array is too short reads null, so a new map needs no object grown
		// first.
		return (T) anObject.getSlot(slot);
	}

	/**
	 * Stores a value for the object.
	 */
	public void set(SlotObject anObject, T aValue) {
		anObject.setSlot(slot, aValue);
	}

	/**
	 * Frees the slot of this map; the map must not be used afterwards.
	 */
	public void dispose() {
		// After this the slot number can go to another map, and this map would then read and write
		// that map's values.
		disposer.freeSlot(slot);
	}
}
