/*
 * Checks how LispToMonaParser turns each head of the lisp-like syntax into MONA text, with the
 * label NP mapped to the set V0, and that malformed input raises LispFormulaParseException.
 * Expected texts with line breaks use the platform separator.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.renbetor.sfb.lichtenstein.exceptions.LispFormulaParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class LispToMonaParserTest {
    /**
     * The parser's output breaks lines with this separator, so expected texts built with it match
     * on any platform.
     */
    private static final String NL = System.getProperty("line.separator");

    private static String parse(String formula) throws LispFormulaParseException {
        // Every label head of the form (head x NP) becomes membership of x in V0.
        return new LispToMonaParser(formula, Map.of("NP", "V0")).parse();
    }

    @Test
    public void everyHeadIsTranslated() throws Exception {
        // The key is both the input and the assertion message; insertion order keeps failures in
        // the order written.
        Map<String, String> expected = new LinkedHashMap<String, String>();
        expected.put("> x y", "right_branch(x.0,y)");
        expected.put(">+ x y", "dom(x.0,y)");
        expected.put(">> x y", "(x = y | dom(x.0,y))");
        expected.put(". x y", "(x.1 = y)");
        expected.put("= x y", "(x = y)");
        expected.put("in x X", "(x in X)");
        // All five label heads translate the same way, "(x in V0)".
        for (String head : new String[] { "cat", "fct", "word", "lemma", "morph" }) {
            expected.put(head + " x NP", "(x in V0)");
        }
        // Expected texts are written out exactly, line breaks and tabs included.
        expected.put("! (cat x NP)", "(~ " + NL + "(x in V0))");
        expected.put("& (cat x NP) (= x y)", "((x in V0)" + NL + "\t&" + NL + "(x = y))");
        expected.put("| (cat x NP) (= x y)", "((x in V0)" + NL + "\t|" + NL + "(x = y))");
        expected.put("-> (cat x NP) (= x y)", "((x in V0)" + NL + "\t=>" + NL + "(x = y))");
        expected.put("E1 x (cat x NP)", "(ex1 x:(x in V0))");
        expected.put("A1 x (cat x NP)", "(all1 x:(x in V0))");
        expected.put("E2 X (in x X)", "(ex2 X:(x in X))");
        expected.put("A2 X (in x X)", "(all2 X:" + NL + "(x in X))");
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            assertEquals(entry.getKey(), entry.getValue(), parse(entry.getKey()));
        }
        // ".." introduces a fresh variable named _v plus digits; the backreference \1 requires the
        // same generated name in all three places without fixing its number.
        assertTrue(parse(".. x y").matches(
                "\\(ex1 (_v\\d+) : \\( \\1 = x \\| dom\\(\\1\\.0, x\\)\\) & dom\\(\\1\\.1,y\\)\\)"));
        // a blank after the last operand ends the operands
        assertEquals(parse("& (cat x NP) (= x y)"), parse("& (cat x NP) (= x y) "));
    }

    @Test
    public void malformedFormulasAreRefused() {
        // An unknown head, an implication with three operands and a missing closing parenthesis
        // are each refused.
        assertThrows(LispFormulaParseException.class, () -> parse("?? x y"));
        assertThrows(LispFormulaParseException.class, () -> parse("-> (cat x NP) (= x y) (= y x)"));
        assertThrows(LispFormulaParseException.class, () -> parse("! (cat x NP"));
    }
}
