package de.teltadex.algo.GT3D.exceptions;

/**
 * Thrown when a graph file does not have the expected format.
 */
public class FileFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the message null, as Throwable's no-argument constructor does.
	 */
	public FileFormatException() {
	}

	public FileFormatException(String message) {
		super(message);
	}
}
