package de.renbetor.sfb.lichtenstein.visualization;

import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Keeps the positions it is given: leaves in one row, each inner node above its daughters. Edges
 * point from daughter to mother, so the daughters of a node are its predecessors.
 */
public class LinguisticLayout<V, E> extends StaticLayout<V, E> {
    /**
     * Horizontal step between leaves, wide enough for a leaf's label (tag, morphology, word).
     */
    public static final int DEFAULT_DISTX = 160;
    /**
     * Vertical step between levels.
     */
    public static final int DEFAULT_DISTY = 50;

    public LinguisticLayout(Graph<V, E> graph, Dimension size) {
        super(graph, size);
    }

    /**
     * The x of an inner node: the mean x of its daughters placed so far.
     */
    public double calculateDimensionX(V node) {
        double sum = 0;
        int placed = 0;
        for (V daughter : getGraph().getPredecessors(node)) {
            if (locations.containsKey(daughter)) {
                sum += getX(daughter);
                placed++;
            }
        }
        return placed == 0 ? 0 : sum / placed;
    }

    /**
     * The caller passes the middle of the width, and half the default height plus two rows below
     * the root row. Moving that point to the middle of the layout, two rows lower, brings the root
     * row one row below the top edge, so the tree hangs down from there.
     */
    public void setCenter(Point2D center) {
        double dx = getSize().getWidth() / 2 - center.getX();
        double dy = getSize().getHeight() / 2 - center.getY() + 2 * DEFAULT_DISTY;
        for (V v : getGraph().getVertices()) {
            offsetVertex(v, dx, dy);
        }
    }

    /**
     * The size the viewer asks for.
     */
    public Dimension getCurrentSize() {
        return getSize();
    }
}
