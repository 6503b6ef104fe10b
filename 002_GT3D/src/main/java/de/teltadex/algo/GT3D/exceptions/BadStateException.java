package de.teltadex.algo.GT3D.exceptions;

/**
 * Thrown when a stepwise algorithm is asked for a step its state does not allow.
 */
public class BadStateException extends IllegalStateException {

	/**
	 * Throwable is Serializable, hence the fixed version id; the exception is unchecked.
	 */
	private static final long serialVersionUID = 1L;

	public BadStateException() {
	}

	public BadStateException(String message) {
		super(message);
	}
}
