package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Precedence predicate: Phi(x ≺≺ y).
 *
 *
 */
public final class Precedence extends AtomicFormula {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 5655327294018876153L;
    
    /**
     * Both fields are set once in the constructor, and its assertions require them to be non-null.
     */
    private final FirstOrderVariable precedingVariable;
    private final FirstOrderVariable precededVariable;
    
    /**
     * Construct new precedence predicate with preceding variable
     * <code>preceder</code> and preceded variable <code>preceded</code>.
     *
     * @param preceder the preceding variable
     * @param preceded the preceded variable
     */
    public Precedence(FirstOrderVariable preceder,
            FirstOrderVariable preceded) {
        assert preceder != null;
        assert preceded != null;
        this.precedingVariable = preceder;
        this.precededVariable = preceded;
    }
    
    /**
     * Return preceding variable.
     *
     * @return the preceding variable
     */
    public FirstOrderVariable getPrecedingVariable() {
        return precedingVariable;
    }
    
    /**
     * Return preceded variable.
     *
     * @return the preceded variable
     */
    public FirstOrderVariable getPrecededVariable() {
        return precededVariable;
    }
    
    //IMPLEMENTATION OF Formula
    
    /**
     * Compute variables.
     */
    @Override
    protected Set<Variable> computeVariables() {
        // Insertion order keeps the preceding variable before the preceded one. If both are the
        // same variable, e.g. x ≺≺ x, the set holds it only once.
        Set<Variable> result = new LinkedHashSet<>();
        Collections.addAll(result, this.getPrecedingVariable(), this.getPrecededVariable());
        return result;
    }

    @Override
    public boolean containsVariable(Variable var) {
        return this.getPrecedingVariable().equals(var)
                || this.getPrecededVariable().equals(var);
    }

    @Override
    protected Set<Predicate> computePredicates() {
        // A precedence atom mentions no predicates, so this is always empty; a new set is built on
        // each call.
        return new HashSet<>();
    }

    /**
     * Return true if <code>other</code> is a <code>Precedence</code>
     * formula with equal preceding and preceded variables.
     *
     * @param other the formula to compare with
     * @return true if other equals this
     */
    @Override
    public boolean equals(Object other) {
        // The cast below only runs after super.equals has returned true. The variables are then
        // compared with ==, so equality needs the very same variable instances.
        boolean result = super.equals(other);
        if (result) {
            Precedence otherPrec = (Precedence) other;
            result &= (otherPrec.getPrecedingVariable()
                    == this.getPrecedingVariable());
            result &= (otherPrec.getPrecededVariable()
                    == this.getPrecededVariable());
        }
        return result;
    }
    
    /**
     * Return the hash code.
     *
     * @return the hash code
     * @see #equals
     */
    @Override
    public int hashCode() {
        // The sum is order-insensitive, so x ≺≺ y and y ≺≺ x get the same hash although equals
        // tells them apart.
        return this.getPrecedingVariable().hashCode()
                + "≺≺".hashCode()
                + this.getPrecededVariable().hashCode();
    }

    @Override
    public String toString() {
        // The output is "x ≺≺ y", with one space on each side of the symbol.
        return this.getPrecedingVariable().toString()
                + " ≺≺ "
                + this.getPrecededVariable().toString();
    }

    @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }

}
