package de.renbetor.sfb.lichtenstein.formulas;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

/**
 * A second-order variable has the form Phi(X_i).
 * 
 *
 */
public final class SecondOrderVariable extends SetDenotator {
    
    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 5618707625000761315L;
    
    /**
     * Create or return a second-order variable instance with given label.
     *
     * @param name the variable name
     * @return a variable Phi(p) with the name of this label
     */
    public static SecondOrderVariable getInstance(String name) {
        SecondOrderVariable result;
        // A null name yields a fresh variable named "V_" plus a counter. Because the result is
        // then non-null, it is never registered, so each null call gives a new variable.
        if (null == name) {
            result = new SecondOrderVariable();
        } else {
            result = variables.get(name);
        }
        if (null == result) {
            result = new SecondOrderVariable(name);
            variables.put(name, result);
        }
        return result;
    }

    /**
     * This is the registry of named variables, one instance per name. It is a plain static
     * HashMap.
     */
    private static Map<String, SecondOrderVariable> variables = new HashMap<>();

    /**
     * Construct a new second-order variable with a fresh name.
     */    
    private SecondOrderVariable() {
        super("V_" + SecondOrderVariable.getNumber());
    }
    
    private static int getNumber() {
        // Post-increment makes the first fresh variable V_0, then V_1, and so on. The counter is
        // static and shared by all callers.
        return totalNumber++;
    }
    
    private static int totalNumber = 0;
    
    /**
     * Construct a second-order variable.
     *
     * @param name the name (label) of this variable
     */
    private SecondOrderVariable(String name) {
        super(name);
    }

    /**
     * After deserialisation, the object resolves to the registered instance for its name,
     * registering this copy first if the name is unknown.
     */
    private Object readResolve() throws ObjectStreamException {
        if (!variables.containsKey(this.getName())) {
            variables.put(this.getName(), this);
        }
        return getInstance(this.getName());
    }

    //OWN METHODS
    
    /**
     * Return universal quantification.
     *
     * @param form the parsed Formula
     * @return a forall-quantification Phi(Forall X_i: phi(X_i))
     */
    public SecondOrderUniversalQuantification forAll(Formula form) {
        assert form != null;
        // This repeats the quantor's precondition: the variable must not already be bound inside
        // form.
        assert !form.containsVariable(this) || form.isFree(this);
        return new SecondOrderUniversalQuantification(this, form);
    }

    /**
     * Return existential quantification.
     *
     * @param form the parsed Formula
     * @return a exists-quantification Phi(Exists  X_i: phi(X_i))
     */
    public SecondOrderExistentialQuantification exists(Formula form) {
        assert form != null;
        assert !form.containsVariable(this) || form.isFree(this);
        return new SecondOrderExistentialQuantification(this, form);
    }
}
