package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * Formulas of the form <tt>exists x B(x)</tt>.
 * 
 */
public final class FirstOrderExistentialQuantification extends FirstOrderQuantor {
	/*------------------------------------------------------------------*/
	/* Constructors */
	/*------------------------------------------------------------------*/
	/**
	 * Create an existential formula from the given {@code variable} and {@code
	 * argument}.
	 * 
	 * @param var
	 *            the bound variable
	 * @param arg
	 *            the argument
	 */
	public FirstOrderExistentialQuantification(FirstOrderVariable var, Formula arg) {
		super(var, arg);
	}

	/*------------------------------------------------------------------*/
	/* Normal form */
	/*------------------------------------------------------------------*/
	/**
	 * Get the normal form of the existential quantification.
	 * 
	 * @return the existential quantification on the normal form of the argument
	 */
	@Override
	public FirstOrderExistentialQuantification getNormalForm() {
		// Built through Formula.exists, whose assertions require the bound variable to be absent
		// from the normalized argument or free in it. The result is always a new object.
		return getArgument().getNormalForm().exists(getBoundVariable());
	}

	/*------------------------------------------------------------------*/
	/* Printing */
	/*------------------------------------------------------------------*/
	/**
	 * The symbol of an existential quantification is {@code \u2203}.
	 * @return the symbol of this quantifier
	 */
	@Override
	public String getSymbol() {
		// This symbol feeds both hashCode and toString in FirstOrderQuantor.
		return "\u2203";
	}

	/*------------------------------------------------------------------*/
	/* Logging */
	/*------------------------------------------------------------------*/

	/**
	 * A visitor can visit a {@code FirstOrderExistentialQuantification} only if it
	 * implements the {@link FormulaVisitor} interface.
	 */
	@Override
	public void accept(FormulaVisitor visitor) throws VisitorException {
		// The static type of this picks this class's overload of visit.
		visitor.visit(this);
	}

	/**
	 * A unique number to identify this formula.
	 */
	private static final long serialVersionUID = -1478290362074251508L;

}
