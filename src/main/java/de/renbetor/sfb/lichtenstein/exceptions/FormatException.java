/*
 * A checked exception that carries only its message text and adds no state.
 */
package de.renbetor.sfb.lichtenstein.exceptions;

public class FormatException extends Exception {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -1206817450749303410L;

	public FormatException(final String message) {
		super(message);
	}
}
