/*
 * Checks that the fsq grammar turns prefix-notation formula strings into the expected Formula
 * objects and rejects malformed ones. Each string goes through the parse helper, which lexes it,
 * buffers the tokens and runs the generated parser from formula(). The result is compared with
 * equals against a Formula built by hand with the fluent API. For the malformed strings, a
 * RecognitionException is expected to come out of parse.
 */
package de.renbetor.sfb.lichtenstein.formulas.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import de.renbetor.sfb.lichtenstein.formulas.FirstOrderVariable;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.ImmediatePrecedence;
import de.renbetor.sfb.lichtenstein.formulas.Predicate;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderVariable;

import java.util.Map;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.junit.Test;

public class FsqParserTest {
    /**
     * Builds a new lexer, token stream and parser for every string, so no parser state carries
     * over from one case to the next.
     */
    private static Formula parse(String text) throws RecognitionException {
        return new fsqParser(new CommonTokenStream(new fsqLexer(new ANTLRStringStream(text)))).formula();
    }

    @Test
    public void everyKindOfFormulaIsParsed() throws Exception {
        FirstOrderVariable x = FirstOrderVariable.getInstance("x");
        FirstOrderVariable y = FirstOrderVariable.getInstance("y");
        SecondOrderVariable setX = SecondOrderVariable.getInstance("X");
        Predicate a = Predicate.getInstance("A");
        Predicate b = Predicate.getInstance("B");
        // The table maps cat, word, fct, lemma and morph all to membership of x in a predicate
        // named by the last token. "(X Y)" with two second-order variables maps to set equality,
        // and "." is built through the ImmediatePrecedence constructor. Map.ofEntries throws on a
        // duplicate key, so each input string can appear only once.
        Map<String, Formula> expected = Map.ofEntries(
                Map.entry("(E1 x (& (cat x NP) (word x Haus)))",
                        x.in(Predicate.getInstance("NP")).and(x.in(Predicate.getInstance("Haus"))).exists(x)),
                Map.entry("(A1 x (-> (cat x NP.*) (E1 y (> x y))))",
                        x.in(Predicate.getInstance("NP.*")).implies(x.immediatelyDominates(y).exists(y)).forAll(x)),
                Map.entry("(E2 X (in x X))", x.in(setX).exists(setX)),
                Map.entry("(A2 X (in x X))", x.in(setX).forAll(setX)),
                Map.entry("(.. x y)", x.precedes(y)),
                Map.entry("(. x y)", new ImmediatePrecedence(x, y)),
                Map.entry("(>> x y)", x.dominates(y)),
                Map.entry("(>+ x y)", x.properlyDominates(y)),
                Map.entry("(= x y)", x.logicalEquals(y)),
                Map.entry("(X Y)", setX.logicalEquals(SecondOrderVariable.getInstance("Y"))),
                Map.entry("(<-> (cat x A) (cat x B))", x.in(a).iff(x.in(b))),
                Map.entry("(| (cat x A) (cat x B))", x.in(a).or(x.in(b))),
                Map.entry("(! (fct x $,))", x.in(Predicate.getInstance("$,")).not()),
                Map.entry("(lemma x A)", x.in(a)),
                Map.entry("(morph x A)", x.in(a)));
        for (Map.Entry<String, Formula> entry : expected.entrySet()) {
            // The input string is the failure message, so a mismatch names the case that broke.
            assertEquals(entry.getKey(), entry.getValue(), parse(entry.getKey()));
        }
    }

    @Test
    public void malformedFormulasRaiseRecognitionException() {
        // Each string leaves out an operand its operator needs, or is an empty pair of
        // parentheses.
        for (String text : new String[] { "(cat x)", "(&)", "(E1 x)", "(>> x)", "()" }) {
            assertThrows(text, RecognitionException.class, () -> parse(text));
        }
    }
}
