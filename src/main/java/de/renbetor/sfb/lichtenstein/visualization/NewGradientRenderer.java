package de.renbetor.sfb.lichtenstein.visualization;

import edu.uci.ics.jung.visualization.renderers.GradientVertexRenderer;

import java.awt.Color;

/**
 * Paints the vertices with a gradient from the first to the second colour.
 */
public class NewGradientRenderer<V, E> extends GradientVertexRenderer<V, E> {

    public NewGradientRenderer(Color colorOne, Color colorTwo, boolean cyclic) {
        super(colorOne, colorTwo, cyclic);
    }
}
