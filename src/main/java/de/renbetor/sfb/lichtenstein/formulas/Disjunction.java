package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * A disjunction applies the operation
 * {@code _\u2228_} to its arguments.
 * 
 */
public final class Disjunction extends NaryJunctor {
	/*------------------------------------------------------------------*/
	/* Constructors                                                     */
	/*------------------------------------------------------------------*/
	/**
	 * Creates a disjunction for the given {@code arguments}.
	 * 
	 * @param arguments
	 *                the arguments, aka disjuncts, of this disjunction
	 */
	public Disjunction(Formula... arguments) {
		super(arguments);
	}

	/*------------------------------------------------------------------*/
	/* NormalForm */
	/*------------------------------------------------------------------*/
	/**
	 * A disjunction is in normal form if each of its arguments is converted to
	 * the normal form.
	 * 
	 * @return a disjunction of the normal forms of the arguments
	 * @see Formula#getNormalForm()
	 */
	@Override
	public Disjunction getNormalForm() {
		// A new disjunction is built even when every argument is already in normal form, so the
		// result is never this object. Argument order and count are kept.
		Formula[] normalArguments = new Formula[getNbArguments()];
		for (int i = 0; i < getNbArguments(); ++i)
			normalArguments[i] = getArgument(i).getNormalForm();
		return new Disjunction(normalArguments);
	}

	/*------------------------------------------------------------------*/
	/* Printing */
	/*------------------------------------------------------------------*/
	@Override
	public String getSymbol() {
		return "\u2228";
	}

	/*------------------------------------------------------------------*/
	/* Logging */
	/*------------------------------------------------------------------*/

	/**
	 * A visitor can visit a {@code Disjunction} only if it implements the
	 * {@link FormulaVisitor} interface.
	 */
	@Override
	public void accept(FormulaVisitor visitor) throws VisitorException {
		// The static type of this picks the Disjunction overload of visit, so each concrete class
		// needs its own accept.
		visitor.visit(this);
	}

	/**
	 * A unique number to identify this formula.
	 */
	private static final long serialVersionUID = 4376599658136778665L;

}
