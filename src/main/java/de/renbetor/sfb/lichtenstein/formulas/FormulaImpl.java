package de.renbetor.sfb.lichtenstein.formulas;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class is the template for implementations of the formula interface.
 * Implementations of the formula interface generally are instances of subclasses of this class.
 * 
 * 
 * @see Formula
 */
public abstract class FormulaImpl implements Formula, Serializable {
  /*------------------------------------------------------------------*/
  /* Constructors                                                     */
  /*------------------------------------------------------------------*/
  /**
   * This constructor can only be called by subclasses since this class is abstract.
   */
  protected FormulaImpl() {}

  /*------------------------------------------------------------------*/
  /* Operators                                                        */
  /*------------------------------------------------------------------*/
  @Override
  public Formula not() {
    // Each call wraps again, so not().not() is a double negation, not this formula.
    return new Negation(this);
  }

  @Override
  public Conjunction and(Formula that) {
    // Always exactly two arguments: a.and(b).and(c) nests one conjunction inside another instead
    // of flattening to three.
    return new Conjunction(this, that);
  }

  @Override
  public Disjunction or(Formula that) {
    return new Disjunction(this, that);
  }

  @Override
  public Implication implies(Formula that) {
    return new Implication(this, that);
  }

  @Override
  public Equivalence iff(Formula that) {
    return new Equivalence(this, that);
  }

  @Override
  public FirstOrderUniversalQuantification forAll(FirstOrderVariable var) {
    assert var != null;
    // The variable may be bound only if it is absent or has a free occurrence. Assertions run only
    // with -ea.
    assert !containsVariable(var) || isFree(var);
    return new FirstOrderUniversalQuantification(var, this);
  }
  
  @Override
  public SecondOrderUniversalQuantification forAll(SecondOrderVariable var) {
    assert var != null;
    assert !containsVariable(var) || isFree(var);
    return new SecondOrderUniversalQuantification(var, this);
  }

  @Override
  public FirstOrderExistentialQuantification exists(FirstOrderVariable var) {
    assert var != null;
    assert !containsVariable(var) || isFree(var);
    return new FirstOrderExistentialQuantification(var, this);
  }
  
  @Override
  public SecondOrderExistentialQuantification exists(SecondOrderVariable var) {
    assert var != null;
    assert !containsVariable(var) || isFree(var);
    return new SecondOrderExistentialQuantification(var, this);
  }

  /*------------------------------------------------------------------*/
  /* Variables                                                        */
  /*------------------------------------------------------------------*/
  /**
   * The cached set of all variables occurring in this formula.
   */
  private transient Set<Variable> variables;

  @Override
  public Set<Variable> getVariables() {
    // Computed lazily and cached. The field is transient, so after deserialization it is null and
    // recomputed on first use. This relies on components not changing after construction.
    if (variables == null) {
      variables = Collections.unmodifiableSet(computeVariables());
    }
    return variables;
  }
  /**
   * Compute the set of all variables occurring in this formula.
   * @return the newly computed set of variables
   */
  protected abstract Set<Variable> computeVariables();
  @Override
  public Set<Variable> getFreeVariables() {
    // Works on a copy so that removal leaves the cached unmodifiable set alone. isFree is called
    // once per variable.
    final Set<Variable> result = new LinkedHashSet<Variable>(getVariables());
    for (Iterator<Variable> iter = result.iterator(); iter.hasNext();) {
      final Variable var = iter.next();
      if (!isFree(var)) iter.remove();
    }
    return Collections.unmodifiableSet(result);
  }
  
  /*------------------------------------------------------------------*/
  /* Predicates                                                       */
  /*------------------------------------------------------------------*/
  /**
   * The cached set of all predicates occurring in this formula.
   */
  private transient Set<Predicate> predicates;

  @Override
  public Set<Predicate> getPredicates() {
    // Same lazy, transient cache as the variables.
    if (predicates == null) {
      predicates = Collections.unmodifiableSet(computePredicates());
    }
    return predicates;
  }
  /**
   * Compute the set of all predicates occurring in this formula.
   * @return the newly computed set of predicates
   */
  protected abstract Set<Predicate> computePredicates();

  
  /*------------------------------------------------------------------*/
  /* Satisfiability												  */
  /*------------------------------------------------------------------*/
  @Override
  public boolean isClosed() { return getFreeVariables().size() == 0; }
  
  /*------------------------------------------------------------------*/
  /* Printing														    */
  /*------------------------------------------------------------------*/
  /**
   * A formula's string representation.
   * 
   * @return a string representation of this formula
   * @see java.lang.Object#toString()
   */
  @Override
  public abstract String toString();

  /*------------------------------------------------------------------*/
  /* Equality															*/
  /*------------------------------------------------------------------*/
  /**
   * Two instances are equal if and only if they have the same type.
   *  
   * @see java.lang.Object#equals(Object)
   */
  @Override
  public boolean equals(Object other) {
    // An exact class match, not instanceof, so subclass instances are equal only to their own
    // class. The casts in the subclasses' equals depend on this. A null argument yields false.
    return other != null && other.getClass() == this.getClass();
  }
  
  /**
   * Subclasses compute the hash code from their components.
   * @see java.lang.Object#hashCode()
   */
  @Override
  public abstract int hashCode();
  
  /*------------------------------------------------------------------*/
  /* Logging                                                          */
  /*------------------------------------------------------------------*/
  /** 
   * A unique number to identify this formula. 
   */
  private static final long serialVersionUID = -1171200185737816961L;

}
