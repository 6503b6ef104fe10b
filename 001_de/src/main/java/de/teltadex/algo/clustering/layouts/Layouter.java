package de.teltadex.algo.clustering.layouts;

import de.teltadex.algo.clustering.Clustering;

import java.util.LinkedList;

/**
 * The abstract class to derive a layouter from.<br>
 * Layouters are added statically.
 */
public abstract class Layouter {

	/**
	 * list of registered layouters.
	 */
	private static LinkedList<Layouter> layouterList = new LinkedList<Layouter>();

	/**
	 * @param aLayouter
	 *            Layouter to add to the list.
	 */
	public static void addLayouter(Layouter aLayouter) {
		// Registration order fixes the array indices that callers use to pick a layouter.
		layouterList.add(aLayouter);
	}

	/**
	 * @return the list of layouters
	 */
	public static Layouter[] getLayouters() {
		// Returns a new array each call, so changing it leaves the registry unchanged.
		return layouterList.toArray(new Layouter[0]);
	}

	/**
	 * @param clustering
	 *            the clustering to run layout on.
	 */
	public abstract void doLayout(Clustering clustering);
}
