/*
 * Converts the small test treebank into a corpus folder and opens a VisualizationView for tree 3
 * on the event dispatch thread. It then finds the view's VisualizationViewer through an AssertJ
 * Swing robot and checks the layout geometry. Every vertex must lie inside the viewer, all leaves
 * must share one row, and each inner node must sit above its daughters and horizontally between
 * the leftmost and rightmost one. Asking for a tree number the file does not hold must throw
 * IOException. The robot's cleanUp after each test closes the windows it opened.
 */
package de.renbetor.sfb.lichtenstein.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.renbetor.sfb.lichtenstein.TestTreebank;
import de.renbetor.sfb.lichtenstein.main.MonaSearch;
import de.renbetor.sfb.lichtenstein.treebanks.SerialTree.SerialNode;
import de.renbetor.sfb.lichtenstein.treebanks.TreebankConverter;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisualizationViewTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * A robot with a new AWT hierarchy only sees windows created after it, so the finder picks up
     * this test's viewer and not leftovers from other tests.
     */
    private final Robot robot = BasicRobot.robotWithNewAwtHierarchy();

    @After
    public void closeWindows() {
        robot.cleanUp();
    }

    @Test
    public void drawsTheChosenTreeWithLeavesOnOneRowAndMothersAboveTheirDaughters() throws Exception {
        MonaSearch.quiet = true;
        File corpora = folder.newFolder("corpora");
        TreebankConverter.convert(TestTreebank.write(folder.getRoot(), "tiny"), corpora);
        String jung = new File(corpora, "tiny.jung").getPath();
        // Swing components are built on the event dispatch thread through GuiActionRunner. The
        // argument "3" selects the third tree, "Maria sieht das rote Auto .".
        GuiActionRunner.execute(() -> new VisualizationView(jung, "3"));
        VisualizationViewer<?, ?> viewer = robot.finder().findByType(VisualizationViewer.class);
        @SuppressWarnings("unchecked")
        Layout<SerialNode, Number> layout = (Layout<SerialNode, Number>) viewer.getGraphLayout();
        Graph<SerialNode, Number> graph = layout.getGraph();
        // SROOT, S, NP and the six words with their punctuation
        assertEquals(9, graph.getVertexCount());
        // Collects the y coordinate of every leaf; a single distinct value means all leaves lie on
        // one row.
        Set<Double> leafRows = new HashSet<Double>();
        for (SerialNode node : graph.getVertices()) {
            Point2D at = layout.transform(node);
            assertTrue(node + " " + at, at.getX() > 0 && at.getX() < viewer.getWidth());
            assertTrue(node + " " + at, at.getY() > 0 && at.getY() < viewer.getHeight());
            if (node.isLeaf()) {
                leafRows.add(at.getY());
                continue;
            }
            // Starting at the extremes lets the first daughter set both bounds. A non-leaf with no
            // daughters would leave left above right and fail the check below.
            double left = Double.MAX_VALUE, right = -Double.MAX_VALUE;
            // The graph's predecessors are used as the daughters, so its edges point from daughter
            // to mother.
            for (SerialNode daughter : graph.getPredecessors(node)) {
                Point2D daughterAt = layout.transform(daughter);
                assertTrue(node + " above " + daughter, at.getY() < daughterAt.getY());
                left = Math.min(left, daughterAt.getX());
                right = Math.max(right, daughterAt.getX());
            }
            assertTrue(node + " between its daughters", left <= at.getX() && at.getX() <= right);
        }
        assertEquals(1, leafRows.size());
        // a tree that the file does not hold is refused, not replaced by the last one
        assertThrows(IOException.class, () -> new VisualizationView(jung, "4"));
    }
}
