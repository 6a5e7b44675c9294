package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * An equivalence is true if and only if both its arguments have the same truth
 * value.
 * 
 */
public final class Equivalence extends BinaryJunctor {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * An equivalence joins two formulas by the relation {@code _\u2194_}.
   * 
   * @param first
   *                the first of this equivalence
   * @param second
   *                the second of this equivalence
   */
  public Equivalence(Formula first, Formula second) {
    // The equivalentFormula initializer runs after super(first, second) returns, so the arguments
    // it reads are already set. The expansion is built eagerly for every equivalence.
    super(first, second);
  }

  /*------------------------------------------------------------------*/
  /* Normal form													      */
  /*------------------------------------------------------------------*/
  /**
   * The {@link #getEquivalentFormula() equivalent formula}.
   */
  private final Conjunction equivalentFormula = getFirstArgument().implies(getSecondArgument()).and(
      getSecondArgument().implies(getFirstArgument()));

  /**
   * Get an equivalent formula that does not contain the equivalence
   * relation.
   * 
   * @return {@code first.implies(second).and(second.implies(first))}
   */
  public Conjunction getEquivalentFormula() {
    // The same instance is returned on each call; it was built once at construction.
    return equivalentFormula;
  }

  /**
   * An equivalence is in normal form if it is converted to its
   * {@link #getEquivalentFormula() equivalent formula}.
   * 
   * @return the normal form gotten by converting the {@link #getEquivalentFormula() equivalent
   *         formula} to normal form
   * @see Formula#getNormalForm()
   */
  @Override
  public Conjunction getNormalForm() {
    // Goes through the two-implication expansion, so each argument appears twice in the result.
    return getEquivalentFormula().getNormalForm();
  }

  /*------------------------------------------------------------------*/
  /* Printing							                              */
  /*------------------------------------------------------------------*/
  @Override
  public String getSymbol() {
    return "\u2194";
  }

  /*------------------------------------------------------------------*/
  /* Logging                                                          */
  /*------------------------------------------------------------------*/

  /**
   * A visitor can visit an {@code Equivalence} only if it implements the
   * {@link FormulaVisitor} interface.
   */
  @Override
  public void accept(FormulaVisitor visitor) throws VisitorException {
    // The static type of this picks the Equivalence overload of visit.
    visitor.visit(this);
  }

  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = 2573337155645848776L;

}
