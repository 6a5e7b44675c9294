package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * This class represents the formula φ → ψ.
 * It is a "binary" junctor, consisting of an
 * antecedent φ and a consequent ψ.
 */
public final class Implication extends BinaryJunctor {
    private static final long serialVersionUID = -6930372780408287712L;

    public Implication(Formula antecedent, Formula consequent) {
        super(antecedent, consequent);
    }

    public Formula getAntecedent() {
        return this.getFirstArgument();
    }

    public Formula getConsequent() {
        return this.getSecondArgument();
    }

    /**
     * Rewrites φ → ψ as ¬φ ∨ ψ, with both sides first brought to normal form, so the result is
     * always a Disjunction.
     */
    public Disjunction getNormalForm() {
        return this.getFirstArgument().getNormalForm().not().or(this.getSecondArgument().getNormalForm());
    }

    public String getSymbol() {
        return "→";
    }

    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
}
