/*
 * Lexer of the query language read by fsqParser. The rules are defined in the order of
 * fsqParser.tokenNames, so that the token types of both agree (OPEN=4 ... IDENTIFIER=32).
 * The keywords are the heads of binarytrees.FormulaParser.
 */
lexer grammar fsqLexer;

@header {
package de.renbetor.sfb.lichtenstein.formulas.parsing;
}

OPEN : '(' ;
CLOSE : ')' ;

FUNCTION : 'fct' ;
CATEGORY : 'cat' ;
WORD : 'word' ;
LEMMA : 'lemma' ;
MORPHOLOGY : 'morph' ;
SENTENCE : 'sent' ;

EQUALITY : '=' ;
PROPER_DOMINANCE : '>+' ;
IMMEDIATE_DOMINANCE : '>' ;
DOMINANCE : '>>' ;
IMMEDIATE_PRECEDENCE : '.' ;
PRECEDENCE : '..' ;
CONTAINMENT : 'in' ;

NEGATION : '!' ;
IMPLICATION : '->' ;
EQUIVALENCE : '<->' ;
DISJUNCTION : '|' ;
CONJUNCTION : '&' ;

SECOND_ORDER_UNIVERSAL : 'A2' ;
SECOND_ORDER_EXISTENTIAL : 'E2' ;
FIRST_ORDER_UNIVERSAL : 'A1' ;
FIRST_ORDER_EXISTENTIAL : 'E1' ;

LINE_COMMENT : '//' ~('\n' | '\r')* { $channel = HIDDEN; } ;
fragment NEWLINE : '\r'? '\n' ;
fragment WS : ' ' | '\t' ;
WHITESPACE : (WS | NEWLINE)+ ;

// Variables such as x or X, and labels: regular expressions over node labels such as NP.* or $,
IDENTIFIER : ~(' ' | '\t' | '\r' | '\n' | '(' | ')')+ ;
