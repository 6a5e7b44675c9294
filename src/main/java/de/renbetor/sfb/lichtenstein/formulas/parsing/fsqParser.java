/*
 * Parses a token stream of parenthesized prefix formulas and builds Formula trees from them. Each
 * rule method looks at the next token with input.LA(1), consumes tokens with match, and calls
 * sub-rules between pushFollow and state._fsp--, so the follow-set stack in the shared state stays
 * balanced on normal return. formula wraps body in OPEN and CLOSE, and body dispatches to the
 * label, atomic, unary, binary, n-ary and quantifier rules. Those rules recurse into formula for
 * sub-formulas and end in IDENTIFIER leaves that become variables or predicates. Inside a formula,
 * exactly one WHITESPACE token must separate neighbouring elements, and every RecognitionException
 * is passed unchanged to the caller.
 */
package de.renbetor.sfb.lichtenstein.formulas.parsing;

import de.renbetor.sfb.lichtenstein.formulas.Conjunction;
import de.renbetor.sfb.lichtenstein.formulas.Disjunction;
import de.renbetor.sfb.lichtenstein.formulas.Dominance;
import de.renbetor.sfb.lichtenstein.formulas.Equivalence;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderEquality;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderExistentialQuantification;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderUniversalQuantification;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderVariable;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.ImmediateDominance;
import de.renbetor.sfb.lichtenstein.formulas.ImmediatePrecedence;
import de.renbetor.sfb.lichtenstein.formulas.Implication;
import de.renbetor.sfb.lichtenstein.formulas.Inclusion;
import de.renbetor.sfb.lichtenstein.formulas.Negation;
import de.renbetor.sfb.lichtenstein.formulas.Precedence;
import de.renbetor.sfb.lichtenstein.formulas.Predicate;
import de.renbetor.sfb.lichtenstein.formulas.ProperDominance;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderEquality;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderExistentialQuantification;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderUniversalQuantification;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderVariable;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

public class fsqParser extends Parser {
    /**
     * Indexed by token type, so each name sits at the position of its type: OPEN is 4 and
     * tokenNames[4] is "OPEN", and the four special entries fill types 0 to 3 so that offset lines
     * up. The runtime reads this array through getTokenNames when it prints a token type in an
     * error message, so a reordered array would mislabel tokens.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "OPEN", "CLOSE", "FUNCTION", "CATEGORY", "WORD", "LEMMA", "MORPHOLOGY", "SENTENCE", "EQUALITY", "PROPER_DOMINANCE", "IMMEDIATE_DOMINANCE", "DOMINANCE", "IMMEDIATE_PRECEDENCE", "PRECEDENCE", "CONTAINMENT", "NEGATION", "IMPLICATION", "EQUIVALENCE", "DISJUNCTION", "CONJUNCTION", "SECOND_ORDER_UNIVERSAL", "SECOND_ORDER_EXISTENTIAL", "FIRST_ORDER_UNIVERSAL", "FIRST_ORDER_EXISTENTIAL", "LINE_COMMENT", "NEWLINE", "WS", "WHITESPACE", "IDENTIFIER"
    };
    /**
     * The runtime's end-of-stream type; formulaList matches it last, so the whole stream must be
     * consumed before parsing succeeds.
     */
    public static final int EOF=-1;
    /**
     * These type numbers must agree with the numbers the token source assigns and with the
     * tokenNames positions, because every rule below compares input.LA(1) against them to choose a
     * branch. A mismatch would send tokens down the wrong branch or make match reject valid input.
     */
    public static final int FUNCTION=6;
    public static final int EQUALITY=12;
    public static final int LINE_COMMENT=28;
    public static final int FIRST_ORDER_EXISTENTIAL=27;
    public static final int CONJUNCTION=23;
    public static final int WHITESPACE=31;
    public static final int CATEGORY=7;
    public static final int IMMEDIATE_DOMINANCE=14;
    public static final int CONTAINMENT=18;
    public static final int LEMMA=9;
    public static final int MORPHOLOGY=10;
    public static final int OPEN=4;
    public static final int WORD=8;
    public static final int SECOND_ORDER_EXISTENTIAL=25;
    public static final int DISJUNCTION=22;
    public static final int WS=30;
    public static final int NEGATION=19;
    public static final int NEWLINE=29;
    public static final int CLOSE=5;
    public static final int SECOND_ORDER_UNIVERSAL=24;
    public static final int SENTENCE=11;
    public static final int PROPER_DOMINANCE=13;
    public static final int IDENTIFIER=32;
    public static final int EQUIVALENCE=21;
    public static final int FIRST_ORDER_UNIVERSAL=26;
    public static final int IMPLICATION=20;
    public static final int IMMEDIATE_PRECEDENCE=16;
    public static final int DOMINANCE=15;
    public static final int PRECEDENCE=17;


        /**
         * Starts with a fresh RecognizerSharedState, which holds the follow-set stack that
         * pushFollow and state._fsp-- work on, plus the runtime's error-recovery flags.
         */
        public fsqParser(TokenStream input) {
            this(input, new RecognizerSharedState());
        }
        /**
         * Takes an existing shared state instead, so the follow stack and error flags come from
         * the caller; the constructor does nothing beyond handing both to Parser.
         */
        public fsqParser(TokenStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    /**
     * Lets the runtime render token types as names in diagnostics; the array is shared and static,
     * so callers must not modify it.
     */
    public String[] getTokenNames() { return fsqParser.tokenNames; }
    /**
     * Reports the grammar file name to the runtime for use in messages; parsing itself does not
     * depend on it.
     */
    public String getGrammarFileName() { return "/home/user/visualization/src/ANTLR/fsqParser.g"; }


    // $ANTLR start "formulaList"
    public final void formulaList() throws RecognitionException {
        // Accepts an optional leading WHITESPACE, then zero or more formulas, each optionally
        // followed by one WHITESPACE, then EOF. The Formula each call builds is dropped, so this
        // rule only checks syntax and returns nothing. A stream holding only EOF is accepted, and
        // two formulas may follow each other with no WHITESPACE between them.
        try {
            {
            // alt1 keeps its value of 2, which skips the optional token, unless the next token is
            // WHITESPACE; this is the usual pattern for an optional element here.
            int alt1=2;
            int LA1_0 = input.LA(1);

            if ( (LA1_0==WHITESPACE) ) {
                alt1=1;
            }
            switch (alt1) {
                case 1 :
                    {
                    // Only one leading WHITESPACE is consumed; a second one is not OPEN, so the
                    // loop below runs zero times and the EOF match fails on it.
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_formulaList44); 

                    }
                    break;

            }

            // Runs once per formula and stops on the first token that is not OPEN; whatever token
            // stopped it must then be EOF.
            loop3:
            do {
                // Reset to 2 on every pass, so only an OPEN seen on this pass keeps the loop
                // going.
                int alt3=2;
                int LA3_0 = input.LA(1);

                if ( (LA3_0==OPEN) ) {
                    alt3=1;
                }


                switch (alt3) {
            	case 1 :
            	    {
            	    // The follow set is pushed before the sub-rule call and popped right after it
            	    // returns, so that the runtime's recovery inside formula knows what may come
            	    // next here; the two lines must stay paired around each call.
            	    pushFollow(FOLLOW_formula_in_formulaList49);
            	    formula();

            	    state._fsp--;

            	    // At most one WHITESPACE is allowed after each formula. With the sequence
            	    // formula WHITESPACE WHITESPACE, the second WHITESPACE is neither OPEN nor
            	    // EOF, so the loop ends and the EOF match rejects it.
            	    int alt2=2;
            	    int LA2_0 = input.LA(1);

            	    if ( (LA2_0==WHITESPACE) ) {
            	        alt2=1;
            	    }
            	    switch (alt2) {
            	        case 1 :
            	            {
            	            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_formulaList51); 

            	            }
            	            break;

            	    }


            	    }
            	    break;

            	default :
            	    // Leaves the loop without consuming the token that ended it, so EOF is checked
            	    // against that same token.
            	    break loop3;
                }
            } while (true);

            // Any token left over, such as a stray CLOSE after the last formula, makes this match
            // fail and the error reaches the caller.
            match(input,EOF,FOLLOW_EOF_in_formulaList57); 

            }

        }
        catch (RecognitionException re) {
          // Every rule rethrows, so a syntax error reaches the caller of the rule that was called.
          throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "formulaList"


    // $ANTLR start "formula"
    public final Formula formula() throws RecognitionException {
        // result is set only after CLOSE has been matched. If that match throws, the body already
        // parsed is dropped and the exception reaches the caller.
        Formula result =  null;

        // Holds body's result between the body call and the CLOSE match.
        Formula body1 = null;


        try {
            {
            // No WHITESPACE is allowed between OPEN and body or between body and CLOSE, so a
            // trailing space inside the parentheses fails either in body's dispatch or at the
            // CLOSE match. Every rule that reads a sub-formula does so through this method, so
            // each nested formula carries its own OPEN and CLOSE.
            match(input,OPEN,FOLLOW_OPEN_in_formula74); 
            // The follow set pushed here is the one the runtime consults while body and everything
            // it calls are running.
            pushFollow(FOLLOW_body_in_formula76);
            body1=body();

            state._fsp--;

            // The body rules consume only their own tokens and leave CLOSE for this match.
            match(input,CLOSE,FOLLOW_CLOSE_in_formula78); 

            	result = body1;
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "formula"


    // $ANTLR start "body"
    public final Formula body() throws RecognitionException {
        // Every branch of the dispatch below either assigns this or throws, so it comes back null
        // only if the chosen sub-rule itself returned null.
        Formula result =  null;

        Formula labelFormula = null;

        Formula atomic = null;

        Formula unary = null;

        Formula binary = null;

        Formula n_ary = null;

        Formula quantor = null;



        try {
            // The initial value 6 is always overwritten by the switch below or abandoned by its
            // throw.
            int alt4=6;
            // One token of lookahead picks the branch, and the six token groups do not overlap.
            // Any other token, including CLOSE or WHITESPACE right after OPEN, raises
            // NoViableAltException, which the catch below rethrows.
            switch ( input.LA(1) ) {
            // The five label keywords all go to labelFormula, which branches on them again.
            case FUNCTION:
            case CATEGORY:
            case WORD:
            case LEMMA:
            case MORPHOLOGY:
                {
                alt4=1;
                }
                break;
            case EQUALITY:
            case PROPER_DOMINANCE:
            case IMMEDIATE_DOMINANCE:
            case DOMINANCE:
            case IMMEDIATE_PRECEDENCE:
            case PRECEDENCE:
            case CONTAINMENT:
            // A bare IDENTIFIER is sent to atomic because the second-order equality form begins
            // with the first variable and has no keyword in front of it.
            case IDENTIFIER:
                {
                alt4=2;
                }
                break;
            // NEGATION is the only token that starts a unary formula.
            case NEGATION:
                {
                alt4=3;
                }
                break;
            // IMPLICATION and EQUIVALENCE take exactly two sub-formulas; DISJUNCTION and
            // CONJUNCTION below take one or more.
            case IMPLICATION:
            case EQUIVALENCE:
                {
                alt4=4;
                }
                break;
            case DISJUNCTION:
            case CONJUNCTION:
                {
                alt4=5;
                }
                break;
            // All four quantifier keywords share one rule, which splits them by variable order and
            // quantifier kind.
            case SECOND_ORDER_UNIVERSAL:
            case SECOND_ORDER_EXISTENTIAL:
            case FIRST_ORDER_UNIVERSAL:
            case FIRST_ORDER_EXISTENTIAL:
                {
                alt4=6;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 4, 0, input);

                throw nvae;
            }

            // Each case calls one sub-rule and passes its Formula through unchanged, so body adds
            // no node of its own to the tree.
            switch (alt4) {
                case 1 :
                    {
                    pushFollow(FOLLOW_labelFormula_in_body99);
                    // The sub-rule reads the keyword token again; body only peeked at it with
                    // LA(1) and consumed nothing.
                    labelFormula=labelFormula();

                    state._fsp--;


                      result = labelFormula;
                    	

                    }
                    break;
                case 2 :
                    {
                    pushFollow(FOLLOW_atomic_in_body108);
                    atomic=atomic();

                    state._fsp--;


                      result = atomic;
                    	

                    }
                    break;
                case 3 :
                    {
                    pushFollow(FOLLOW_unary_in_body117);
                    unary=unary();

                    state._fsp--;


                      result = unary;
                    	

                    }
                    break;
                case 4 :
                    {
                    pushFollow(FOLLOW_binary_in_body126);
                    binary=binary();

                    state._fsp--;


                      result = binary;
                    	

                    }
                    break;
                case 5 :
                    {
                    pushFollow(FOLLOW_n_ary_in_body135);
                    n_ary=n_ary();

                    state._fsp--;


                      result = n_ary;
                    	

                    }
                    break;
                case 6 :
                    {
                    pushFollow(FOLLOW_quantor_in_body144);
                    quantor=quantor();

                    state._fsp--;


                      result = quantor;
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "body"


    // $ANTLR start "labelFormula"
    public final Formula labelFormula() throws RecognitionException {
        // Set by whichever of the five branches runs; a token outside the five throws before any
        // branch starts.
        Formula result =  null;

        FirstOrderVariable firstOrderVariable2 = null;

        Predicate label3 = null;


        // All five branches read keyword, WHITESPACE, first-order variable, WHITESPACE, label, and
        // build Inclusion(variable, predicate). The keyword selects the branch, but it is not
        // passed to Inclusion, so only the variable and the label reach the result.
        try {
            // The initial value 5 is replaced by the switch below before any branch is entered.
            int alt5=5;
            switch ( input.LA(1) ) {
            case FUNCTION:
                {
                alt5=1;
                }
                break;
            case CATEGORY:
                {
                alt5=2;
                }
                break;
            case WORD:
                {
                alt5=3;
                }
                break;
            case LEMMA:
                {
                alt5=4;
                }
                break;
            case MORPHOLOGY:
                {
                alt5=5;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 5, 0, input);

                throw nvae;
            }

            switch (alt5) {
                case 1 :
                    {
                    // Trace for tokens FUNCTION WHITESPACE IDENTIFIER(x) WHITESPACE
                    // IDENTIFIER(NP): x becomes a FirstOrderVariable, NP becomes a Predicate, and
                    // the result is Inclusion(x, NP).
                    match(input,FUNCTION,FOLLOW_FUNCTION_in_labelFormula166); 
                    // Exactly one WHITESPACE token is required here; if the keyword is followed
                    // straight by IDENTIFIER, this match fails.
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula168); 
                    pushFollow(FOLLOW_firstOrderVariable_in_labelFormula170);
                    firstOrderVariable2=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula172); 
                    pushFollow(FOLLOW_label_in_labelFormula174);
                    // label reads the last IDENTIFIER as a Predicate, while the identifier before
                    // it was read as a first-order variable; the position alone decides the kind.
                    label3=label();

                    state._fsp--;


                      result = new Inclusion(firstOrderVariable2,label3);
                    	

                    }
                    break;
                case 2 :
                    {
                    // Same steps as the FUNCTION branch, started by CATEGORY.
                    match(input,CATEGORY,FOLLOW_CATEGORY_in_labelFormula183); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula185); 
                    pushFollow(FOLLOW_firstOrderVariable_in_labelFormula187);
                    firstOrderVariable2=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula189); 
                    pushFollow(FOLLOW_label_in_labelFormula191);
                    label3=label();

                    state._fsp--;


                      result = new Inclusion(firstOrderVariable2,label3);
                    	

                    }
                    break;
                case 3 :
                    {
                    // Same steps as the FUNCTION branch, started by WORD.
                    match(input,WORD,FOLLOW_WORD_in_labelFormula200); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula202); 
                    pushFollow(FOLLOW_firstOrderVariable_in_labelFormula204);
                    firstOrderVariable2=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula206); 
                    pushFollow(FOLLOW_label_in_labelFormula208);
                    label3=label();

                    state._fsp--;


                      result = new Inclusion(firstOrderVariable2,label3);
                    	

                    }
                    break;
                case 4 :
                    {
                    // Same steps as the FUNCTION branch, started by LEMMA.
                    match(input,LEMMA,FOLLOW_LEMMA_in_labelFormula217); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula219); 
                    pushFollow(FOLLOW_firstOrderVariable_in_labelFormula221);
                    firstOrderVariable2=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula223); 
                    pushFollow(FOLLOW_label_in_labelFormula225);
                    label3=label();

                    state._fsp--;


                      result = new Inclusion(firstOrderVariable2,label3);
                    	

                    }
                    break;
                case 5 :
                    {
                    // Same steps as the FUNCTION branch, started by MORPHOLOGY.
                    match(input,MORPHOLOGY,FOLLOW_MORPHOLOGY_in_labelFormula234); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula236); 
                    pushFollow(FOLLOW_firstOrderVariable_in_labelFormula238);
                    firstOrderVariable2=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_labelFormula240); 
                    pushFollow(FOLLOW_label_in_labelFormula242);
                    label3=label();

                    state._fsp--;


                      result = new Inclusion(firstOrderVariable2,label3);
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "labelFormula"


    // $ANTLR start "atomic"
    public final Formula atomic() throws RecognitionException {
        // Each of the seven branches passes its sub-rule's Formula through unchanged.
        Formula result =  null;

        Formula equality4 = null;

        Formula properDominance5 = null;

        Formula immediateDominance6 = null;

        Formula dominance7 = null;

        Formula immediatePrecedence8 = null;

        Formula precedence9 = null;

        Formula containment10 = null;



        try {
            // Each relation keyword maps to its own rule, except that EQUALITY and IDENTIFIER both
            // map to equality, which separates the two cases again.
            int alt6=7;
            switch ( input.LA(1) ) {
            case EQUALITY:
            // The IDENTIFIER is only peeked at here; equality reads it as the first second-order
            // variable.
            case IDENTIFIER:
                {
                alt6=1;
                }
                break;
            case PROPER_DOMINANCE:
                {
                alt6=2;
                }
                break;
            case IMMEDIATE_DOMINANCE:
                {
                alt6=3;
                }
                break;
            case DOMINANCE:
                {
                alt6=4;
                }
                break;
            case IMMEDIATE_PRECEDENCE:
                {
                alt6=5;
                }
                break;
            case PRECEDENCE:
                {
                alt6=6;
                }
                break;
            case CONTAINMENT:
                {
                alt6=7;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 6, 0, input);

                throw nvae;
            }

            // The alternative numbers chosen above are used only by this switch.
            switch (alt6) {
                case 1 :
                    {
                    pushFollow(FOLLOW_equality_in_atomic263);
                    equality4=equality();

                    state._fsp--;


                      result = equality4;
                    	

                    }
                    break;
                case 2 :
                    {
                    pushFollow(FOLLOW_properDominance_in_atomic272);
                    properDominance5=properDominance();

                    state._fsp--;


                      result = properDominance5;
                    	

                    }
                    break;
                case 3 :
                    {
                    pushFollow(FOLLOW_immediateDominance_in_atomic281);
                    immediateDominance6=immediateDominance();

                    state._fsp--;


                      result = immediateDominance6;
                    	

                    }
                    break;
                case 4 :
                    {
                    pushFollow(FOLLOW_dominance_in_atomic290);
                    dominance7=dominance();

                    state._fsp--;


                      result = dominance7;
                    	

                    }
                    break;
                case 5 :
                    {
                    pushFollow(FOLLOW_immediatePrecedence_in_atomic299);
                    immediatePrecedence8=immediatePrecedence();

                    state._fsp--;


                      result = immediatePrecedence8;
                    	

                    }
                    break;
                case 6 :
                    {
                    pushFollow(FOLLOW_precedence_in_atomic308);
                    precedence9=precedence();

                    state._fsp--;


                      result = precedence9;
                    	

                    }
                    break;
                case 7 :
                    {
                    pushFollow(FOLLOW_containment_in_atomic317);
                    containment10=containment();

                    state._fsp--;


                      result = containment10;
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "atomic"


    // $ANTLR start "equality"
    public final Formula equality() throws RecognitionException {
        // The two branches build different Formula types, FirstOrderEquality or
        // SecondOrderEquality, and both are returned as Formula.
        Formula result =  null;

        FirstOrderVariable firstFirst = null;

        FirstOrderVariable secondFirst = null;

        SecondOrderVariable firstSecond = null;

        SecondOrderVariable secondSecond = null;


        // EQUALITY WHITESPACE IDENTIFIER(x) WHITESPACE IDENTIFIER(y) gives FirstOrderEquality(x,
        // y), while IDENTIFIER(X) WHITESPACE IDENTIFIER(Y), with no keyword, gives
        // SecondOrderEquality(X, Y). Any other first token throws here, although atomic and body
        // have already filtered it out.
        try {
            int alt7=2;
            int LA7_0 = input.LA(1);

            if ( (LA7_0==EQUALITY) ) {
                alt7=1;
            }
            else if ( (LA7_0==IDENTIFIER) ) {
                alt7=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 7, 0, input);

                throw nvae;
            }
            switch (alt7) {
                case 1 :
                    {
                    // The keyword itself carries nothing into the result; only the two identifiers
                    // are kept.
                    match(input,EQUALITY,FOLLOW_EQUALITY_in_equality338); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_equality340); 
                    pushFollow(FOLLOW_firstOrderVariable_in_equality351);
                    firstFirst=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_equality353); 
                    pushFollow(FOLLOW_firstOrderVariable_in_equality357);
                    secondFirst=firstOrderVariable();

                    state._fsp--;


                      // The arguments are passed in the order written in the input.
                      result = new FirstOrderEquality(firstFirst,secondFirst);
                    	

                    }
                    break;
                case 2 :
                    {
                    // No keyword is matched in this branch; the first token of the formula is
                    // already the first variable.
                    pushFollow(FOLLOW_secondOrderVariable_in_equality374);
                    firstSecond=secondOrderVariable();

                    state._fsp--;

                    // A single WHITESPACE separates the two second-order variables, just as in the
                    // keyword form.
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_equality376); 
                    pushFollow(FOLLOW_secondOrderVariable_in_equality380);
                    secondSecond=secondOrderVariable();

                    state._fsp--;


                      // The second-order form is recognised only by the missing keyword and the
                      // IDENTIFIER in first position; the identifiers themselves look the same as
                      // first-order ones.
                      result = new SecondOrderEquality(firstSecond,secondSecond);
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "equality"


    // $ANTLR start "properDominance"
    public final Formula properDominance() throws RecognitionException {
        Formula result =  null;

        FirstOrderVariable first = null;

        FirstOrderVariable second = null;


        // Reads PROPER_DOMINANCE, then two first-order variables, each preceded by one WHITESPACE.
        // For IDENTIFIER(a) then IDENTIFIER(b), the result is ProperDominance(a, b), and swapping
        // them in the input swaps the arguments.
        try {
            {
            match(input,PROPER_DOMINANCE,FOLLOW_PROPER_DOMINANCE_in_properDominance404); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_properDominance406); 
            pushFollow(FOLLOW_firstOrderVariable_in_properDominance410);
            first=firstOrderVariable();

            state._fsp--;

            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_properDominance412); 
            pushFollow(FOLLOW_firstOrderVariable_in_properDominance416);
            second=firstOrderVariable();

            state._fsp--;


              result = new ProperDominance(first,second);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "properDominance"


    // $ANTLR start "immediateDominance"
    public final Formula immediateDominance() throws RecognitionException {
        Formula result =  null;

        FirstOrderVariable first = null;

        FirstOrderVariable second = null;


        // Same token shape as properDominance, started by IMMEDIATE_DOMINANCE, with the two
        // variables passed in written order.
        try {
            {
            match(input,IMMEDIATE_DOMINANCE,FOLLOW_IMMEDIATE_DOMINANCE_in_immediateDominance437); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_immediateDominance439); 
            pushFollow(FOLLOW_firstOrderVariable_in_immediateDominance443);
            first=firstOrderVariable();

            state._fsp--;

            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_immediateDominance445); 
            pushFollow(FOLLOW_firstOrderVariable_in_immediateDominance449);
            second=firstOrderVariable();

            state._fsp--;


              // The first variable in the input becomes the first constructor argument.
              result = new ImmediateDominance(first,second);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "immediateDominance"


    // $ANTLR start "dominance"
    public final Formula dominance() throws RecognitionException {
        Formula result =  null;

        FirstOrderVariable first = null;

        FirstOrderVariable second = null;


        // Same token shape as the other binary relations, started by DOMINANCE; both operands must
        // be single IDENTIFIER tokens, not nested formulas.
        try {
            {
            match(input,DOMINANCE,FOLLOW_DOMINANCE_in_dominance470); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_dominance472); 
            pushFollow(FOLLOW_firstOrderVariable_in_dominance476);
            first=firstOrderVariable();

            state._fsp--;

            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_dominance478); 
            pushFollow(FOLLOW_firstOrderVariable_in_dominance482);
            second=firstOrderVariable();

            state._fsp--;


              // first and second stay in input order; this rule does not reorder or compare them.
              result = new Dominance(first,second);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "dominance"


    // $ANTLR start "immediatePrecedence"
    public final Formula immediatePrecedence() throws RecognitionException {
        Formula result =  null;

        FirstOrderVariable first = null;

        FirstOrderVariable second = null;


        // Same token shape as the other binary relations, started by IMMEDIATE_PRECEDENCE.
        try {
            {
            match(input,IMMEDIATE_PRECEDENCE,FOLLOW_IMMEDIATE_PRECEDENCE_in_immediatePrecedence503); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_immediatePrecedence505); 
            pushFollow(FOLLOW_firstOrderVariable_in_immediatePrecedence509);
            first=firstOrderVariable();

            state._fsp--;

            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_immediatePrecedence511); 
            pushFollow(FOLLOW_firstOrderVariable_in_immediatePrecedence515);
            second=firstOrderVariable();

            state._fsp--;


              // The arguments come in written order, so (IMMEDIATE_PRECEDENCE a b) and
              // (IMMEDIATE_PRECEDENCE b a) give different argument orders.
              result = new ImmediatePrecedence(first,second);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "immediatePrecedence"


    // $ANTLR start "precedence"
    public final Formula precedence() throws RecognitionException {
        Formula result =  null;

        FirstOrderVariable first = null;

        FirstOrderVariable second = null;


        // Same token shape as the other binary relations, started by PRECEDENCE.
        try {
            {
            match(input,PRECEDENCE,FOLLOW_PRECEDENCE_in_precedence536); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_precedence538); 
            pushFollow(FOLLOW_firstOrderVariable_in_precedence542);
            first=firstOrderVariable();

            state._fsp--;

            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_precedence544); 
            pushFollow(FOLLOW_firstOrderVariable_in_precedence548);
            second=firstOrderVariable();

            state._fsp--;


              // Built only after both variables and the WHITESPACE between them have matched; any
              // earlier failure throws and returns nothing.
              result = new Precedence(first,second);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "precedence"


    // $ANTLR start "containment"
    public final Formula containment() throws RecognitionException {
        Formula result =  null;

        FirstOrderVariable first = null;

        SecondOrderVariable second = null;


        // Unlike the other relations, the second operand is read as a second-order variable.
        // CONTAINMENT WHITESPACE IDENTIFIER(x) WHITESPACE IDENTIFIER(X) gives Inclusion(x, X).
        try {
            {
            match(input,CONTAINMENT,FOLLOW_CONTAINMENT_in_containment569); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_containment571); 
            pushFollow(FOLLOW_firstOrderVariable_in_containment575);
            first=firstOrderVariable();

            state._fsp--;

            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_containment577); 
            pushFollow(FOLLOW_secondOrderVariable_in_containment581);
            second=secondOrderVariable();

            state._fsp--;


              // This is the same Inclusion type that labelFormula builds, here given a
              // SecondOrderVariable where labelFormula gives a Predicate.
              result = new Inclusion(first,second);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "containment"


    // $ANTLR start "unary"
    public final Formula unary() throws RecognitionException {
        Formula result =  null;

        Formula arg = null;


        // NEGATION takes exactly one operand, and it must be a complete parenthesized formula:
        // OPEN NEGATION WHITESPACE OPEN ... CLOSE CLOSE. A bare IDENTIFIER after the WHITESPACE
        // fails in formula's OPEN match.
        try {
            {
            match(input,NEGATION,FOLLOW_NEGATION_in_unary602); 
            match(input,WHITESPACE,FOLLOW_WHITESPACE_in_unary604); 
            pushFollow(FOLLOW_formula_in_unary608);
            // The inner formula consumes its own OPEN and CLOSE; the outer CLOSE is left for the
            // formula call that led here.
            arg=formula();

            state._fsp--;


              // Wraps the single sub-formula in one Negation node.
              result = new Negation(arg);
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "unary"


    // $ANTLR start "binary"
    public final Formula binary() throws RecognitionException {
        Formula result =  null;

        Formula first = null;

        Formula second = null;


        // Both connectives take exactly two parenthesized sub-formulas separated by one
        // WHITESPACE. A third operand leaves a WHITESPACE where the enclosing formula expects
        // CLOSE, and a single operand leaves CLOSE where this rule expects WHITESPACE, so both
        // fail.
        try {
            int alt8=2;
            int LA8_0 = input.LA(1);

            if ( (LA8_0==IMPLICATION) ) {
                alt8=1;
            }
            else if ( (LA8_0==EQUIVALENCE) ) {
                alt8=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 8, 0, input);

                throw nvae;
            }
            switch (alt8) {
                case 1 :
                    {
                    // Keyword, WHITESPACE, formula, WHITESPACE, formula; each sub-formula can
                    // itself be any body form, so nesting depth is bounded only by the call stack.
                    match(input,IMPLICATION,FOLLOW_IMPLICATION_in_binary629); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_binary631); 
                    pushFollow(FOLLOW_formula_in_binary635);
                    first=formula();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_binary637); 
                    pushFollow(FOLLOW_formula_in_binary641);
                    second=formula();

                    state._fsp--;


                      // first is the sub-formula written first and second the one written after
                      // it; the arguments are not reordered.
                      result = new Implication(first,second);
                    	

                    }
                    break;
                case 2 :
                    {
                    // Same steps as the implication branch, started by EQUIVALENCE.
                    match(input,EQUIVALENCE,FOLLOW_EQUIVALENCE_in_binary650); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_binary652); 
                    pushFollow(FOLLOW_formula_in_binary656);
                    first=formula();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_binary658); 
                    pushFollow(FOLLOW_formula_in_binary662);
                    second=formula();

                    state._fsp--;


                      // Built from the two sub-formulas in written order, like Implication above.
                      result = new Equivalence(first,second);
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "binary"


    // $ANTLR start "n_ary"
    public final Formula n_ary() throws RecognitionException {
        Formula result =  null;

        List<Formula> n_aryArguments11 = null;


        // No WHITESPACE is matched after the keyword here, because n_aryArguments begins each of
        // its pairs with one. CONJUNCTION WHITESPACE formula WHITESPACE formula WHITESPACE formula
        // gives a Conjunction of three formulas.
        try {
            int alt9=2;
            int LA9_0 = input.LA(1);

            if ( (LA9_0==CONJUNCTION) ) {
                alt9=1;
            }
            else if ( (LA9_0==DISJUNCTION) ) {
                alt9=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 9, 0, input);

                throw nvae;
            }
            switch (alt9) {
                case 1 :
                    {
                    match(input,CONJUNCTION,FOLLOW_CONJUNCTION_in_n_ary683); 
                    pushFollow(FOLLOW_n_aryArguments_in_n_ary687);
                    // n_aryArguments either returns a list with at least one element or throws, so
                    // the size used below is 1 or more.
                    n_aryArguments11=n_aryArguments();

                    state._fsp--;


                      // The list goes in as an array of exactly its size, in the order the
                      // arguments were read; a single argument gives a one-element Conjunction.
                      result = new Conjunction(n_aryArguments11.toArray(new Formula[n_aryArguments11.size()]));
                    	

                    }
                    break;
                case 2 :
                    {
                    // Same steps as the conjunction branch, started by DISJUNCTION.
                    match(input,DISJUNCTION,FOLLOW_DISJUNCTION_in_n_ary696); 
                    pushFollow(FOLLOW_n_aryArguments_in_n_ary700);
                    n_aryArguments11=n_aryArguments();

                    state._fsp--;


                      // Converted the same way as the Conjunction above, keeping argument order.
                      result = new Disjunction(n_aryArguments11.toArray(new Formula[n_aryArguments11.size()]));
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "n_ary"


    // $ANTLR start "n_aryArguments"
    public final List<Formula> n_aryArguments() throws RecognitionException {
        // Replaced by a new list below before any token is read, so on normal return it is never
        // null.
        List<Formula> result =  null;

        Formula arg = null;


         // Created outside the try block, so the list exists before the first match; on failure it
         // is dropped along with the exception.
         result = new ArrayList<Formula>(); 
        try {
            {
            // one or more (WHITESPACE formula) pairs
            int cnt10=0;
            // Each pass reads one WHITESPACE-then-formula pair and stops when the next token is
            // not WHITESPACE, normally at the enclosing CLOSE. A WHITESPACE just before that CLOSE
            // starts another pair, and formula then fails on CLOSE, so trailing whitespace inside
            // an n-ary formula is rejected.
            loop10:
            do {
                // Reset each pass, so only a WHITESPACE seen now continues the loop.
                int alt10=2;
                int LA10_0 = input.LA(1);

                if ( (LA10_0==WHITESPACE) ) {
                    alt10=1;
                }


                switch (alt10) {
            	case 1 :
            	    {
            	    // The separator is consumed before the argument, which is why n_ary does not
            	    // match WHITESPACE after its keyword.
            	    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_n_aryArguments725); 
            	    pushFollow(FOLLOW_formula_in_n_aryArguments729);
            	    arg=formula();

            	    state._fsp--;


            	      // Arguments are appended in input order, and duplicates are kept as separate
            	      // entries.
            	      result.add(arg);
            	    	

            	    }
            	    break;

            	default :
            	    // At least one (WHITESPACE formula) pair is required. With none, this throws
            	    // EarlyExitException, which the catch below rethrows to the caller.
            	    if ( cnt10 >= 1 ) break loop10;
                        EarlyExitException eee =
                            new EarlyExitException(10, input);
                        throw eee;
                }
                // Counts completed pairs so that the exit check can tell a zero-argument list from
                // the normal end of a list.
                cnt10++;
            } while (true);


            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "n_aryArguments"


    // $ANTLR start "quantor"
    public final Formula quantor() throws RecognitionException {
        // Set by one of four branches that all read keyword, WHITESPACE, variable, WHITESPACE,
        // parenthesized formula.
        Formula result =  null;

        FirstOrderVariable firstOrderVariable12 = null;

        Formula formula13 = null;

        SecondOrderVariable secondOrderVariable14 = null;


        try {
            // FIRST_ORDER_* keywords bind a first-order variable and SECOND_ORDER_* keywords bind
            // a second-order variable, so the same IDENTIFIER text becomes a different variable
            // type depending on the keyword.
            int alt11=4;
            switch ( input.LA(1) ) {
            case FIRST_ORDER_EXISTENTIAL:
                {
                alt11=1;
                }
                break;
            case FIRST_ORDER_UNIVERSAL:
                {
                alt11=2;
                }
                break;
            case SECOND_ORDER_EXISTENTIAL:
                {
                alt11=3;
                }
                break;
            case SECOND_ORDER_UNIVERSAL:
                {
                alt11=4;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 11, 0, input);

                throw nvae;
            }

            switch (alt11) {
                case 1 :
                    {
                    // Trace for FIRST_ORDER_EXISTENTIAL WHITESPACE IDENTIFIER(x) WHITESPACE OPEN
                    // ... CLOSE: x becomes a FirstOrderVariable, the scope is parsed by formula,
                    // and the result is FirstOrderExistentialQuantification(x, scope).
                    match(input,FIRST_ORDER_EXISTENTIAL,FOLLOW_FIRST_ORDER_EXISTENTIAL_in_quantor751); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor753); 
                    pushFollow(FOLLOW_firstOrderVariable_in_quantor755);
                    firstOrderVariable12=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor757); 
                    pushFollow(FOLLOW_formula_in_quantor759);
                    // The scope must be parenthesized; this rule only builds the node and does not
                    // check whether the bound variable occurs in it.
                    formula13=formula();

                    state._fsp--;


                      result = new FirstOrderExistentialQuantification(firstOrderVariable12,formula13);
                    	

                    }
                    break;
                case 2 :
                    {
                    // Same steps as the first-order existential branch, started by
                    // FIRST_ORDER_UNIVERSAL.
                    match(input,FIRST_ORDER_UNIVERSAL,FOLLOW_FIRST_ORDER_UNIVERSAL_in_quantor768); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor770); 
                    pushFollow(FOLLOW_firstOrderVariable_in_quantor772);
                    firstOrderVariable12=firstOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor774); 
                    pushFollow(FOLLOW_formula_in_quantor776);
                    formula13=formula();

                    state._fsp--;


                      result = new FirstOrderUniversalQuantification(firstOrderVariable12,formula13);
                    	

                    }
                    break;
                case 3 :
                    {
                    // Same shape as the first-order branches, but the bound identifier is read by
                    // secondOrderVariable.
                    match(input,SECOND_ORDER_EXISTENTIAL,FOLLOW_SECOND_ORDER_EXISTENTIAL_in_quantor785); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor787); 
                    pushFollow(FOLLOW_secondOrderVariable_in_quantor789);
                    secondOrderVariable14=secondOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor791); 
                    pushFollow(FOLLOW_formula_in_quantor793);
                    formula13=formula();

                    state._fsp--;


                      // Takes the second-order variable and the parsed scope, in that order.
                      result = new SecondOrderExistentialQuantification(secondOrderVariable14,formula13);
                    	

                    }
                    break;
                case 4 :
                    {
                    // Same steps as the second-order existential branch, started by
                    // SECOND_ORDER_UNIVERSAL.
                    match(input,SECOND_ORDER_UNIVERSAL,FOLLOW_SECOND_ORDER_UNIVERSAL_in_quantor802); 
                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor804); 
                    pushFollow(FOLLOW_secondOrderVariable_in_quantor806);
                    secondOrderVariable14=secondOrderVariable();

                    state._fsp--;

                    match(input,WHITESPACE,FOLLOW_WHITESPACE_in_quantor808); 
                    pushFollow(FOLLOW_formula_in_quantor810);
                    formula13=formula();

                    state._fsp--;


                      result = new SecondOrderUniversalQuantification(secondOrderVariable14,formula13);
                    	

                    }
                    break;

            }
        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "quantor"


    // $ANTLR start "firstOrderVariable"
    public final FirstOrderVariable firstOrderVariable() throws RecognitionException {
        // Reads one IDENTIFIER and turns its text into a FirstOrderVariable through the class's
        // getInstance factory.
        FirstOrderVariable result =  null;

        Token identifier=null;

        try {
            {
            // The token match returns is kept so that its text can be read; the identifier's form
            // is checked only by the token source, not here.
            identifier=(Token)match(input,IDENTIFIER,FOLLOW_IDENTIFIER_in_firstOrderVariable830); 

              // If match yields no token, null is passed to getInstance instead of calling getText
              // on a null reference.
              result = FirstOrderVariable.getInstance((identifier!=null?identifier.getText():null));
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "firstOrderVariable"


    // $ANTLR start "secondOrderVariable"
    public final SecondOrderVariable secondOrderVariable() throws RecognitionException {
        // Reads the same IDENTIFIER token type as firstOrderVariable; only the calling rule
        // decides that this identifier is second-order.
        SecondOrderVariable result =  null;

        Token identifier=null;

        try {
            {
            identifier=(Token)match(input,IDENTIFIER,FOLLOW_IDENTIFIER_in_secondOrderVariable849); 

              // The token text goes to SecondOrderVariable.getInstance, guarded against a null
              // token just as in firstOrderVariable.
              result = SecondOrderVariable.getInstance((identifier!=null?identifier.getText():null));
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "secondOrderVariable"


    // $ANTLR start "label"
    public final Predicate label() throws RecognitionException {
        // Turns the label position of a labelFormula into a Predicate; it is called only from
        // labelFormula.
        Predicate result =  null;

        Token identifier=null;

        try {
            {
            identifier=(Token)match(input,IDENTIFIER,FOLLOW_IDENTIFIER_in_label868); 

              // Same null-guarded use of the token text, here passed to Predicate.getInstance.
              result = Predicate.getInstance((identifier!=null?identifier.getText():null));
            	

            }

        }
        catch (RecognitionException re) {
          throw re;
        }
        finally {
        }
        return result;
    }
    // $ANTLR end "label"


    // Follow sets used for error recovery, one bit per token type.
    public static final BitSet FOLLOW_WHITESPACE_in_formulaList44 = new BitSet(new long[]{0x0000000000000010L});
    /**
     * Each set is named after the element just matched and the rule that matches it, and it is
     * passed only at that one spot to pushFollow or match. When a rule is changed, the sets at its
     * spots must be kept in step with it, because the runtime's recovery reads them.
     */
    public static final BitSet FOLLOW_formula_in_formulaList49 = new BitSet(new long[]{0x0000000080000010L});
    public static final BitSet FOLLOW_WHITESPACE_in_formulaList51 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_EOF_in_formulaList57 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Passed only to the OPEN match in formula.
     */
    public static final BitSet FOLLOW_OPEN_in_formula74 = new BitSet(new long[]{0x000000010FFFF7C0L});
    public static final BitSet FOLLOW_body_in_formula76 = new BitSet(new long[]{0x0000000000000020L});
    public static final BitSet FOLLOW_CLOSE_in_formula78 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * The sets after body's sub-rule calls are pushed around those calls, one for each of the six
     * alternatives.
     */
    public static final BitSet FOLLOW_labelFormula_in_body99 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_atomic_in_body108 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_unary_in_body117 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_binary_in_body126 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_n_ary_in_body135 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_quantor_in_body144 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Used by the keyword and variable steps of the five labelFormula branches, one group of five
     * sets for each branch.
     */
    public static final BitSet FOLLOW_FUNCTION_in_labelFormula166 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula168 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_labelFormula170 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula172 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_label_in_labelFormula174 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CATEGORY_in_labelFormula183 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula185 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_labelFormula187 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula189 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_label_in_labelFormula191 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_WORD_in_labelFormula200 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula202 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_labelFormula204 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula206 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_label_in_labelFormula208 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LEMMA_in_labelFormula217 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula219 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_labelFormula221 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula223 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_label_in_labelFormula225 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_MORPHOLOGY_in_labelFormula234 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula236 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_labelFormula238 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_labelFormula240 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_label_in_labelFormula242 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Pushed around each of atomic's seven sub-rule calls.
     */
    public static final BitSet FOLLOW_equality_in_atomic263 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_properDominance_in_atomic272 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_immediateDominance_in_atomic281 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_dominance_in_atomic290 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_immediatePrecedence_in_atomic299 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_precedence_in_atomic308 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_containment_in_atomic317 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Used by the keyword and variable steps of both equality forms.
     */
    public static final BitSet FOLLOW_EQUALITY_in_equality338 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_equality340 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_equality351 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_equality353 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_equality357 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_secondOrderVariable_in_equality374 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_equality376 = new BitSet(new long[]{0x0000000100001000L});
    public static final BitSet FOLLOW_secondOrderVariable_in_equality380 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Sets for properDominance, then the other binary relations and containment, each with the
     * same five steps.
     */
    public static final BitSet FOLLOW_PROPER_DOMINANCE_in_properDominance404 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_properDominance406 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_properDominance410 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_properDominance412 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_properDominance416 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IMMEDIATE_DOMINANCE_in_immediateDominance437 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_immediateDominance439 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_immediateDominance443 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_immediateDominance445 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_immediateDominance449 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DOMINANCE_in_dominance470 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_dominance472 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_dominance476 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_dominance478 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_dominance482 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IMMEDIATE_PRECEDENCE_in_immediatePrecedence503 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_immediatePrecedence505 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_immediatePrecedence509 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_immediatePrecedence511 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_immediatePrecedence515 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_PRECEDENCE_in_precedence536 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_precedence538 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_precedence542 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_precedence544 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_precedence548 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CONTAINMENT_in_containment569 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_containment571 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_containment575 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_containment577 = new BitSet(new long[]{0x0000000100001000L});
    public static final BitSet FOLLOW_secondOrderVariable_in_containment581 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Sets for the NEGATION keyword, its separator and its single sub-formula.
     */
    public static final BitSet FOLLOW_NEGATION_in_unary602 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_unary604 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_unary608 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Sets for the two binary connectives, five for each branch.
     */
    public static final BitSet FOLLOW_IMPLICATION_in_binary629 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_binary631 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_binary635 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_binary637 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_binary641 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_EQUIVALENCE_in_binary650 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_binary652 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_binary656 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_binary658 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_binary662 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Sets for the n-ary keywords and the calls to n_aryArguments.
     */
    public static final BitSet FOLLOW_CONJUNCTION_in_n_ary683 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_n_aryArguments_in_n_ary687 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DISJUNCTION_in_n_ary696 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_n_aryArguments_in_n_ary700 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * Sets for the separator and argument of each pair in the n_aryArguments loop.
     */
    public static final BitSet FOLLOW_WHITESPACE_in_n_aryArguments725 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_n_aryArguments729 = new BitSet(new long[]{0x0000000080000002L});
    /**
     * Sets for the quantifier branches, five for each of the four keywords.
     */
    public static final BitSet FOLLOW_FIRST_ORDER_EXISTENTIAL_in_quantor751 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor753 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_quantor755 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor757 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_quantor759 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_FIRST_ORDER_UNIVERSAL_in_quantor768 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor770 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_firstOrderVariable_in_quantor772 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor774 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_quantor776 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_SECOND_ORDER_EXISTENTIAL_in_quantor785 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor787 = new BitSet(new long[]{0x0000000100001000L});
    public static final BitSet FOLLOW_secondOrderVariable_in_quantor789 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor791 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_quantor793 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_SECOND_ORDER_UNIVERSAL_in_quantor802 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor804 = new BitSet(new long[]{0x0000000100001000L});
    public static final BitSet FOLLOW_secondOrderVariable_in_quantor806 = new BitSet(new long[]{0x0000000080000000L});
    public static final BitSet FOLLOW_WHITESPACE_in_quantor808 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_formula_in_quantor810 = new BitSet(new long[]{0x0000000000000002L});
    /**
     * One set for each IDENTIFIER match in the three leaf rules.
     */
    public static final BitSet FOLLOW_IDENTIFIER_in_firstOrderVariable830 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IDENTIFIER_in_secondOrderVariable849 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IDENTIFIER_in_label868 = new BitSet(new long[]{0x0000000000000002L});

}
