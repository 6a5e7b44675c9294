package de.renbetor.sfb.lichtenstein.exceptions;

/**
 * This exception defines any anomaly that occurs while passing a MonaVisitor
 * (or a MonaVisitor descendant) along a formula.
 * 
 */
public class VisitorException extends Exception {

	private static final long serialVersionUID = -3551725751323388409L;

	public VisitorException() {
		super();
	}

	public VisitorException(final String message) {
		super(message);
	}

}
