package de.teltadex.algo.clustering.comparison;

import java.util.LinkedList;

import y.base.YList;

/**
 * This class provides static methods for the registration of
 * ComparatorFactories.
 */
public class ComparatorRegistration {
	public static enum ComparatorTypes {
		/**
		 * The order of the constants must match the headings array, which is indexed by ordinal.
		 */
		qualityBased, nodeBasedCounting, nodeBasedOverlap, nodeBasedInformationTheoretic, graphBasedCounting, graphBasedOverlap, graphBasedInformationTheoretic, userDefined;
	}

	/** Names of the different sections of comparator factories **/
	private static String[] headings = new String[] { "quality-based",
			"node-based, counting", "node-based, overlap",
			"node-based, information theoretic", "graph-based, counting",
			"graph-based, overlap", "graph-based, information-theoretic",
			"user-defined" };

	/** comparator factories **/
	private static YList[] factories = new YList[ComparatorTypes.values().length];

	/**
	 * Returns the name of a given type of comparators.
	 * 
	 * @param s
	 *            the comparator's section.
	 * @return the corresponding name.
	 */
	public static String getSectionName(ComparatorTypes s) {
		// Relies on headings having one entry for each constant, in declaration order.
		return headings[s.ordinal()];
	}

	/**
	 * Adds a comparator to a section.
	 * 
	 * @param cf
	 *            The comparator to be added.
	 * @param s
	 *            The section to add it to.
	 */
	public static void addComparator(ComparatorFactory cf, ComparatorTypes s) {
		// The lists are created lazily, and the same factory may be added more than once.
		if (factories[s.ordinal()] == null) {
			factories[s.ordinal()] = new YList();
		}
		factories[s.ordinal()].addLast(cf);
	}

	/**
	 * Adds a comparator to the user-defined section.
	 * 
	 * @param cf
	 *            The comparator to be added.
	 */
	public static void addComparator(ComparatorFactory cf) {
		addComparator(cf, ComparatorTypes.userDefined);
	}

	/**
	 * Returns a list of comparator factories for the given section.
	 * 
	 * @param s
	 *            The section to return.
	 * @return the list of comparator factories
	 */
	public static LinkedList<ComparatorFactory> getComparatorFactories(
			ComparatorTypes s) {
		if (factories[s.ordinal()] == null) {
			factories[s.ordinal()] = new YList();
		}
		// Returns a copy, so the caller cannot change the registered list through it.
		return new LinkedList<ComparatorFactory>(factories[s.ordinal()]);
	}

}
