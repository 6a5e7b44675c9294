package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * A conjunction applies the operation
 * {@code _\u2227_} to its arguments.
 * 
 */
public final class Conjunction extends NaryJunctor {
	/*------------------------------------------------------------------*/
	/* Constructors                                                     */
	/*------------------------------------------------------------------*/
	/**
	 * Creates a conjunction for the given {@code arguments}.
	 * 
	 * @param arguments
	 *                the arguments of this conjunction
	 */
	public Conjunction(Formula... arguments) {
		super(arguments);
	}

	/*------------------------------------------------------------------*/
	/* NormalForm */
	/*------------------------------------------------------------------*/
	/**
	 * A conjunction is in normal form if each of its arguments is converted to
	 * the normal form.
	 * 
	 * @return a conjunction of the arguments in normal form
	 * @see Formula#getNormalForm()
	 */
	@Override
	public Conjunction getNormalForm() {
		// A new conjunction is built even when every argument is already in normal form, so the
		// result is never this object. Argument order and count are kept.
		Formula[] normalArguments = new Formula[getNbArguments()];
		for (int i = 0; i < getNbArguments(); ++i)
			normalArguments[i] = getArgument(i).getNormalForm();
		return new Conjunction(normalArguments);
	}

	/*------------------------------------------------------------------*/
	/* Printing */
	/*------------------------------------------------------------------*/
	@Override
	public String getSymbol() {
		return "\u2227";
	}

	/*------------------------------------------------------------------*/
	/* Logging */
	/*------------------------------------------------------------------*/

	/**
	 * A visitor can visit a {@code Conjunction} only if it implements the
	 * {@link FormulaVisitor} interface.
	 */
	@Override
	public void accept(FormulaVisitor visitor) throws VisitorException {
		// The static type of this picks the Conjunction overload of visit, so each concrete class
		// needs its own accept.
		visitor.visit(this);
	}

	/**
	 * A unique number to identify this formula.
	 */
	private static final long serialVersionUID = 4912511120012213055L;

}
