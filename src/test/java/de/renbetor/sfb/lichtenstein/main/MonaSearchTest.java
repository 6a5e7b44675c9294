/*
 * Runs MonaSearch.main in-process with command-line arguments and checks what it prints. Before
 * each test, System.out is redirected into a byte buffer, and it is put back afterwards. The
 * static quiet and verbose flags are reset before each test because they are static and would
 * otherwise keep the values from an earlier test. The exit-status test starts a separate JVM so
 * that it can read the process's real exit code.
 */
package de.renbetor.sfb.lichtenstein.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.renbetor.sfb.lichtenstein.TestTreebank;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonaSearchTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds the original stream so restoreOutput can put it back.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void captureOutput() {
        MonaSearch.quiet = false;
        MonaSearch.verbose = false;
        // Autoflush is on and the encoding is UTF-8, so each println reaches the buffer before run
        // decodes it with the same charset.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @After
    public void restoreOutput() {
        System.setOut(out);
    }

    /**
     * Clears the buffer first, so each call returns only the output of that single invocation.
     */
    private String run(String... args) throws Exception {
        printed.reset();
        MonaSearch.main(args);
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void convertsATreebankOnceAndPrintsTheMatchingTrees() throws Exception {
        // This directory does not exist yet. The later isFile checks show that the converted
        // corpus files end up under it, in corpora.
        File base = new File(folder.getRoot(), "new/base");
        String export = TestTreebank.write(folder.getRoot(), "tiny").getPath();
        // The first run prints the preprocessing notice, the Mona and query timings, and then the
        // three matching trees in tree order.
        String printed = run("--baseFileDir", base.getPath(), "-t", export, "(E1 x (E1 y (& (cat x NP) (> x y))))");
        assertTrue(printed, printed.startsWith("Preprocessing "));
        assertTrue(printed, printed.contains("Automaton computation by Mona took "));
        assertTrue(printed, printed.contains("Querying took "));
        assertTrue(printed, printed.contains("Tree 1: Das Haus ist rot . \nTree 2: Der Hund bellt . \nTree 3: Maria sieht das rote Auto . \n"));
        assertTrue(new File(base, "corpora/tiny.tobj").isFile());
        assertTrue(new File(base, "corpora/tiny.jung").isFile());

        // These runs follow the conversion above, and the last two name the treebank only as tiny,
        // so their order matters. With -q or --quiet the output is exactly the matching tree
        // lines.
        assertEquals("Tree 2: Der Hund bellt . \n", run("-q", "-t", export, "(E1 x (cat x Hund))"));
        assertEquals("Tree 3: Maria sieht das rote Auto . \n", run("--quiet", "-t", "tiny", "(E1 x (cat x NE))"));
        // In verbose mode, per-tree progress lines end in a carriage return rather than a newline.
        assertTrue(run("-v", "-t", "tiny", "(E1 x (cat x NE))").contains("Querying tree: 3\r"));
    }

    @Test
    public void printsVersionAndUsage() throws Exception {
        assertEquals(MonaSearch.PROGRAM_NAME + " " + MonaSearch.VERSION + "\n" + MonaSearch.COPYRIGHT + "\n",
                run("--version"));
        String usage = run("--help");
        assertTrue(usage, usage.contains("--version") && usage.contains("--verbose (-v)"));
        // A treebank given without a query prints the same text as --help.
        assertEquals(usage, run("-t", "tiny"));
    }

    @Test
    public void reportsAMalformedQueryAsParseError() {
        // A query the grammar rejects surfaces as java.text.ParseException, with the query text as
        // its message.
        ParseException e = assertThrows(ParseException.class, () -> run("-t", "tiny", "(cat x)"));
        assertEquals("(cat x)", e.getMessage());
    }

    @Test
    public void exitsWithStatusTwoWithoutAnyTreebank() throws Exception {
        String home = folder.getRoot().getPath();
        // The child JVM gets the same classpath, but its user home and preferences root point at
        // the empty temporary folder, isolating it from the real user's settings. Stderr is merged
        // into stdout.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home,
                "-Djava.util.prefs.userRoot=" + home + "/prefs", MonaSearch.class.getName(),
                "(E1 x (cat x NP))").redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child.
        String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(2, process.waitFor());
        assertTrue(printed, printed.contains("You have to specify a treebank"));
    }
}
