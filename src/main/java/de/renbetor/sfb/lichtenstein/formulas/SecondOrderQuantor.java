package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.SubformulaIndexOutOfBoundsException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A quantification of a second-order variable.
 * 
 *
 */
public abstract class SecondOrderQuantor extends ComposedFormula
implements Quantification {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -1001175255714689591L;
    
    private final SecondOrderVariable boundVariable;
    private final Formula argument;
    
    /**
     * Construct a new second-order quantation.
     *
     * @param var the bound variable
     * @param arg the arg of the quantation
     */
    protected SecondOrderQuantor(SecondOrderVariable var, Formula arg) {
        // The bound variable must not already be bound inside the argument: either it is absent
        // there or it occurs free. These are assertions only, so nothing is checked when
        // assertions are disabled.
        assert (var != null && arg != null);
        assert (!arg.containsVariable(var) || arg.isFree(var));
        this.boundVariable = var;
        this.argument = arg;
    }
    
    //IMPLEMENTATION OF Quantification
    
    @Override
    public SecondOrderVariable getBoundVariable() {
        return boundVariable;
    }

    @Override
    public Formula getArgument() {
        return argument;
    }
    
    //IMPLEMENTATION OF Formula
    
    @Override
    protected Set<Variable> computeVariables() {
        // The bound variable is listed first, followed by the argument's variables. It is counted
        // even though it is not free here.
        Set<Variable> result = new LinkedHashSet<>();
        result.add(this.getBoundVariable());
        result.addAll(this.getArgument().getVariables());
        return result;
    }

    @Override
    public Set<Variable> getFreeVariables() {        
        // The argument's set is copied, so removing the bound variable leaves it untouched. The
        // result is read-only.
        Set<Variable> result
                = new LinkedHashSet<>(this.getArgument().getFreeVariables());
        result.remove(this.getBoundVariable());
        return Collections.unmodifiableSet(result);
    }
    
    @Override
    public boolean containsVariable(Variable var) {
        return this.getBoundVariable().equals(var)
                || this.getArgument().containsVariable(var);
    }

    @Override
    public boolean isFree(Variable variable) {
        // The bound variable is never free in this formula, whatever the argument reports.
        if (this.getBoundVariable().equals(variable)) {
            return false;
        } else {
            return this.getArgument().isFree(variable);
        }
    }
    
    @Override
    protected Set<Predicate> computePredicates() {
        // Quantifying a second-order variable adds no predicates, so the argument's predicates are
        // passed through.
        return this.getArgument().getPredicates();
    }
    
    @Override
    public int getNbSubformulas() {
        return 1;
    }
    
    @Override
    public Formula getSubformulaAt(int index)
    throws IndexOutOfBoundsException {
        // The argument is the only subformula, at index 0. Any other index, including a negative
        // one, throws.
        if (index == 0) {
            return this.getArgument();
        } else {
            throw new SubformulaIndexOutOfBoundsException(index);
        }
    }
    
    /**
     * Return true if this object is the same type of connecting junctor
     * and symbolizes the same dominated formula and the same bound variable.
     *
     * @param other the Formula to compare
     * @return true if other is equal to this
     * @see #hashCode
     */
    @Override
    public boolean equals(Object other) {
        // Unlike the atoms, the argument and bound variable are compared with equals rather than
        // ==.
        boolean result = super.equals(other);
        if (result) {
            SecondOrderQuantor otherQuantor = (SecondOrderQuantor) other;
            result &= this.getArgument()
                    .equals(otherQuantor.getArgument());
            result &= this.getBoundVariable().equals(
                    otherQuantor.getBoundVariable());
        }
        return result;
    }
    
    /**
     * Return the hash code computed as a sum of the hash codes
     * of the junctor symbol, bound variable and dominated formula.
     *
     * @return the hash code
     * @see #equals
     */
    @Override
    public int hashCode() {
        // The symbol's hash keeps ∀X φ and ∃X φ apart in most cases. Bound variable and argument
        // hashes are simply added.
        return this.getSymbol().hashCode()
                + this.getBoundVariable().hashCode()
                + this.getArgument().hashCode();
    }
    
    /**
     * Return a string representation of this formula.
     *
     * @return a string representation of this formula
     */
    @Override
    public String toString() {
        // The output has the form (∃X)(φ).
        return "(" + this.getSymbol() + this.getBoundVariable().toString()
                + ")(" + this.getArgument().toString() + ")";
    }
}
