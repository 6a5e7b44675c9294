package de.renbetor.sfb.lichtenstein.formulas;

import java.io.Serializable;

/**
 * Abstract top-level class for variables of any order. The subclasses keep one instance per name,
 * so variables are compared by identity.
 */
public abstract class Variable implements Serializable {
    private static final long serialVersionUID = -3087526329516379245L;

    /**
     * The name under which the variable is printed.
     */
    private final String name;

    protected Variable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
