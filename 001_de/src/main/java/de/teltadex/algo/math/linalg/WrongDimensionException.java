package de.teltadex.algo.math.linalg;

/**
 * Thrown when the dimensions of matrices and vectors do not fit the
 * operation. Unchecked.
 * 
 */
public class WrongDimensionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs the exception without message.
	 */
	public WrongDimensionException() {
		// Thrown without message, so the sizes involved are not recorded.
		super();
	}
}
