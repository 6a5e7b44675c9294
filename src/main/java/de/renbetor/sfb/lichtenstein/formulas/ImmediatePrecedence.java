/*
 * Models the atom x ≺ y over two first-order variables, with the preceding variable first. The
 * variable set keeps that order, the predicate set is always empty, and equality passes
 * super.equals and then requires the identical variable objects in both slots.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class represents the atomic formula x ≺ y,
 * which models "immediate precedence" between the
 * preceding variable x and the preceded variable y.
 */
public final class ImmediatePrecedence extends AtomicFormula {
    private static final long serialVersionUID = 2339844637010309281L;
    private final FirstOrderVariable precedingVariable;
    private final FirstOrderVariable precededVariable;

    public ImmediatePrecedence(FirstOrderVariable preceder, FirstOrderVariable preceded) {
        // Enforced only when assertions are enabled.
        assert (preceder != null);
        assert (preceded != null);
        this.precedingVariable = preceder;
        this.precededVariable = preceded;
    }

    public FirstOrderVariable getPrecedingVariable() {
        return precedingVariable;
    }

    public FirstOrderVariable getPrecededVariable() {
        return precededVariable;
    }

    protected Set<Variable> computeVariables() {
        final Set<Variable> result = new LinkedHashSet<Variable>();
        // Linked set: preceding variable first, preceded second, and a single entry for x ≺ x.
        Collections.addAll(result, this.getPrecedingVariable(), this.getPrecededVariable());
        return result;
    }

    public boolean containsVariable(Variable var) {
        // Uses equals, unlike the identity comparison in equals.
        return (this.getPrecedingVariable().equals(var) || this.getPrecededVariable().equals(var));
    }

    protected Set<Predicate> computePredicates() {
        // Both slots are first-order variables, never predicates, so a fresh empty set is
        // returned.
        return new HashSet<Predicate>();
    }

    public boolean equals(Object other) {
        boolean result = super.equals(other);
        if (result) {
            // Safe to cast only because super.equals returned true before this point.
            ImmediatePrecedence otherPrec = (ImmediatePrecedence) other;
            result &= (otherPrec.getPrecedingVariable() == this.getPrecedingVariable());
            result &= (otherPrec.getPrecededVariable() == this.getPrecededVariable());
        }
        return result;
    }

    public int hashCode() {
        // Summing makes the hash symmetric in the two slots, so x ≺ y and y ≺ x collide but are
        // still unequal; identical slots give identical sums.
        return this.getPrecedingVariable().hashCode() +
               "≺".hashCode() +
               this.getPrecededVariable().hashCode();
    }

    public String toString() {
        return this.getPrecedingVariable().toString() + " ≺ " + this.getPrecededVariable().toString();
    }

    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
}
