package de.renbetor.sfb.lichtenstein.formulas;

import java.io.Serializable;
import java.util.Set;

/**
 * A formula in the sense of predicate logic.
 * 
 * 
 */
public interface Formula extends Visitable, Serializable {
	/*------------------------------------------------------------------*/
	/* Composition */
	/*------------------------------------------------------------------*/
	/**
	 * Create a formula that corresponds to {@code not this}.
	 * 
	 * @return a negation of {@code this}
	 */
	public Formula not();

	/**
	 * Create a formula that corresponds to {@code this and that}.
	 * 
	 * @param that
	 *            the second argument of the conjunction represented by the
	 *            returned formula
	 * @return a conjunction of this formula and {@code that}
	 */
	public Conjunction and(Formula that);

	/**
	 * Create a formula that corresponds to {@code this or that}.
	 * 
	 * @param that
	 *            the second disjunct of the disjunction represented by the
	 *            returned formula
	 * @return a disjunction of this formula and {@code that}
	 */
	public Disjunction or(Formula that);

	/**
	 * Create a formula that corresponds to {@code this implies that}.
	 * 
	 * @param that
	 *            the conclusion of this formula
	 * @return a implication with premise {@code this} and conclusion {@code
	 *         that}
	 */
	public Implication implies(Formula that);

	/**
	 * Create a formula that corresponds to {@code this iff that}.
	 * 
	 * @param that
	 *            the second argument of the equivalence formula
	 * @return a equivalence between this formula and {@code that}
	 */
	public Equivalence iff(Formula that);

	/**
	 * Create a formula that corresponds to {@code forall var . this}.
	 * 
	 * @param var
	 *            the node bound to the quantifier
	 * @return a universal quantification whose scope is this formula
	 */
	public FirstOrderUniversalQuantification forAll(FirstOrderVariable var);

	/**
	 * Create a formula that corresponds to {@code forall var . this}.
	 * 
	 * @param var
	 *            the set bound to the quantifier
	 * @return a universal quantification whose scope is this formula
	 */
	public SecondOrderUniversalQuantification forAll(SecondOrderVariable var);

	/**
	 * Create a formula that corresponds to {@code exists var . this}.
	 * 
	 * @param var
	 *            the node bound to the quantifier
	 * @return a existential quantification whose scope is this formula
	 */
	public FirstOrderExistentialQuantification exists(FirstOrderVariable var);

	/**
	 * Create a formula that corresponds to {@code exists var . this}.
	 * 
	 * @param var
	 *            the set bound to the quantifier
	 * @return a existential quantification whose scope is this formula
	 */
	public SecondOrderExistentialQuantification exists(SecondOrderVariable var);

	/*------------------------------------------------------------------*/
	/* Variables */
	/*------------------------------------------------------------------*/
	/**
	 * Get the variables occurring in this formula, whether free or bound.
	 * 
	 * @return all variables occurring in this formula
	 * @see #getFreeVariables()
	 */
	public Set<Variable> getVariables();

	/**
	 * Get the variables occurring free in this formula.
	 * 
	 * @return then set of free variables in this formula
	 * @see #getVariables()
	 */
	public Set<Variable> getFreeVariables();

	/**
	 * Test whether the variable {@code variable} occurs in this formula, whether
	 * free or bound.
	 * 
	 * @param variable
	 *            the variable to be tested
	 * @return {@code true} if the variable occurs somewhere in this formula,
	 *         {@code false} otherwise
	 */
	public boolean containsVariable(Variable variable);

	/**
	 * Test whether the variable {@code variable} occurs free in this formula.
	 * 
	 * @param variable
	 *            the variable to be tested
	 * @return {@code true} if the {@code variable} has a free occurrence in this
	 *         formula, {@code false} otherwise
	 */
	public boolean isFree(Variable variable);

	/**
	 * Get all predicates occurring in this formula.
	 * 
	 * @return a set of all predicates occurring somewhere in this formula
	 */
	public Set<Predicate> getPredicates();

	/*------------------------------------------------------------------*/
	/* Normal form */
	/*------------------------------------------------------------------*/
	/**
	 * Get an equivalent formula in normal form. The normal form is built by
	 * converting the subformulas to normal form; for instance, equivalences are
	 * replaced by two implications and universal quantifications by negated
	 * existential quantifications.
	 * 
	 * @return this formula in normal form
	 */
	public Formula getNormalForm();

	/*------------------------------------------------------------------*/
	/* Satisfiability */
	/*------------------------------------------------------------------*/
	/**
	 * Test whether this formula is closed.
	 * 
	 * @return {@code true} if this formula does not contain any free variables and
	 *         {@code false} if it contains a free variable
	 */
	public boolean isClosed();

}
