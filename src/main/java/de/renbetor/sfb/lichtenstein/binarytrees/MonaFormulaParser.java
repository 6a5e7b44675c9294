/*
 * Yields translated MONA formula text; parse declares no checked exceptions.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

public interface MonaFormulaParser {
	
	public String parse();
	

}
