package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Proper dominance predicate: Phi(x ⊲+ y).
 * 
 *
 */
public final class ProperDominance extends AtomicFormula {
        
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -1086911871324746598L;
    
    /**
     * Both fields are set once in the constructor, and its assertions require them to be non-null.
     */
    private final FirstOrderVariable dominatingVariable;
    private final FirstOrderVariable dominatedVariable;
    
    /**
     * Construct new dominance predicate with dominator <code>x</code>
     * and dominated variable <code>y</code>.
     *
     * @param dominator the dominator variable x
     * @param dominated the dominated variable y
     */
    public ProperDominance(FirstOrderVariable dominator,
            FirstOrderVariable dominated) {
        assert dominator != null;
        assert dominated != null;
        this.dominatingVariable = dominator;
        this.dominatedVariable = dominated;
    }
    
    /**
     * Return dominator variable x.
     *
     * @return the dominator variable
     */
    public FirstOrderVariable getDominatingVariable() {
        return dominatingVariable;
    }
    
    /**
     * Return the dominated variable y.
     *
     * @return the dominated variable
     */
    public FirstOrderVariable getDominatedVariable() {
        return dominatedVariable;
    }
    
    //IMPLEMENTATION OF Formula
    
    /**
     * Compute variables.
     */
    @Override
    protected Set<Variable> computeVariables() {
        // The set is insertion-ordered: dominator first, then dominated variable. For x ⊲+ x the
        // set has a single entry.
        Set<Variable> result = new LinkedHashSet<>();
        Collections.addAll(result, this.getDominatingVariable(), this.getDominatedVariable());
        return result;
    }

    @Override
    public boolean containsVariable(Variable var) {
        return this.getDominatingVariable().equals(var)
                || this.getDominatedVariable().equals(var);
    }

    @Override
    protected Set<Predicate> computePredicates() {
        // Dominance relates first-order variables only, so no predicates ever occur here; each
        // call returns a new empty set.
        return new HashSet<>();
    }

    /**
     * Decide if this formula is a <code>ProperDominance</code> formula
     * with equal dominator and dominated variables.
     * {@inheritDoc}.
     *
     * @param other the formula to compare with
     * @return true if both are dominance predicates with
     * pairwise equal variables
     */
    @Override
    public boolean equals(Object other) {
        // The cast below only runs once super.equals has returned true. Both variables are
        // compared with ==, not equals, so only identical instances match.
        boolean result = super.equals(other);
        if (result) {
            ProperDominance otherEquals = (ProperDominance) other;
            result &= (otherEquals.getDominatingVariable()
                    == this.getDominatingVariable());
            result &= (otherEquals.getDominatedVariable()
                    == this.getDominatedVariable());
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
        // Adding the hashes ignores order, so x ⊲+ y and y ⊲+ x hash alike even though they are
        // not equal.
        return this.getDominatingVariable().hashCode()
                + "⊲+".hashCode()
                + this.getDominatedVariable().hashCode();
    }

    @Override
    public String toString() {
        // This prints, e.g., "x ⊲+ y", with spaces around the symbol.
        return this.getDominatingVariable().toString()
                + " ⊲+ "
                + this.getDominatedVariable().toString();
    }

    @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }

}
