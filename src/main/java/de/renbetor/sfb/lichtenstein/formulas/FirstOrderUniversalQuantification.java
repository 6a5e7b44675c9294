package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * Formulas of the form <tt>forall x B(x)</tt>.
 * 
 */
public final class FirstOrderUniversalQuantification extends FirstOrderQuantor {
	/*------------------------------------------------------------------*/
	/* Constructors */
	/*------------------------------------------------------------------*/
	/**
	 * Create an universal formula from the given {@code variable} and {@code
	 * argument}.
	 * 
	 * @param var
	 *            the bound variable
	 * @param arg
	 *            the argument
	 */
	public FirstOrderUniversalQuantification(FirstOrderVariable var, Formula arg) {
		super(var, arg);
	}

	/*------------------------------------------------------------------*/
	/* Normal form */
	/*------------------------------------------------------------------*/
	/**
	 * Get the normal form of the universal quantification.
	 * 
	 * @return {@code not exists not} applied to the normal form of the
	 *         argument
	 */
	@Override
	public Formula getNormalForm() {
		// ∀x B becomes ¬∃x ¬B', where B' is the normal form of B. The outer negation is why the
		// return type is Formula.
		return getArgument().getNormalForm().not().exists(getBoundVariable()).not();
	}
	
	/*------------------------------------------------------------------*/
	/* Printing */
	/*------------------------------------------------------------------*/
	/**
	 * The symbol of a universal quantification is {@code \u2200}.
	 * @return the symbol of this quantifier
	 */
	@Override
	public String getSymbol() {
		return "\u2200";
	}

	/*------------------------------------------------------------------*/
	/* Logging */
	/*------------------------------------------------------------------*/

	/**
	 * A visitor can visit a {@code FirstOrderUniversalQuantification} only if it implements the
	 * {@link FormulaVisitor} interface.
	 */
	@Override
	public void accept(FormulaVisitor visitor) throws VisitorException {
		// The static type of this picks this class's overload of visit.
		visitor.visit(this);
	}

	/**
	 * A unique number to identify this formula.
	 */
	private static final long serialVersionUID = 4763061997311196442L;

}
