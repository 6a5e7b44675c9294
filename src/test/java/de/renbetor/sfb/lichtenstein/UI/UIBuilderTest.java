/*
 * Starts the real MonaSearch main method under an AssertJ Swing robot and drives the main window's
 * menus, formula list, file choosers and dialogs, and the results window. Expected formulas are
 * compared with the list model, which is read on the event thread. setUp gives every test cleared
 * preferences with the welcome flag set and a temporary base directory, and start() relies on this
 * to find the main window straight away. Helpers wait for option panes, answer input dialogs in
 * turn and press buttons with doClick. tearDown disposes every window so that the next test's
 * fresh robot sees none of them.
 */
package de.renbetor.sfb.lichtenstein.UI;

import static org.assertj.swing.finder.JFileChooserFinder.findFileChooser;
import static org.assertj.swing.finder.JOptionPaneFinder.findOptionPane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.renbetor.sfb.lichtenstein.TestTreebank;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderVariable;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.Formulas;
import de.renbetor.sfb.lichtenstein.formulas.Predicate;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderVariable;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;
import de.renbetor.sfb.lichtenstein.main.PreferenceKeys;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.ListModel;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the main window and the result window through their menus, buttons and dialogs.
 */
public class UIBuilderTest {
    /**
     * A new folder for each test, removed afterwards; it holds the base directory, the treebank
     * export and the saved query and result files.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * The preferences node the application reads; setUp clears it before every test so that each
     * test starts from the same settings.
     */
    private final Preferences prefs = PreferenceKeys.userPrefs;
    /**
     * Variables are kept one instance per name, so the formulas built here compare equal to those
     * the window parses from typed text using the same names.
     */
    private final FirstOrderVariable x = FirstOrderVariable.getInstance("x");
    private final FirstOrderVariable y = FirstOrderVariable.getInstance("y");
    /**
     * Created in setUp for each test, so it only sees windows opened after that call.
     */
    private Robot robot;
    /**
     * Set by findMainWindow; menu() and formulas() need it, so each test calls start() or
     * findMainWindow() first.
     */
    private FrameFixture window;

    @Before
    public void setUp() throws Exception {
        // Set before any MonaSearch code runs in the test.
        MonaSearch.quiet = true;
        prefs.clear();
        // With the welcome flag stored, start() expects the main window and no welcome dialog;
        // firstStartWelcomesAndStoresTheBaseDirectory clears the node again to get the dialog.
        prefs.putBoolean(PreferenceKeys.welcomePrefKey, true);
        prefs.put(PreferenceKeys.baseFileDirPrefKey, folder.newFolder("base").getPath());
        robot = BasicRobot.robotWithNewAwtHierarchy();
    }

    @After
    public void tearDown() throws Exception {
        // Runs on the event thread and disposes every window, including results and tree frames
        // and any dialog a failed test left open.
        GuiActionRunner.execute(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        robot.cleanUp();
    }

    private void start() throws Exception {
        // No arguments; the main window is then matched by its title.
        MonaSearch.main(new String[0]);
        findMainWindow();
    }

    private void findMainWindow() {
        // Matches by title and by isShowing, so a frame that exists but is hidden is not taken; it
        // waits up to 10 s.
        window = WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
            protected boolean isMatching(JFrame frame) {
                return "MonaSearch".equals(frame.getTitle()) && frame.isShowing();
            }
        }).withTimeout(10000).using(robot);
    }

    private JOptionPaneFixture dialog() {
        // The longest wait in these helpers, 20 s, since dialogs such as the no-results message
        // appear only after a query has run.
        return findOptionPane().withTimeout(20000).using(robot);
    }

    /** Answers the next input dialogs in turn. */
    private void answer(String... texts) {
        // Each text is typed into the next option pane, which is then confirmed with OK.
        for (String text : texts) {
            JOptionPaneFixture input = dialog();
            input.textBox().setText(text);
            click(input);
            // Waits until this pane is gone, so the next dialog() call cannot find the same pane
            // again.
            Pause.pause(new Condition("input dialog closed") {
                public boolean test() {
                    return !input.target().isShowing();
                }
            }, 10000);
        }
    }

    private void menu(String... path) {
        window.menuItemWithPath(path).click();
    }

    private void requireMessage(String message) {
        // Checks the next option pane's message and dismisses it, so later steps do not meet it.
        JOptionPaneFixture dialog = dialog();
        dialog.requireMessage(message);
        click(dialog);
    }

    private static void click(JOptionPaneFixture dialog) {
        press(dialog.okButton());
    }

    /**
     * Clicks a dialog's button without the mouse. Under Xvfb with no window manager a new dialog
     * can report (0,0) as its place on the screen while it is drawn elsewhere, so a mouse click misses.
     */
    private static void press(JButtonFixture button) {
        JButton target = button.target();
        // doClick runs on the event thread and needs no screen position.
        GuiActionRunner.execute(() -> target.doClick());
    }

    private List<Formula> formulas() {
        // The list model is read on the event thread; each element is cast to Formula, and the
        // copy keeps the display order, index 0 at the top.
        return GuiActionRunner.execute(() -> {
            ListModel<?> model = window.list().target().getModel();
            List<Formula> result = new ArrayList<Formula>();
            for (int i = 0; i < model.getSize(); i++) {
                result.add((Formula) model.getElementAt(i));
            }
            return result;
        });
    }

    private void newFormula(String text) {
        // Query > New opens one input dialog that takes the whole formula text.
        menu("Query", "New");
        answer(text);
    }

    private void chooseFile(File file) {
        JFileChooserFixture chooser = findFileChooser().withTimeout(10000).using(robot);
        // The full path is typed into the name box, so no navigation is needed; this works for
        // both files and directories.
        chooser.fileNameTextBox().setText(file.getPath());
        press(chooser.approveButton());
        // Lets the events caused by the approval finish before the next step.
        robot.waitForIdle();
    }

    private File chooseTreebank() throws Exception {
        menu("File", "Choose treebank\u2026");
        // The export is written into the folder's root, outside the corpora directory.
        chooseFile(TestTreebank.write(folder.getRoot(), "tiny"));
        File converted = new File(MonaSearch.getCorporaDirectory(), "tiny.tobj");
        // Polls up to 20 s until both tiny.tobj exists in the corpora directory and Submit is
        // enabled; the later steps need both.
        Pause.pause(new Condition("treebank converted") {
            public boolean test() {
                return converted.isFile() && window.button(JButtonMatcher.withText("Submit")).isEnabled();
            }
        }, 20000);
        // Returned so that a test can choose the converted file directly.
        return converted;
    }

    @Test
    public void firstStartWelcomesAndStoresTheBaseDirectory() throws Exception {
        // Removes the welcome flag and base directory that setUp stored, so main shows the welcome
        // dialog.
        prefs.clear();
        File base = folder.newFolder("chosen");
        // Called directly, not through start(), because the main window only appears after the
        // welcome dialog and chooser are answered.
        MonaSearch.main(new String[0]);
        press(dialog().requireTitle("Welcome to MonaSearch!").okButton());
        chooseFile(base);
        findMainWindow();
        // The chosen directory is stored as an absolute path, the welcome flag is set, and
        // getBaseFileDir returns the same File.
        assertEquals(base.getAbsolutePath(), prefs.get(PreferenceKeys.baseFileDirPrefKey, null));
        assertTrue(prefs.getBoolean(PreferenceKeys.welcomePrefKey, false));
        assertEquals(base, MonaSearch.getBaseFileDir());
    }

    @Test
    public void fileMenuSavesOpensAndConvertsTreebanks() throws Exception {
        start();
        newFormula("(E1 x (cat x NP))");
        newFormula("(. x y)");
        // A copy of the two formulas in display order, compared with the list after reopening the
        // file.
        List<Formula> saved = formulas();
        File queries = new File(folder.getRoot(), "queries");
        menu("File", "Save as\u2026");
        chooseFile(queries);
        menu("Query", "Clear all");
        // Clear all asks for confirmation; only Yes empties the list.
        press(dialog().yesButton());
        assertTrue(formulas().isEmpty());
        menu("File", "Open\u2026");
        // Open first shows a dialog; answering Reject leads on to the chooser.
        press(dialog().buttonWithText("Reject"));
        chooseFile(queries);
        assertEquals(saved, formulas());
        // The recent-file entry numbered 1 shows the saved path and must be disabled after that
        // file was opened.
        window.menuItemWithPath("File", "1. " + queries.getPath()).requireDisabled();

        File converted = chooseTreebank();
        // After the conversion the treebank box shows the export's name.
        window.textBox("Treebank").requireText("tiny.export");
        menu("File", "Choose treebank\u2026");
        // Choosing the converted file itself puts its name in the box and leaves Submit enabled.
        chooseFile(converted);
        window.textBox("Treebank").requireText("tiny.tobj").requireEnabled();
        window.button(JButtonMatcher.withText("Submit")).requireEnabled();
    }

    @Test
    public void quitAsksAboutUnsavedFormulas() throws Exception {
        start();
        // One new formula leaves the list with unsaved changes, so Quit asks first.
        newFormula("(= x y)");
        menu("File", "Quit");
        press(dialog().requireTitle("Save changes").buttonWithText("Cancel"));
        window.requireVisible();
        // formulas that were not saved, the chooser cancelled or the file not written, keep the window open
        menu("File", "Quit");
        // Save followed by a cancelled chooser must also keep the window open.
        press(dialog().requireTitle("Save changes").buttonWithText("Save"));
        press(findFileChooser().withTimeout(10000).using(robot).cancelButton());
        window.requireVisible();
        menu("File", "Save as\u2026");
        // The parent folder missing does not exist, so writing fails with the dialog checked next.
        chooseFile(new File(folder.getRoot(), "missing/queries"));
        press(dialog().requireTitle("Problem writing file").okButton());
        // After the failed write the formulas still count as unsaved, so Quit asks again.
        menu("File", "Quit");
        press(dialog().requireTitle("Save changes").buttonWithText("Cancel"));
        window.requireVisible();
    }

    @Test
    public void baseItemsAddTheirFormulasAtTheTop() throws Exception {
        start();
        SecondOrderVariable setA = SecondOrderVariable.getInstance("A");
        SecondOrderVariable setB = SecondOrderVariable.getInstance("B");
        Predicate label = Predicate.getInstance("NP");
        // Each row holds the Base menu item, the two answers typed into its two input dialogs and
        // the expected formula; the last four rows give the same membership formula as Category, x
        // in the predicate NP.
        Object[][] items = {
            { "Dominance", "x", "y", x.dominates(y) }, { "Proper Dominance", "x", "y", x.properlyDominates(y) },
            { "Immediate Dominance", "x", "y", x.immediatelyDominates(y) }, { "Precedence", "x", "y", x.precedes(y) },
            { "Equality", "x", "y", x.logicalEquals(y) }, { "Membership", "x", "A", x.in(setA) },
            { "Subset", "A", "B", setA.subset(setB) }, { "Category", "x", "NP", x.in(label) },
            { "Word", "x", "NP", x.in(label) }, { "Lemma", "x", "NP", x.in(label) },
            { "Morphology", "x", "NP", x.in(label) }, { "Grammatical function", "x", "NP", x.in(label) } };
        for (Object[] item : items) {
            menu("Base", (String) item[0]);
            answer((String) item[1], (String) item[2]);
            // A new formula is added at index 0; the item name is the message when the assertion
            // fails.
            assertEquals((String) item[0], item[3], formulas().get(0));
        }
        menu("Base", "Dominance");
        // One answer is enough: the upper-case node name is refused before a second dialog
        // appears.
        answer("X");
        requireMessage("Use lower case only for nodes.");
        // The refused entry adds nothing, so the list still holds one formula per row.
        assertEquals(items.length, formulas().size());
    }

    @Test
    public void complexItemsCombineTheSelectedFormulas() throws Exception {
        start();
        newFormula("(cat x NP)");
        // New formulas go on top, so the list is now [(> x y), (cat x NP)].
        newFormula("(> x y)");
        Formula np = x.in(Predicate.getInstance("NP"));
        Formula dominance = x.immediatelyDominates(y);
        // With no selection each Complex item refuses with its own message, checked here with zero
        // or one formula selected.
        window.list().clearSelection();
        menu("Complex", "Negation");
        requireMessage("Please select exactly one formula.");
        window.list().selectItem(0);
        menu("Complex", "Conjunction");
        requireMessage("Please select at least two formulas!");
        menu("Complex", "Implication");
        requireMessage("Please select exactly two formulas!");

        // Negation of item 0 adds ¬dom on top: [¬dom, dom, np].
        menu("Complex", "Negation");
        assertEquals(dominance.not(), formulas().get(0));
        // Items are combined in list order; 1 and 2 are dom and np, giving dom ∧ np on top.
        window.list().selectItems(1, 2);
        menu("Complex", "Conjunction");
        assertEquals(Formulas.and(dominance, np), formulas().get(0));
        // Now items 1 and 2 are ¬dom and dom, in that order.
        window.list().selectItems(1, 2);
        menu("Complex", "Disjunction");
        assertEquals(Formulas.or(dominance.not(), dominance), formulas().get(0));
        // Items 1 and 2 are now the conjunction and ¬dom, so the conjunction becomes the
        // antecedent.
        window.list().selectItems(1, 2);
        menu("Complex", "Implication");
        assertEquals(Formulas.implies(Formulas.and(dominance, np), dominance.not()), formulas().get(0));
        // Index 4 is dom again after the four formulas added above it.
        window.list().selectItem(4);
        menu("Complex", "Existential Quantification");
        answer("y");
        assertEquals(dominance.exists(y), formulas().get(0));
        // No new selection is made; the expected result quantifies the ∃y formula that was just
        // added at the top.
        menu("Complex", "Universal Quantification");
        answer("x");
        assertEquals(dominance.exists(y).forAll(x), formulas().get(0));
    }

    @Test
    public void queryItemsEditTheFormulaList() throws Exception {
        start();
        newFormula("(cat x NP)");
        // "(cat x)" lacks its label, so parsing fails and nothing is added.
        newFormula("(cat x)");
        requireMessage(dialogParseError());
        assertEquals(1, formulas().size());
        // The list's right-click menu is the Query menu's popup: the menu bar must still open it.
        // A click first gives the window back the focus that the last dialog took with it.
        window.list().clickItem(0).showPopupMenuAt(0);
        // Closes the popup so the menu bar can be used.
        robot.pressAndReleaseKey(KeyEvent.VK_ESCAPE);
        menu("Query", "Edit\u2026");
        // Edit replaces the clicked item; ">>" gives dominance.
        answer("(>> x y)");
        assertEquals(List.of(x.dominates(y)), formulas());
        window.list().clickItem(0).showPopupMenuAt(0).menuItemWithPath("Duplicate").click();
        newFormula("(= x y)");
        // Duplicate puts the copy next to the original, and the new equality goes on top.
        assertEquals(List.of(x.logicalEquals(y), x.dominates(y), x.dominates(y)), formulas());
        window.list().selectItems(0, 2);
        // Swap exchanges items 0 and 2: [=, >>, >>] becomes [>>, >>, =].
        menu("Query", "Swap");
        assertEquals(List.of(x.dominates(y), x.dominates(y), x.logicalEquals(y)), formulas());
        window.list().clearSelection().selectItem(0);
        // Delete removes the selected item 0 only.
        menu("Query", "Delete");
        assertEquals(List.of(x.dominates(y), x.logicalEquals(y)), formulas());
        menu("Query", "Clear all");
        // No keeps both formulas; only Yes clears the list.
        press(dialog().noButton());
        assertEquals(2, formulas().size());
        menu("Query", "Clear all");
        press(dialog().yesButton());
        assertTrue(formulas().isEmpty());
    }

    private static String dialogParseError() {
        // Compared character for character with the dialog's message, including its blanks and
        // line break.
        return "The formula could not be parsed.  Please refer to the documentation on the syntax "
                + "of the lisp-like formulas.\nThe problem occurred at index4.";
    }

    @Test
    public void submitShowsTheMatchingSentencesAndSavesThem() throws Exception {
        start();
        newFormula("(E1 x (cat x NP))");
        window.button(JButtonMatcher.withText("Submit")).click();
        // Submit without a chosen treebank is refused before any query runs.
        requireMessage("Please select a treebank!");
        chooseTreebank();
        newFormula("(cat x NP)");
        window.button(JButtonMatcher.withText("Submit")).click();
        // A formula with the free variable x is refused as a query.
        requireMessage("Only closed formulas can be used as queries.");
        newFormula("(E1 x (cat x NX))");
        menu("Query", "Submit");
        // The label NX occurs in no tree, so the no-results dialog appears instead of a results
        // window.
        press(dialog().requireTitle("No results for this query").okButton());

        // An NP immediately dominating an ADJA occurs only in tree 3, in "das rote Auto".
        newFormula("(E1 x (E1 y (& (cat x NP) (& (> x y) (cat y ADJA)))))");
        window.button(JButtonMatcher.withText("Submit")).click();
        FrameFixture results = WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
            protected boolean isMatching(JFrame frame) {
                return frame.getTitle().startsWith("Results for ") && frame.isShowing();
            }
        }).withTimeout(20000).using(robot);
        // Exactly one matching sentence, which is selected so that Save and Show tree act on it.
        results.list().requireItemCount(1).selectItem(0);
        File saved = new File(folder.getRoot(), "results.txt");
        results.button(JButtonMatcher.withText("Save")).click();
        chooseFile(saved);
        // One line per sentence: its id, then each word followed by a blank.
        assertEquals(List.of("Tree 3: Maria sieht das rote Auto . "), Files.readAllLines(saved.toPath()));
        results.button(JButtonMatcher.withText("Show tree")).click();
        WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
            protected boolean isMatching(JFrame frame) {
                // The tree window's title is the sentence id, 3.
                return "3".equals(frame.getTitle()) && frame.isShowing();
            }
        }).withTimeout(10000).using(robot).close();
        results.menuItemWithPath("File", "Close").click();
        // File > Close hides the results window while the main window stays.
        results.requireNotVisible();
    }

    @Test
    public void infoShowsHelpAndAbout() throws Exception {
        start();
        menu("Info", "Help");
        // Help answers with a dialog titled Documentation website.
        press(dialog().requireTitle("Documentation website").okButton());
        menu("Info", "About");
        JOptionPaneFixture about = dialog().requireTitle("Version Information");
        // The About dialog must fit within the screen width.
        assertTrue(about.target().getWidth() < Toolkit.getDefaultToolkit().getScreenSize().width);
    }
}
