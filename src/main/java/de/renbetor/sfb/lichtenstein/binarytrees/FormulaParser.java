/*
 * Fixes the head keywords of prefix formulas (quantifiers, connectives, tree relations and node
 * predicates) and a parse method that translates one formula or fails with
 * LispFormulaParseException.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

import de.renbetor.sfb.lichtenstein.exceptions.LispFormulaParseException;

public interface FormulaParser {
	
	public static final String
	SECOND_ORDER_UNIVERSAL = "A2",
	SECOND_ORDER_EXISTENTIAL = "E2",
	FIRST_ORDER_UNIVERSAL = "A1",
	FIRST_ORDER_EXISTENTIAL = "E1",

	IMPLICATION = "->",
	DISJUNCTION = "|",
	CONJUNCTION = "&",
	NEGATION = "!",
	CONTAINMENT = "in",
	EQUALITY = "=",
	PROPER_DOMINANCE = ">+",
	IMMEDIATE_DOMINANCE = ">",
	DOMINANCE = ">>",
	IMMEDIATE_PRECEDENCE = ".",
	PRECEDENCE = "..",	

	FUNCTION = "fct",
	CATEGORY = "cat",
	WORD = "word",
	LEMMA = "lemma",
	MORPHOLOGY = "morph",
	SENTENCE = "sent";
	
	String parse() throws LispFormulaParseException;

}
