/*
 * An unchecked index exception whose message joins a localized text, the formula's string form, a
 * " : " separator and the out-of-range variable index.
 */
package de.renbetor.sfb.lichtenstein.exceptions;

import de.renbetor.sfb.lichtenstein.formulas.Formula;

public class VariableIndexOutOfBoundsException extends
		IndexOutOfBoundsException {
	private static final long serialVersionUID = -2303203398796891587L;

	public VariableIndexOutOfBoundsException(final Formula form, final int index) {
		super(Messages
				.getString("VariableIndexOutOfBoundsException.variableIndexOORange") //$NON-NLS-1$
				+ form + " : " + index); //$NON-NLS-1$
	}
}
