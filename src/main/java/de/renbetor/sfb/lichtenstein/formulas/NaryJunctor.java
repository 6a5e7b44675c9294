package de.renbetor.sfb.lichtenstein.formulas;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Abstract top-level class for composed formulas with an
 * arbitrary number of arguments, whose immediate subformulas
 * are the argument formulas.
 */
public abstract class NaryJunctor extends ComposedFormula {
    private static final long serialVersionUID = 2326419583148409775L;
    // the argument formulas
    private final Formula[] arguments;

    /**
     * The array is stored as given, not copied, so callers must not change it afterwards.
     */
    protected NaryJunctor(Formula... arguments) {
        this.arguments = arguments;
    }

    public int getNbArguments() {
        return this.getNbSubformulas();
    }

    public Formula getArgument(int index) throws IndexOutOfBoundsException {
        return this.getSubformulaAt(index);
    }

    /**
     * Checks whether the given formula is one of the
     * argument formulas of this junctor.
     *
     * @param form  The argument formula to check for.
     * @return  True iff form equals any of the arguments.
     */
    public boolean hasAsArgument(Formula form) {
        // Only the immediate arguments are checked, using equals; a formula nested deeper is not
        // found.
        for (Formula arg : arguments) {
            if (arg.equals(form)) return true;
        }
        return false;
    }

    protected Set<Variable> computeVariables() {
        final Set<Variable> result = new LinkedHashSet<Variable>();
        for (Formula arg : this.arguments) {
            result.addAll(arg.getVariables());
        }
        return result;
    }

    public boolean containsVariable(Variable var) {
        for (Formula arg : this.arguments) {
            if (arg.containsVariable(var)) return true;
        }
        return false;
    }

    /**
     * A variable is free in the junctor if it is free in at least one argument.
     */
    public boolean isFree(Variable variable) {
        for (Formula arg : this.arguments) {
            if (arg.isFree(variable)) return true;
        }
        return false;
    }

    protected Set<Predicate> computePredicates() {
        final Set<Predicate> result = new HashSet<Predicate>();
        for (Formula arg : this.arguments) {
            result.addAll(arg.getPredicates());
        }
        return result;
    }

    public int getNbSubformulas() {
        return this.arguments.length;
    }

    public Formula getSubformulaAt(int index) throws IndexOutOfBoundsException {
        return this.arguments[index];
    }

    /**
     * Equal to a junctor of the same class whose arguments are equal, in the same order.
     */
    public boolean equals(Object other) {
        return super.equals(other) && Arrays.equals(this.arguments, ((NaryJunctor) other).arguments);
    }

    /**
     * Arrays.hashCode depends on argument order. Adding the symbol's hash separates junctors of
     * different kinds over the same arguments.
     */
    public int hashCode() {
        return Arrays.hashCode(this.arguments) + this.getSymbol().hashCode();
    }

    /**
     * The whole junctor is always parenthesised and its arguments are joined by the symbol. For
     * example, arguments a, b, c give "(a S b S c)" for symbol S, a single argument gives "(a)",
     * and none gives "()".
     */
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("(");
        for (int i = 0; i < arguments.length; i++) {
            result.append(arguments[i].toString());
            if (i < arguments.length - 1) {
                result.append(" " + this.getSymbol() + " "); 
            }
        }
        result.append(")");
        return result.toString();
    }
}
