package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * A negated formula.
 *
 */
public final class Negation extends UnaryJunctor {
    
    /**
     * Generated serial version UID    
     */
    private static final long serialVersionUID = 4155989789650755361L;

    /**
     * Construct a negation.
     * @param negatedFormula the formula to negate
     */
    public Negation(Formula negatedFormula) {
        // The argument is passed to UnaryJunctor unchecked, so a null argument is stored as it is.
        super(negatedFormula);
    }
    
    //IMPLEMENTATION OF Formula
        
    @Override
    public Formula not() {
        // Negating a negation strips the outer ¬ instead of wrapping it again, so not() on ¬φ
        // returns φ itself.
        return getArgument();
    }

    public Formula getNegatedFormula() {
        return getArgument();
    }

    @Override
    public Formula getNormalForm() {
        // The argument is normalised first. If the result is already a negation ¬χ, the two
        // negations cancel and χ is returned; otherwise the result is negated.
        Formula normalArg = getNegatedFormula().getNormalForm();
        if (normalArg instanceof Negation) {
            return ((Negation) normalArg).getNegatedFormula();
        } else {
            return normalArg.not();
        }
    }
    
    /**
     * Return the unicode symbol for negation.
     * @return ¬
     */
    @Override
    public String getSymbol() {
        return "¬";
    }
    
    @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }
}
