/*
 * An unchecked index exception whose message is a localized text followed directly by the
 * offending subformula index.
 */
package de.renbetor.sfb.lichtenstein.exceptions;

public class SubformulaIndexOutOfBoundsException extends IndexOutOfBoundsException {

	private static final long serialVersionUID = -2913975308305176240L;

	public SubformulaIndexOutOfBoundsException(final int index) {
		super(Messages
				.getString("SubformulaIndexOutOfBoundsException.subformulaIndexOORange") + index); //$NON-NLS-1$
	}
}
