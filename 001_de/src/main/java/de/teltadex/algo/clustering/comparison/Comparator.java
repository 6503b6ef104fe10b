package de.teltadex.algo.clustering.comparison;

/** This interfaces specifies a minimal set of methods to be implemented by comparators. */
public interface Comparator {

	/**
	 * Returns this comparators comparison value.
	 *
	 * @return the result of this comparator
	 */
	public double getValue();

	/**
	 * Returns a short readable description for this comparator. The output
	 * returned by this method should be sufficient to allow for the user to
	 * derive the essential properties of this comparator. The returned string
	 * should fit into one line and should be <b>at most 60 characters+27
	 * blanks</b> long. For comparators with arguments which should be used to
	 * derive different behaviour, the expression of the return value must
	 * depend on these arguments.
	 */
	@Override
	public String toString();

}
