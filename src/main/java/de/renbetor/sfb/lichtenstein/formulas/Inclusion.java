/*
 * Models the membership atom x ∈ Y, with a first-order variable on the left and a set denotator on
 * the right. When the right side is a Predicate, it is reported among the predicates and dropped
 * from the variable set, while containsVariable still matches it. Equality and hashing follow the
 * same identity-and-sum scheme as the other binary atoms.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class represents the atomic formula x ∈ Y.
 */
public final class Inclusion extends AtomicFormula {
    private static final long serialVersionUID = 4554450836137484231L;
    private final FirstOrderVariable includedVariable;
    private final SetDenotator containingVariable;

    public Inclusion(FirstOrderVariable included, SetDenotator containing) {
        // These null checks run only with assertions enabled.
        assert (included != null);
        assert (containing != null);
        this.includedVariable = included;
        this.containingVariable = containing;
    }

    public FirstOrderVariable getIncludedVariable() {
        return includedVariable;
    }

    public SetDenotator getContainingVariable() {
        return containingVariable;
    }

    protected Set<Variable> computeVariables() {
        final Set<Variable> result = new LinkedHashSet<Variable>();
        Collections.addAll(result, this.getIncludedVariable(), this.getContainingVariable());
        // Removes whatever getPredicates reports, so for x ∈ P with P a Predicate the variable set
        // holds only x.
        result.removeAll(this.getPredicates());
        return result;
    }

    public boolean containsVariable(Variable var) {
        // Compares both slots with equals, including a predicate on the right that the variable
        // set leaves out.
        return (this.getIncludedVariable().equals(var) || this.getContainingVariable().equals(var));
    }

    protected Set<Predicate> computePredicates() {
        final Set<Predicate> result = new HashSet<Predicate>();
        // Yields at most one element: the right-hand side, when it is a Predicate.
        if (this.getContainingVariable() instanceof Predicate) result.add((Predicate) this.getContainingVariable());
        return result;
    }

    public boolean equals(Object other) {
        boolean result = super.equals(other);
        if (result) {
            Inclusion otherIn = (Inclusion) other;
            // Slots are compared by identity, not equals, once super.equals has accepted other.
            result &= (otherIn.getIncludedVariable() == this.getIncludedVariable());
            result &= (otherIn.getContainingVariable() == this.getContainingVariable());
        }
        return result;
    }

    public int hashCode() {
        // The sum does not depend on slot order; equal atoms have identical slots and so equal
        // sums.
        return this.getIncludedVariable().hashCode() +
               "∈".hashCode() +
               this.getContainingVariable().hashCode();
    }

    public String toString() {
        return this.getIncludedVariable().toString() + " ∈ " + this.getContainingVariable().toString();
    }

    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
}
