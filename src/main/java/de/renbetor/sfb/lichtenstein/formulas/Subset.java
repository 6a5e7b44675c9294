package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Second-order subset predicate: Phi(X ⊂ Y).
 * 
 * 
 */
public class Subset extends AtomicFormula {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -2081257651746860566L;
    
    /**
     * Both fields are set once in the constructor, and its assertions require them to be non-null.
     */
    private final SetDenotator subVar;
    private final SetDenotator superVar;
    
    /**
     * Construct new subset predicate with subset <code>subSet</code>
     * and superset variable <code>superSet</code>.
     *
     * @param subSet the subset
     * @param superSet the superset
     */
    public Subset(SetDenotator subSet, SetDenotator superSet) {
        assert subSet != null;
        assert superSet != null;
        this.subVar = subSet;
        this.superVar = superSet;
    }
    
    /**
     * Return subset variable X.
     *
     * @return the subset variable
     */
    public SetDenotator getSubsetVariable() {
        return subVar;
    }
    
    /**
     * Return superset variable Y.
     *
     * @return the superset variable
     */
    public SetDenotator getSupersetVariable() {
        return superVar;
    }
    
    //IMPLEMENTATION OF Formula
    
    /**
     * Compute variables.
     */
    @Override
    protected Set<Variable> computeVariables() {
        Set<Variable> result = new LinkedHashSet<>();
        // Both sides are added in order, subset first, and then any Predicate is removed. For
        // example, X ⊂ “P” yields {X}.
        Collections.addAll(result, this.getSubsetVariable(), this.getSupersetVariable());
        result.removeAll(this.getPredicates());
        return result;
    }

    @Override
    public boolean containsVariable(Variable var) {
        return this.getSubsetVariable().equals(var)
                || this.getSupersetVariable().equals(var);
    }

    @Override
    protected Set<Predicate> computePredicates() {
        Set<Predicate> result = new HashSet<>();
        // Either side may be a Predicate parameter rather than a variable; only those sides are
        // collected.
        if (this.getSubsetVariable() instanceof Predicate) {
            result.add((Predicate) this.getSubsetVariable());
        }
        if (this.getSupersetVariable() instanceof Predicate) {
            result.add((Predicate) this.getSupersetVariable());
        }
        return result;
    }
    
    /**
     * Check if this object is a subset formula with the same subset
     * and the same superset.
     * @param other the other object
     * @return true if other is a Subset object with equal subset
     * and equal superset variable
     */
    @Override
    public boolean equals(Object other) {
        boolean result = super.equals(other);
        if (result) {
            // The sides are compared with ==, so X ⊂ Y equals only an atom holding the same two
            // instances in the same roles.
            Subset otherSubset = (Subset) other;
            result &= (otherSubset.getSubsetVariable()
                    == this.getSubsetVariable());
            result &= (otherSubset.getSupersetVariable()
                    == this.getSupersetVariable());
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
        // The sum does not depend on order, so X ⊂ Y and Y ⊂ X collide although they are not
        // equal.
        return this.getSubsetVariable().hashCode()
                + "⊂".hashCode()
                + this.getSupersetVariable().hashCode();
    }

    @Override
    public String toString() {
        return this.getSubsetVariable().toString()
                + " ⊂ "
                + this.getSupersetVariable().toString();
    }

    @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }

}
