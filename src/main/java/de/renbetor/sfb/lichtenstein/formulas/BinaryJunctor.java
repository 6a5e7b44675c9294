package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.SubformulaIndexOutOfBoundsException;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A junctor with two arguments.
 * 
 */
public abstract class BinaryJunctor extends ComposedFormula {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * Create a binary junctor from the given {@code arguments}.
   * @param first the first argument
   * @param second the second argument
   */
  protected BinaryJunctor(Formula first, Formula second) {
    // Arguments are stored as given, with no null check. A null argument fails later, in hashCode,
    // toString or when variables and predicates are collected.
    firstArgument = first;
    secondArgument = second;
  }
  
  

  /*------------------------------------------------------------------*/
  /* Arguments                                                        */
  /*------------------------------------------------------------------*/
  /**
   * The first argument of this junctor.
   * @see #getSecondArgument()
   */
  private final Formula firstArgument;
  /**
   * The second argument of this junctor.
   * @see #getFirstArgument()
   */
  private final Formula secondArgument;
  /**
   * The first argument of this junctor.
   * @return the first argument of this junctor
   * @see #getSecondArgument()
   */
  public Formula getFirstArgument() {
    return firstArgument;
  }
  /**
   * The second argument of this junctor.
   * @return the second argument of this junctor
   * @see #getFirstArgument()
   */
  public Formula getSecondArgument() {
    return secondArgument;
  }
  
  /*------------------------------------------------------------------*/
  /* Variables                                                        */
  /*------------------------------------------------------------------*/	
  /**
   * The set of variables occurring in this formula. Includes the variables of both arguments.
   */
  @Override
  protected Set<Variable> computeVariables() {
    // Insertion order puts the first argument's variables before the second's. A variable found in
    // both is kept once, at its first position.
    Set<Variable> result = new LinkedHashSet<Variable>(getFirstArgument().getVariables());
    result.addAll(getSecondArgument().getVariables());
    return result;
  }
  @Override
  public boolean containsVariable(Variable var) {
    // Short-circuits, so the second argument is asked only when the first does not contain the
    // variable.
    return getFirstArgument().containsVariable(var) || getSecondArgument().containsVariable(var);
  }
  @Override
  public boolean isFree(Variable variable) {
  	// A variable is free here if either argument has a free occurrence of it, even when the other
  	// argument binds it.
  	return getFirstArgument().isFree(variable) || getSecondArgument().isFree(variable);
  }
  
  /*------------------------------------------------------------------*/
  /* Predicates												  */
  /*------------------------------------------------------------------*/
  @Override
  protected Set<Predicate> computePredicates() {
    // Same ordering as computeVariables: the first argument's predicates come first, and
    // duplicates collapse into one entry.
    Set<Predicate> result = new LinkedHashSet<Predicate>(getFirstArgument().getPredicates());
    result.addAll(getSecondArgument().getPredicates());
    return result;
  }
  
  /*------------------------------------------------------------------*/
  /* Subformulas												  */
  /*------------------------------------------------------------------*/
  /**
   * The number of subformulas of a binary junction is {@code 2}.
   * @return 2
   */
  @Override
  public final int getNbSubformulas() { return 2; }
  /**
   * The {@code index}th subformula of a binary junction is one of its arguments.
   * @param index either {@code 0}, to return the first argument, or {@code 1}, to return the second argument
   * @return the {@code i}-th argument of this junction
   * @throws IndexOutOfBoundsException if the {@code index} is neither {@code 0} nor {@code 1}
   * @see #getFirstArgument()
   * @see #getSecondArgument()
   */
  @Override
  public Formula getSubformulaAt(int index) {
    // Negative indexes and indexes of 2 or more both fall through to the exception.
    if (index == 0)
      return getFirstArgument();
    if (index == 1)
      return getSecondArgument();
    throw new SubformulaIndexOutOfBoundsException(index);
  }

  /*------------------------------------------------------------------*/
  /* Equality							                              */
  /*------------------------------------------------------------------*/
  /**
   * Two binary junctors are equal if and only if they are instances of the same
   * subclass of {@code BinaryJunctor} and their arguments are equal.
   */
  @Override
  public boolean equals(Object other) {
    // super.equals requires the exact same runtime class, so the cast below cannot fail. It also
    // keeps two different junctors with the same arguments unequal.
    boolean result = super.equals(other);
    if (result) {
      BinaryJunctor otherJunctor = (BinaryJunctor) other;
      // Argument order matters: (a ↔ b) is not equal to (b ↔ a), although both mean the same.
      result &= getFirstArgument().equals(otherJunctor.getFirstArgument())
          && getSecondArgument().equals(otherJunctor.getSecondArgument());
    }
    return result;
  }

  /**
   * This method computes the hash code from the hash code of the first argument, the symbol of this
   * junctor, and the hash code of the second argument.
   * @return the hash code
   */
  @Override
  public int hashCode() {
    // The sum is commutative, so (a ↔ b) and (b ↔ a) get the same hash although they are unequal.
    // The symbol's hash separates junctors with different symbols over the same arguments.
    return getFirstArgument().hashCode() + getSymbol().hashCode() + getSecondArgument().hashCode();
  }
  /*------------------------------------------------------------------*/
  /* Printing								                            */
  /*------------------------------------------------------------------*/
  /**
   * In this implementation, a binary junctor is represented as "({@code first
   * symbol second})".
   */
  @Override
  public String toString() {
    // Always fully parenthesised, e.g. "(p ↔ q)", so nested junctions print without ambiguity.
    return "(" + getFirstArgument().toString() + " " + getSymbol() + " " + getSecondArgument().toString() + ")";
  }

  /*------------------------------------------------------------------*/
  /* Logging                                                          */
  /*------------------------------------------------------------------*/
  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = 3379332560435836770L;


}
