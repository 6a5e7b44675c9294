package de.renbetor.sfb.lichtenstein.formulas;

/**
 * A quantification over a {@link Variable}.
 *
 */
public interface Quantification extends Formula {
    
    /**
     * Return the bound variable Phi(p).
     *
     * @return the bound variable
     */
    Variable getBoundVariable();
    
    /**
     * Return the argument.
     *
     * @return the formula on which the quantification acts
     */
    Formula getArgument();
    
}
