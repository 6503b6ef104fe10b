package de.teltadex.algo.math.linalg;

/**
 * Thrown when an iterative computation, e.g., of eigenvectors, does not
 * converge. Unchecked.
 * 
 */
public class IterationFailedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            describes the failed iteration
	 */
	public IterationFailedException(String message) {
		// The message becomes the detail message returned by getMessage().
		super(message);
	}
}
