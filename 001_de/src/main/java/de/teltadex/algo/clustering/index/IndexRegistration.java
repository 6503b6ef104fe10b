package de.teltadex.algo.clustering.index;

import java.util.LinkedList;

/**
 * 
 * Class responsible for the registration process
 * of indizes. 
 * 
 *
 */
public class IndexRegistration {

	/**
	 * A shared static list kept in registration order. getIndizes returns this list itself, not a
	 * copy.
	 */
	private static LinkedList<IndexFactory> indizes = new LinkedList<IndexFactory>();

	public static void addIndex( IndexFactory aFactory ){
		indizes.addLast(aFactory);
	}
	
	/**
	 * @return the indizes
	 */
	public static LinkedList<IndexFactory> getIndizes() {
		return indizes;
	}
	
}
