package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The dominance relation between a dominating and a dominated
 * first-order variable.
 * 
 */
public final class Dominance extends AtomicFormula {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * Create a dominance relation formula for the given dominator and
   * dominated variables.
   * 
   * @param dominator
   *                the dominating node
   * @param dominated
   *                the dominated node
   */
  public Dominance(FirstOrderVariable dominator, FirstOrderVariable dominated) {
    // Assertions run only with -ea. Without them a null variable is stored and fails later in
    // hashCode, toString or containsVariable.
    assert dominator != null;
    assert dominated != null;
    dominatingVariable = dominator;
    dominatedVariable = dominated;
  }
  
  

  /*------------------------------------------------------------------*/
  /* Variables													      */
  /*------------------------------------------------------------------*/	
  /**
   * The node that dominates the other.
   * 
   * @see #getDominatedVariable()
   */
  private final FirstOrderVariable dominatingVariable;

  /**
   * The node that is dominated by the other.
   * 
   * @see #getDominatingVariable()
   */
  private final FirstOrderVariable dominatedVariable;

  /**
   * The node that dominates {@link #getDominatedVariable()}
   * 
   * @return the dominator
   * @see #getDominatedVariable()
   */
  public FirstOrderVariable getDominatingVariable() {
    return dominatingVariable;
  }

  /**
   * The node that is dominated by
   * {@link #getDominatingVariable()}.
   * 
   * @return the dominated node
   * @see #getDominatingVariable()
   */
  public FirstOrderVariable getDominatedVariable() {
    return dominatedVariable;
  }
  
  /**
   * The set of variables occurring in this formula: the dominating and the dominated variable.
   */
  @Override
  protected Set<Variable> computeVariables() {
    final Set<Variable> result = new LinkedHashSet<Variable>();
    // The dominator is inserted first. If both positions hold the same variable, the set has a
    // single element.
    Collections.addAll(result, getDominatingVariable(), getDominatedVariable());
    return result;
  }
  @Override
  public boolean containsVariable(Variable var) {
    // Either position counts, so direction plays no role here, unlike in equals.
    return getDominatingVariable().equals(var) || getDominatedVariable().equals(var);
  }
  
  /*------------------------------------------------------------------*/
  /* Predicates												  */
  /*------------------------------------------------------------------*/
/**
 * Atomic formulas do not have any predicates.
 * @return an empty set
 */
  @Override
  protected Set<Predicate> computePredicates() {
    // A new mutable set on each call. FormulaImpl wraps it as unmodifiable and caches it.
    return new HashSet<Predicate>();
  }
  
  /*------------------------------------------------------------------*/
  /* Equality								  						      */
  /*------------------------------------------------------------------*/
  @Override
  public boolean equals(Object other) {
    // super.equals requires the exact class, so the cast cannot fail. Direction matters: x ⊲* y is
    // not equal to y ⊲* x.
    boolean result = super.equals(other);
    if (result) {
      final Dominance otherEquals = (Dominance) other;
      // Variables are compared by reference. This relies on FirstOrderVariable.getInstance handing
      // out one object per name, so two anonymous variables never match.
      result &= otherEquals.getDominatingVariable() == this.getDominatingVariable();
      result &= otherEquals.getDominatedVariable() == this.getDominatedVariable();
    }
    return result;
  }
  /**
   * @return the hash code {@code getDominatingVariable().hashCode() + "\u22B2*".hashCode() + getDominatedVariable().hashCode()}
   * @see #getDominatingVariable()
   * @see #getDominatedVariable()
   * @see Object#hashCode()
   */
  @Override
  public int hashCode() {
    // The sum is symmetric, so x ⊲* y and y ⊲* x hash alike though unequal. The operator string's
    // hash separates this from other relations over the same pair.
    return getDominatingVariable().hashCode() + "\u22B2*".hashCode() + getDominatedVariable().hashCode();
  }
  /*------------------------------------------------------------------*/
  /* Printing														      */
  /*------------------------------------------------------------------*/
  /**
   * {@code getDominatingVariable().toString() + " \u22B2* " + getDominatedVariable().toString()}
   * 
   * @return a string representation of this formula
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Printed without parentheses, e.g. "x ⊲* y".
    return getDominatingVariable().toString() + " \u22B2* " + getDominatedVariable().toString();
  }

  /*------------------------------------------------------------------*/
  /* Logging						                            	  */
  /*------------------------------------------------------------------*/

  /**
   * A visitor can visit a {@code Dominance} only if it implements the
   * {@link FormulaVisitor} interface.
   */
  @Override
  public void accept(FormulaVisitor visitor) throws VisitorException {
    // The static type of this picks the Dominance overload of visit.
    visitor.visit(this);
  }

  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = 1540829586438932277L;


}
