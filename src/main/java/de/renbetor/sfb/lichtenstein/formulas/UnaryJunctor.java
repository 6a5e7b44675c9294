package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.SubformulaIndexOutOfBoundsException;

import java.util.Set;

/**
 * A unary Boolean conjunctor.
 *
 */
public abstract class UnaryJunctor extends ComposedFormula {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 1129018689509616606L;
    
    /**
     * The argument of the junctor   
     */
    private final Formula argument;
    
    /**
     * Construct a new unary junctor.
     * @param argument the arg of the junction
     */
    protected UnaryJunctor(Formula argument) {
        this.argument = argument;
    }
    
    /**
     * Returns <code>argument</code>.
     *
     * @return the arg
     */
    public Formula getArgument() {
        return argument;
    }
    
    /**
     * Return variables of argument formula.
     *
     * @return the variables of the arg
     */
    @Override
    protected Set<Variable>  computeVariables() {
        // A unary junctor binds and adds nothing, so the variables, freeness and predicates all
        // come straight from the argument.
        return this.getArgument().getVariables();
    }

    /**
     * Return true if the argument formula contains the variable.
     *
     * @param var the variable
     * @return true if the arg contains var
     */
    @Override
    public boolean containsVariable(Variable var) {
        return this.getArgument().containsVariable(var);
    }

    @Override
    public boolean isFree(Variable variable) {
        return this.getArgument().isFree(variable);
    }
    
    @Override
    protected Set<Predicate> computePredicates() {
        return this.getArgument().getPredicates();
    }
    
    @Override
    public final int getNbSubformulas() {
        return 1;
    }
    
    @Override
    public Formula getSubformulaAt(int index)
    throws IndexOutOfBoundsException {
        // The argument is the only subformula, at index 0. Every other index, negative ones
        // included, throws.
        if (index == 0) {
            return this.getArgument();
        } else {
            throw new SubformulaIndexOutOfBoundsException(index);
        }
    }

    /**
     * Return true if other is a <code>UnaryJunctor</code>
     * with equal <code>argument</code>.
     * @param other the Formula object to compare this object to
     * @return true if other and this are both formulas
     * of the same type with equal arguments
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object other) {
        boolean result = super.equals(other);
        if (result) {
            // The arguments are compared structurally with equals. The check for the same junctor
            // type is left to super.equals.
            UnaryJunctor otherJunctor = (UnaryJunctor) other;
            result &= this.getArgument()
                    .equals(otherJunctor.getArgument());
        }
        return result;
    }
    
    /**
     * Return the sum of the hash codes
     * of the junctor symbol and the dominated formula.
     * @return the hash code
     * @see #equals(java.lang.Object)
     */
    @Override
    public int hashCode() {
        // The symbol's hash separates junctor types over the same argument.
        return this.getSymbol().hashCode()
                + this.getArgument().hashCode();
    }
    
    /**
     * Return a string representation of the formula.
     * @return a string representation
     */
    @Override
    public String toString() {
        // This prints the symbol directly followed by the parenthesised argument, e.g. ¬(φ).
        return this.getSymbol()
                + "(" + this.getArgument().toString() + ")";
    }
}
