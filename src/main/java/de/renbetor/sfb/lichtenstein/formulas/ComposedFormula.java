package de.renbetor.sfb.lichtenstein.formulas;

import java.util.ArrayList;
import java.util.List;

/**
 * Formulas with subformulas.
 * 
 */
public abstract class ComposedFormula extends FormulaImpl {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * This constructor can only be called by subclasses since this class is abstract.
   */
  protected ComposedFormula() {}
	
	
  /*------------------------------------------------------------------*/
  /* Subformulas                                                      */
  /*------------------------------------------------------------------*/
  /**
   * Get a list of this formula followed by all of its subformulas, collected recursively
   * in depth-first order.
   * @return the list of all subformulas
   */
  public List<Formula> getAllSubformulas() {
    List<Formula> result = new ArrayList<Formula>();
    // The formula itself goes first, so the list is never empty.
    result.add(this);
    // Pre-order walk: composed children add themselves and their descendants, other children are
    // added as leaves. For A with children B and C, where B has children D and E, the list is [A,
    // B, D, E, C]. A shared subformula is listed once per occurrence.
    for (int index = 0; index < getNbSubformulas(); ++index) {
      if (getSubformulaAt(index) instanceof ComposedFormula) {
        result.addAll(((ComposedFormula) getSubformulaAt(index)).getAllSubformulas());
      }
      else {
        result.add(getSubformulaAt(index));
      }
    }
    return result;
  }
  
  /**
   * Get the number of subformulas of this formula.
   * @return the number of subformulas
   * @see #getSubformulaAt(int)
   */
  public abstract int getNbSubformulas();
  
  /**
   * Get the {@code index}th subformula of this formula.
   * @param index the index of the subformula to get
   * @return the subformula with the given {@code index}
   * @throws IndexOutOfBoundsException if {@code index} is less than {@code 0} or
   * greater than or equal to {@code getNbSubformulas()}
   * @see #getNbSubformulas()
   */
  public abstract Formula getSubformulaAt(int index) throws IndexOutOfBoundsException;
  
  /*------------------------------------------------------------------*/
  /* Printing                                                         */
  /*------------------------------------------------------------------*/
  /**
   * Get the symbol used to mark this formula's outermost connective.
   * 
   * @return the symbol
   */
  public abstract String getSymbol();

  /*------------------------------------------------------------------*/
  /* Logging                                                          */
  /*------------------------------------------------------------------*/
  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = -931734485130840422L;

}
