package de.renbetor.sfb.lichtenstein.formulas;

/**
 * A variable which denotes a whole set instead of a particular element, 
 * i.e., a 2nd-order variable or a parameter.
 *
 */
public abstract class SetDenotator extends Variable {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 4581886026851255819L;

    /**
     * Create a new variable.
     *
     */
    protected SetDenotator(String name) {
        super(name);
    }


    /**
     * Return logical equality.
     *
     * @param that the other variable
     * @return X_i = X_j
     */
    public SecondOrderEquality logicalEquals(SetDenotator that) {
        return new SecondOrderEquality(this, that);
    }
    
    /**
     * Return subset predicate.
     *
     * @param that the other variable
     * @return X_i ⊂ X_j
     */
    public Subset subset(SetDenotator that) {
        return new Subset(this, that);
    }
    
    /**
     * Return superset predicate.
     *
     * @param that the other variable
     * @return X_i ⊃ X_j
     */
    public Subset superset(SetDenotator that) {
        // The arguments are swapped: X.superset(Y) builds the atom Y ⊂ X.
        return new Subset(that, this);
    }

    /**
     * Return membership predicate.
     *
     * @param that the other variable
     * @return X_i ⊃ x_j
     */
    public Inclusion contains(FirstOrderVariable that) {
        // The element comes first in the membership atom: X.contains(x) builds Inclusion(x, X).
        return new Inclusion(that, this);
    }

}
