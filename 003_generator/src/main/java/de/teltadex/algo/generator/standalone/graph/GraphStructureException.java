package de.teltadex.algo.generator.standalone.graph;

/**
 * GraphStructureException signals illegal IO-operations on DCRGraph.
 * Each Exception should come with appropriate Exception-Message.
 */
public class GraphStructureException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Callers are expected to pass a message describing the illegal operation.
	 */
	public GraphStructureException(String message) {
		super(message);
	}
}
