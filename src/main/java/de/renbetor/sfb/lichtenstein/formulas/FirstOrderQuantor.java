package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.SubformulaIndexOutOfBoundsException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A quantification binds a {@link FirstOrderVariable variable} to its
 * {@link #getArgument() argument}.
 * 
 */
public abstract class FirstOrderQuantor extends ComposedFormula implements Quantification {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * Create a abstract quantification formula from {@code variable} and {@code argument}.
   * @param var the bound variable
   * @param arg the argument
   */
  protected FirstOrderQuantor(FirstOrderVariable var, Formula arg) {
    // Assertions run only with -ea. The second one accepts the variable only if it does not occur
    // in arg or has a free occurrence there.
    assert var != null && arg != null;
    assert !arg.containsVariable(var) || arg.isFree(var);
    boundVariable = var;
    argument = arg;
  }

  /*------------------------------------------------------------------*/
  /* Arguments                                                        */
  /*------------------------------------------------------------------*/
  /**
   * The variable bound by the quantifier.
   */
  private final FirstOrderVariable boundVariable;

  /**
   * The formula whose variable is bound by the quantifier.
   */
  private final Formula argument;

  @Override
  public FirstOrderVariable getBoundVariable() {
    return boundVariable;
  }

  @Override
  public Formula getArgument() {
    return argument;
  }

  /*------------------------------------------------------------------*/
  /* Variables                                                        */
  /*------------------------------------------------------------------*/
  /**
   * The set of variables occurring in this formula. In addition to those variables occurring in the
   * argument, this includes the bound variable.
   */
  @Override
  protected Set<Variable> computeVariables() {
    final Set<Variable> result = new LinkedHashSet<Variable>();
    // The bound variable is added first, so it leads the set even when the argument never mentions
    // it.
    result.add(getBoundVariable());
    result.addAll(getArgument().getVariables());
    return result;
  }

  /**
   * The set of free variables occurring in this formula. This is the set of free variables of the
   * argument, except for the bound variable.
   */
  @Override
  public Set<Variable> getFreeVariables() {
    // Only the bound variable needs removing, because the argument already excludes variables
    // bound inside it.
    final Set<Variable> result = new LinkedHashSet<Variable>(getArgument().getFreeVariables());
    result.remove(getBoundVariable());
    return Collections.unmodifiableSet(result);
  }
  @Override
  public boolean containsVariable(Variable var) {
    // The bound variable counts as contained even if the argument never uses it.
    return getBoundVariable().equals(var) || getArgument().containsVariable(var);
  }
  @Override
  public boolean isFree(Variable variable) {
    // Within this formula every occurrence of the bound variable is bound, whatever the argument
    // says.
    if (getBoundVariable().equals(variable))
      return false;
    return getArgument().isFree(variable);
  }

  /*------------------------------------------------------------------*/
  /* Predicates                                                       */
  /*------------------------------------------------------------------*/
  @Override
  protected Set<Predicate> computePredicates() {
    // No copy is made: the result is the argument's own set, which FormulaImpl.getPredicates wraps
    // again.
    return getArgument().getPredicates();
  }

  /*------------------------------------------------------------------*/
  /* Subformulas                                                      */
  /*------------------------------------------------------------------*/
  @Override
  public int getNbSubformulas() { return 1; }
  @Override
  public Formula getSubformulaAt(int index) throws IndexOutOfBoundsException {
    // Only index 0 is valid; any other value throws.
    if (index == 0)
      return getArgument();
    throw new SubformulaIndexOutOfBoundsException(index);
  }

  /*------------------------------------------------------------------*/
  /* Equality                                                         */
  /*------------------------------------------------------------------*/
  /**
   * Two quantifications are equal if they are of the same class, bind the same variable
   * and have equal arguments.
   */
  @Override
  public boolean equals(Object other) {
    // super.equals requires the exact class, so ∀x B and ∃x B are never equal and the cast cannot
    // fail.
    boolean result = super.equals(other);
    if (result) {
      Quantification otherQuantor = (Quantification) other;
      result &= getArgument().equals(otherQuantor.getArgument());
      // Bound variables are compared by reference, so ∃x B(x) and ∃y B(y) are unequal even though
      // they differ only in the bound name.
      result &= getBoundVariable() == otherQuantor.getBoundVariable();
    }
    return result;
  }
  /**
   * Compute the hashcode by taking the sum of the hashcodes of the {@link #getSymbol() name of the quantifier}, the bound variable and the argument.
   */
  @Override
  public int hashCode() {
    // The sum of three hashes; the symbol separates ∀ from ∃ over the same variable and argument.
    return getSymbol().hashCode() + getBoundVariable().hashCode() + getArgument().hashCode();
  }

  /*------------------------------------------------------------------*/
  /* Printing                                                         */
  /*------------------------------------------------------------------*/
  /**
   * Create a string representation of this quantifier by concatenating the string representations of
   * the {@link #getSymbol() name of the quantifier}, the {@link #getBoundVariable() bound variable}, and the
   * {@link #getArgument() argument}.
   */
  @Override
  public String toString() {
    // Prints e.g. "(∃x)(body)", where body is the argument's own string.
    return "(" + getSymbol() + getBoundVariable().toString() + ")" + "(" + getArgument().toString() + ")";
  }


  /*------------------------------------------------------------------*/
  /* Logging                                                          */
  /*------------------------------------------------------------------*/
  /**
   * A unique number to identify this formula.
   */
  private static final long serialVersionUID = -1925587271986245981L;

}
