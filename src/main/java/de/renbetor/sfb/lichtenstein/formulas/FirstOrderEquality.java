package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The equality between two first-order variables. Two nodes are equal if and only if they are the
 * same variable.
 * 
 */
public final class FirstOrderEquality extends AtomicFormula {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * Create an equality formula from the given first and second variables.
   * 
   * @param first
   *                the first variable
   * @param second
   *                the second variable
   */
  public FirstOrderEquality(FirstOrderVariable first, FirstOrderVariable second) {
    // Assertions run only with -ea. Without them a null variable is stored and fails later in
    // hashCode, toString or containsVariable.
    assert first != null;
    assert second != null;
    firstVariable = first;
    secondVariable = second;
  }

  /*------------------------------------------------------------------*/
  /* Variables                                                        */
  /*------------------------------------------------------------------*/
  /**
   * The first variable.
   */
  private final FirstOrderVariable firstVariable;

  /**
   * The second variable.
   */
  private final FirstOrderVariable secondVariable;

  /**
   * The first variable.
   * 
   * @return the first variable
   */
  public FirstOrderVariable getFirstVariable() {
    return firstVariable;
  }

  /**
   * The second variable.
   * 
   * @return the second variable
   */
  public FirstOrderVariable getSecondVariable() {
    return secondVariable;
  }

  @Override
  protected Set<Variable> computeVariables() {
    final Set<Variable> result = new LinkedHashSet<Variable>();
    // The first variable is inserted first. For x = x the set holds one element.
    Collections.addAll(result, getFirstVariable(), getSecondVariable());
    return result;
  }

  @Override
  public boolean containsVariable(Variable var) {
    // A match on either side is enough.
    return getFirstVariable().equals(var) || getSecondVariable().equals(var);
  }

  /* Predicates */
  /**
   * Atomic formulas do not have any predicates.
   * 
   * @return an empty set
   */
  @Override
  protected Set<Predicate> computePredicates() {
    // A new mutable set on each call. FormulaImpl wraps it as unmodifiable and caches it.
    return new HashSet<Predicate>();
  }

  /*------------------------------------------------------------------*/
  /* Equality								                            */
  /*------------------------------------------------------------------*/
  /**
   * Two equalities are equal if they relate the same first and second variables.
   * 
   * @see #getFirstVariable()
   * @see #getSecondVariable()
   */
  @Override
  public boolean equals(Object other) {
    // super.equals requires the exact class, so the cast cannot fail. Order matters here: x = y is
    // not equal to y = x.
    boolean result = super.equals(other);
    if (result) {
      final FirstOrderEquality otherEquals = (FirstOrderEquality) other;
      // Variables are compared by reference, relying on getInstance returning one object per name.
      result &= otherEquals.getFirstVariable() == this.getFirstVariable();
      result &= otherEquals.getSecondVariable() == this.getSecondVariable();
    }
    return result;
  }

  /**
   * @return the hash code {@code getFirstVariable().hashCode() + "=".hashCode() + getSecondVariable().hashCode()}
   * @see #getFirstVariable()
   * @see #getSecondVariable()
   * @see Object#hashCode()
   */
  @Override
  public int hashCode() {
    // The sum is symmetric, so x = y and y = x hash alike. The "=" hash separates this from
    // Dominance over the same pair.
    return getFirstVariable().hashCode() + "=".hashCode() + getSecondVariable().hashCode();
  }

  /*------------------------------------------------------------------*/
  /* Printing								                            */
  /*------------------------------------------------------------------*/
  /**
   * {@code getFirstVariable().toString() + " = " + getSecondVariable().toString()}
   * 
   * @return a string representation of this formula
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Printed without parentheses, e.g. "x = y".
    return getFirstVariable().toString() + " = " + getSecondVariable().toString();
  }

  /*------------------------------------------------------------------*/
  /* Logging						                                	  */
  /*------------------------------------------------------------------*/

  /**
   * A visitor can visit a {@code FirstOrderEquality} only if it implements the
   * {@link FormulaVisitor} interface.
   */
  @Override
  public void accept(FormulaVisitor visitor) throws VisitorException {
    // The static type of this picks the FirstOrderEquality overload of visit.
    visitor.visit(this);
  }

  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = -9169550245244823242L;

}
