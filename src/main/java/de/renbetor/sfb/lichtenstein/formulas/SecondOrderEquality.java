/*
 * Models the atomic formula X = Y, where each operand is either a second-order variable or a
 * predicate. computePredicates picks out the operands that are Predicate instances.
 * computeVariables lists both operands in order and then drops those predicates, so a predicate
 * operand is reported only as a predicate. equals compares the operands by reference and in order,
 * while hashCode is an order-free sum.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Equality of second-order variables: Phi(X = Y).
 * 
 *
 */
public final class SecondOrderEquality extends AtomicFormula {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 6357000162347596007L;
    
    private final SetDenotator firstVariable;
    private final SetDenotator secondVariable;
    
    /**
     * Construct a new logical equality with first variable
     * <code>first</code> and second variable <code>second</code>.
     *
     * @param first the first variable
     * @param second the second variable
     */
    public SecondOrderEquality(SetDenotator first, SetDenotator second) {
        this.firstVariable = first;
        this.secondVariable = second;
    }
    
    /**
     * Return first variable X.
     *
     * @return the first variable
     */
    public SetDenotator getFirstVariable() {
        return firstVariable;
    }
    
    /**
     * Return second variable Y.
     *
     * @return the second variable
     */
    public SetDenotator getSecondVariable() {
        return secondVariable;
    }
    
    //IMPLEMENTATION OF Formula
    
    @Override
    protected Set<Variable> computeVariables() {
        // Insertion order keeps the first operand before the second, and if both operands are the
        // same object the set holds it once.
        Set<Variable> result = new LinkedHashSet<>();
        Collections.addAll(result, this.getFirstVariable(), this.getSecondVariable());
        // For X = “p” only X is left, since “p” is among the predicates this formula reports.
        result.removeAll(this.getPredicates());
        return result;
    }

    @Override
    public boolean containsVariable(Variable var) {
        // Unlike computeVariables, a predicate operand also counts as a contained variable here.
        return this.getFirstVariable().equals(var)
                || this.getSecondVariable().equals(var);
    }

    @Override
    protected Set<Predicate> computePredicates() {
        Set<Predicate> result = new HashSet<>();
        // The two checks run independently, so when both operands are predicates both are added.
        if (this.getFirstVariable() instanceof Predicate) {
            result.add((Predicate) this.getFirstVariable());
        }
        if (this.getSecondVariable() instanceof Predicate) {
            result.add((Predicate) this.getSecondVariable());
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = super.equals(other);
        if (result) {
            SecondOrderEquality otherEquals = (SecondOrderEquality) other;
            // Operands are compared by reference and position, so X = Y does not equal Y = X.
            result &= (otherEquals.getFirstVariable()
                    == this.getFirstVariable());
            result &= (otherEquals.getSecondVariable()
                    == this.getSecondVariable());
        }
        return result;
    }
    
    @Override
    public int hashCode() {
        // Addition commutes, so X = Y and Y = X get the same hash code even though equals tells
        // them apart.
        return this.getFirstVariable().hashCode()
                + "=".hashCode()
                + this.getSecondVariable().hashCode();
    }
    
    @Override
    public String toString() {
        return this.getFirstVariable().toString() + " = "
                + this.getSecondVariable().toString();
    }

    @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }

}
