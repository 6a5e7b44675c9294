package de.renbetor.sfb.lichtenstein.formulas;

/**
 * An atomic formula is a formula without any subformulas.
 * All atomic formulas are instances of this class.
 * 
 */
public abstract class AtomicFormula extends FormulaImpl {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * This constructor can only be called by subclasses since this class is abstract.
   */
  protected AtomicFormula() {}

  /*------------------------------------------------------------------*/
  /* NormalForm                                                       */
  /*------------------------------------------------------------------*/
  /**
   * Every atomic formula already is in normal form.
   * @return {@code this}
   */
  @Override
  public AtomicFormula getNormalForm() {
    // Every atomic formula is its own normal form, so the same object comes back and no copy is
    // made.
    return this;
  }


  /*------------------------------------------------------------------*/
  /* Satisfiability												  */
  /*------------------------------------------------------------------*/
  @Override
  public boolean isFree(Variable variable) {
    // An atomic formula has no quantifier, so any variable it contains occurs free. Freeness
    // therefore reduces to containment.
    return containsVariable(variable);
  }

  /*------------------------------------------------------------------*/
  /* Logging                                                          */
  /*------------------------------------------------------------------*/
  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = 7314564167853954175L;

}
