/*
 * Stand-in: a small replacement for a JUNG class that no JUNG release on Maven Central holds.
 * Written for MonaSearch's VisualizationView; it is not JUNG's code.
 */
package edu.uci.ics.jung.visualization.decorators;

import java.util.Map;

import org.apache.commons.collections15.Transformer;

/**
 * Gives a vertex's number from the map as text.
 */
public class NumberVertexValueStringer<V> implements Transformer<V, String> {
    private final Map<V, Number> values;

    public NumberVertexValueStringer(Map<V, Number> values) {
        this.values = values;
    }

    public String transform(V vertex) {
        return String.valueOf(values.get(vertex));
    }
}
