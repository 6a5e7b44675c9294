package de.renbetor.sfb.lichtenstein.exceptions;

import de.renbetor.sfb.lichtenstein.formulas.Variable;

/**
 * Class to represent the Exception when attempting to replace a `parameter' by
 * an `argument' of conflicting type.
 * 
 */
public class VariableReplacementException extends VisitorException {
	private static final long serialVersionUID = -2814183976929040599L;

	/**
	 * @param parameter
	 *            the original variable
	 * @param argument
	 *            the variable to use as replacement
	 */
	public VariableReplacementException(final Variable parameter,
			final Variable argument) {
		// The message is a format pattern filled with the parameter first and the argument second.
		super(String.format(Messages
				.getString("VariableReplacementException.typeVariables"), //$NON-NLS-1$
				parameter, argument));
	}
}
