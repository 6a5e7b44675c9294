/*
 * Models the atom x ⊲ y over two first-order variables, with the dominating variable first. Its
 * variable set lists the two in that order and it reports no predicates. Equality passes
 * super.equals and then requires the very same variable objects in each slot.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class represents the atomic formula x ⊲ y,
 * which models "immediate dominance" between the
 * dominating variable x and the dominated variable y.
 */
public final class ImmediateDominance extends AtomicFormula {
    private static final long serialVersionUID = -1086911871324746598L;
    private final FirstOrderVariable dominatingVariable;
    private final FirstOrderVariable dominatedVariable;

    public ImmediateDominance(FirstOrderVariable dominator, FirstOrderVariable dominated) {
        // These null checks run only when assertions are enabled.
        assert (dominator != null);
        assert (dominated != null);
        this.dominatingVariable = dominator;
        this.dominatedVariable = dominated;
    }

    public FirstOrderVariable getDominatingVariable() {
        return dominatingVariable;
    }

    public FirstOrderVariable getDominatedVariable() {
        return dominatedVariable;
    }

    protected Set<Variable> computeVariables() {
        final Set<Variable> result = new LinkedHashSet<Variable>();
        // Insertion order keeps the dominating variable before the dominated one; for x ⊲ x the
        // set holds a single element.
        Collections.addAll(result, this.getDominatingVariable(), this.getDominatedVariable());
        return result;
    }

    public boolean containsVariable(Variable var) {
        // Matches with equals, while equals below compares the slots by identity.
        return (this.getDominatingVariable().equals(var) || this.getDominatedVariable().equals(var));
    }

    protected Set<Predicate> computePredicates() {
        // Neither slot can hold a predicate, so a new empty set is returned.
        return new HashSet<Predicate>();
    }

    public boolean equals(Object other) {
        boolean result = super.equals(other);
        if (result) {
            // The cast is reached only after super.equals has accepted other.
            ImmediateDominance otherEquals = (ImmediateDominance) other;
            result &= (otherEquals.getDominatingVariable() == this.getDominatingVariable());
            result &= (otherEquals.getDominatedVariable() == this.getDominatedVariable());
        }
        return result;
    }

    public int hashCode() {
        // The hash codes are summed, so x ⊲ y and y ⊲ x hash alike while equals tells them apart;
        // slots that are identical always give equal sums, which keeps the hash consistent with
        // equals.
        return this.getDominatingVariable().hashCode() +
               "⊲".hashCode() +
               this.getDominatedVariable().hashCode();
    }

    public String toString() {
        return this.getDominatingVariable().toString() + " ⊲ " + this.getDominatedVariable().toString();
    }

    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
}
