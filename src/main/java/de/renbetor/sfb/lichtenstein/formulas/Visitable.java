/*
 * Lets a formula pass itself to a FormulaVisitor, which picks the visit method.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

public interface Visitable {
	public void accept(FormulaVisitor visitor) throws VisitorException;
}
