package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * An existential quantification of a second-order variable.
 * 
 *
 */
public final class SecondOrderExistentialQuantification
extends SecondOrderQuantor {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -1098218181163753757L;
    
    /**
     * Construct a new existential quantification.
     *
     * @param var the bound variable
     * @param arg the argument of the quantification
     */
    public SecondOrderExistentialQuantification(SecondOrderVariable var,
            Formula arg) {
        super(var, arg);
    }
    
    //IMPLEMENTATION OF Formula
      
    /**
     * Return the normal form of the argument formula with existential
     * quantification over the bound variable.
     *
     * @return the normal form
     */    
    @Override
    public SecondOrderExistentialQuantification getNormalForm() {
        // Only the argument is rewritten. The existential quantifier is rebuilt around it with the
        // same bound variable.
        return this.getArgument().getNormalForm()
                .exists(this.getBoundVariable());
    }
    
    /**
     * @return ∃
     */
    @Override
    public String getSymbol() {
        return "∃";
    }

     @Override
    public void accept(FormulaVisitor visitor) throws VisitorException {
        visitor.visit(this);
    }   
        
}
