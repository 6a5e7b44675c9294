package de.renbetor.sfb.lichtenstein.formulas;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

/**
 * A logical predicate or parameter.
 * 
 */
public final class Predicate extends SetDenotator {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 7601583152820217442L;
    
    /**
     * Return an instance of this class.
     *
     * @param name the name of the parameter
     * @return an instance
     * @throws NullPointerException if the name is <code>null</code>
     */
    public static Predicate getInstance(String name)
            throws NullPointerException {
        // Null is rejected before the lookup, so the registry never gets a null key.
        if (null == name) {
            throw new NullPointerException("A predicate must have a name");
        }
        // There is one instance per name: the first request creates and registers it, and later
        // requests return that same object. The registry is a plain static HashMap.
        Predicate result = predicates.get(name);
        if (null == result) {
            result = new Predicate(name);
            predicates.put(name, result);
        }
        return result;
    }

    private static final Map<String, Predicate> predicates = new HashMap<>();
    
    /**
     * Define a simple parameter.
     *
     * @param label the label of the parameter
     */
    public Predicate(String label) {
        super(label);
    }
    
    /**
     * After deserialisation, the object is mapped back to the registered instance for its name,
     * registering this copy first if the name is new. This keeps one object per name.
     */
    private Object readResolve() throws ObjectStreamException {
        if (!predicates.containsKey(this.getName())) {
            predicates.put(this.getName(), this);
        }
        return getInstance(this.getName());        
    }
    
    /**
     * @return the label of this predicate
     */
    public String getLabel() {
        return getName();
    }
    
    //OVERRIDES OF SetDenotator
    
    @Override
    public boolean equals(Object other) {
        // Equality depends on the label alone, matching hashCode below.
        return (other instanceof Predicate)
                && ((Predicate) other).getLabel().equals(this.getLabel());
    }
    
    //OVERRIDES OF Object
    
    @Override
    public int hashCode() {
        return this.getLabel().hashCode();
    }
    
    @Override
    public String toString() {
        return "“" + this.getLabel() + "”";
    }
    
}
