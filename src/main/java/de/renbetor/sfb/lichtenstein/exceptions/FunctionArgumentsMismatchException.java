/*
 * A checked exception for mismatched operation arguments, built in one of three ways: two variable
 * arrays of different length, two variables of different type, or a formula lacking a variable.
 * Each constructor joins localized text pieces into the message and records the two named
 * operands, in argument order, in one list that getArguments hands back as is.
 */
package de.renbetor.sfb.lichtenstein.exceptions;

import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to represent the exception when arguments to operations mismatch in
 * number or type.
 * 
 */
public class FunctionArgumentsMismatchException extends Exception {

	private static final long serialVersionUID = -4307014490215707520L;

	public FunctionArgumentsMismatchException(final Variable[] array1,
			final Variable[] array2) {
		super(Messages
				.getString("FunctionArgumentsMismatchException.lengthOfList") //$NON-NLS-1$
				+ Arrays.toString(array1)
				+ Messages
						.getString("FunctionArgumentsMismatchException.notSameLength") //$NON-NLS-1$
				+ Arrays.toString(array2));
		// The arrays are flattened in order, so arrays of 2 and 3 variables give a list of 5
		// entries, first array's first.
		arguments.addAll(Arrays.asList(array1));
		arguments.addAll(Arrays.asList(array2));
	}

	public FunctionArgumentsMismatchException(final Variable variable1,
			final Variable variable2) {
		super(Messages
				.getString("FunctionArgumentsMismatchException.notSameType") + variable1 + " & " + variable2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		arguments.add(variable1);
		arguments.add(variable2);
	}

	public FunctionArgumentsMismatchException(final Formula formula,
			final Variable variable) {
		super(Messages
				.getString("FunctionArgumentsMismatchException.formula") + formula + Messages.getString("FunctionArgumentsMismatchException.doesNotContain") +variable); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		arguments.add(formula);
		arguments.add(variable);
	}

	/**
	 * Although declared after the constructors, this list is created before any constructor body
	 * runs, so their add calls never meet null.
	 */
	private final List<Object> arguments = new ArrayList<Object>();

	/**
	 * @return the arguments
	 */
	public List<Object> getArguments() {
		return arguments;
	}

}
