/*
 * Converts the three-sentence test treebank once for the whole class, then parses query strings
 * with the ANTLR fsq grammar, runs each through Query on the converted corpus and compares the ids
 * of the matching sentences. Automata are written to the shared mona-files folder, which the
 * second test counts.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import de.renbetor.sfb.lichtenstein.TestTreebank;
import de.renbetor.sfb.lichtenstein.formulas.parsing.fsqLexer;
import de.renbetor.sfb.lichtenstein.formulas.parsing.fsqParser;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;
import de.renbetor.sfb.lichtenstein.treebanks.Sentence;
import de.renbetor.sfb.lichtenstein.treebanks.TreebankConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryTest {
    /**
     * One folder for the whole class, so the conversion in convertTreebank serves every test.
     */
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    private static File corpora;
    private static File monaFiles;

    @BeforeClass
    public static void convertTreebank() throws Exception {
        MonaSearch.quiet = true;
        corpora = folder.newFolder("corpora");
        monaFiles = folder.newFolder("mona-files");
        // Writes the converted corpus tiny into corpora; its sentences have the ids 1, 2 and 3.
        TreebankConverter.convert(TestTreebank.write(folder.getRoot(), "tiny"), corpora);
    }

    private static String matches(String query) throws Exception {
        fsqParser parser = new fsqParser(new CommonTokenStream(new fsqLexer(new ANTLRStringStream(query))));
        List<String> ids = new ArrayList<String>();
        // The ids of the matching sentences are joined by blanks; no match gives the empty string.
        for (Sentence sentence : new Query(parser.formula(), "tiny", corpora, monaFiles).query()) {
            ids.add(sentence.getId());
        }
        return String.join(" ", ids);
    }

    @Test
    public void eachRelationMatchesExactlyTheRightTrees() throws Exception {
        Map<String, String> expected = new LinkedHashMap<String, String>();
        // NN nodes are leaves here, so none immediately dominates anything.
        expected.put("(E1 x (E1 y (& (cat x NN) (> x y))))", "");
        expected.put("(E1 x (E1 y (& (cat x NP) (& (> x y) (cat y ADJA)))))", "3");
        // S reaches ADJA only through the NP, so immediate dominance fails and proper dominance
        // (>+) holds.
        expected.put("(E1 x (E1 y (& (cat x S) (& (> x y) (cat y ADJA)))))", "");
        expected.put("(E1 x (E1 y (& (cat x S) (& (>+ x y) (cat y ADJA)))))", "3");
        // >+ is irreflexive and >> reflexive: every tree has an NP, so the second query matches
        // all three.
        expected.put("(E1 x (& (cat x NP) (>+ x x)))", "");
        expected.put("(E1 x (& (cat x NP) (>> x x)))", "1 2 3");
        expected.put("(E1 x (E1 y (& (cat x ADJA) (>> x y))))", "3");
        expected.put("(E1 x (E1 y (& (cat x ADJA) (>+ x y))))", "");
        // Only in tree 1 is the NP directly followed by VAFIN ("ist").
        expected.put("(E1 x (E1 y (& (cat x NP) (& (. x y) (cat y VAFIN)))))", "1");
        // ART and NN are adjacent in trees 1 and 2; in tree 3 ADJA stands between them.
        expected.put("(E1 x (E1 y (& (cat x ART) (& (. x y) (cat y NN)))))", "1 2");
        expected.put("(E1 x (E1 y (& (cat x NE) (& (. x y) (cat y ART)))))", "");
        expected.put("(E1 x (E1 y (& (cat x Maria) (& (.. x y) (cat y Auto)))))", "3");
        expected.put("(E1 x (E1 y (& (cat x Auto) (& (.. x y) (cat y Maria)))))", "");
        // V.FIN is a pattern matching VAFIN in tree 1 and VVFIN in tree 2; in tree 3 the NP comes
        // after VVFIN.
        expected.put("(E1 x (E1 y (& (cat x NP) (& (.. x y) (cat y V.FIN)))))", "1 2");
        expected.put("(E1 x (E1 y (& (cat x NN) (& (cat y Haus) (= x y)))))", "1");
        expected.put("(E1 x (cat x VA.*))", "1");
        // Trees 2 and 3 contain VVFIN, so only tree 1 has no node labelled with it.
        expected.put("(A1 x (! (cat x VVFIN)))", "1");
        expected.put("(E1 x (E1 y (& (cat x Haus) (| (cat y Hund) (cat y rot)))))", "1");
        // Any node not labelled NE makes the implication true, so all three trees match.
        expected.put("(E1 x (-> (cat x NE) (cat x Nom.*)))", "1 2 3");
        expected.put("(E1 x (& (cat x Hund) (E2 X (in x X))))", "2");
        // The empty set does not contain x, so the universal set quantifier never holds.
        expected.put("(E1 x (& (cat x Hund) (A2 X (in x X))))", "");
        expected.put("(E2 X (E2 Y (& (X Y) (E1 x (& (in x Y) (cat x Maria))))))", "3");
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            assertEquals(entry.getKey(), entry.getValue(), matches(entry.getKey()));
        }
    }

    @Test
    public void eachFormulaHasItsOwnCachedAutomaton() throws Exception {
        // Runs two formulas so that both automata exist before the files are counted.
        assertEquals("", matches("(A1 x (cat x NP))"));
        assertEquals("1 2 3", matches("(E1 x (cat x NP))"));
        int cached = monaFiles.list().length;
        assertEquals("", matches("(A1 x (cat x NP))"));
        // Running the same formula again adds no file to the cache.
        assertEquals(cached, monaFiles.list().length);
        // A label containing a slash still yields a query; it just matches nothing.
        assertEquals("", matches("(E1 x (cat x a/b))"));
        // MONA gives no automaton for an open formula: the query fails instead of matching nothing
        assertThrows(IOException.class, () -> matches("(cat x NP)"));
    }
}
