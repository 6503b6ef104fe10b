package de.teltadex.algo.generator.standalone.graph;

/**
 * DataStructureException is an error that signals an internal
 * problem with one of the datastructures used in the backend.
 */
public class DataStructureException extends Exception {

	/**
	 * Fixed serial version; this exception adds no fields beyond Exception's message.
	 */
	private static final long serialVersionUID = 1L;

	public DataStructureException(String message) {
		super(message);
	}
	
}
