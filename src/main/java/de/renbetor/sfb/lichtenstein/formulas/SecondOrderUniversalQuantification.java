package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * A universal quantification of a second-order variable.
 * 
 *
 */
public final class SecondOrderUniversalQuantification
extends SecondOrderQuantor {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 5959460331579375319L;
    
    /**
     * Construct a new universal quantification.
     *
     * @param var the bound variable
     * @param arg the argument of the quantification
     */
    public SecondOrderUniversalQuantification(SecondOrderVariable var,
            Formula arg) {
        super(var, arg);
    }
    
    //IMPLEMENTATION OF Formula
       
    /**
     * Return negated argument formula with existential quantification
     * over the bound variable.
     *
     * @return the normal form
     */
    @Override
    public Formula getNormalForm() {
        // ∀X φ is rewritten as ¬∃X ¬φ, with φ normalised first. This level of the result therefore
        // uses only the existential quantifier.
        return this.getArgument().getNormalForm().not()
                .exists(this.getBoundVariable()).not();
    }
    
    /**
     * @return ∀
     */
    @Override
    public String getSymbol() {
        return "∀";
    }    

    @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }   
    
    
       
}
