package de.renbetor.sfb.lichtenstein.formulas;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

/**
 * A (first-order) variable stands for a node.
 * 
 */
public final class FirstOrderVariable extends Variable {
	/**
	 * Creates a new (first-order) variable object with the given {@code name}.
	 * If there already is an instance of {@code Variable} with this
	 * {@code name} (i.e. stored in {@link #variables}), this object will be
	 * returned.
	 * <p>
	 * If {@code name} is {@code null}, a new variable is created whose name is
	 * {@code v_} followed by a fresh number.
	 * 
	 * @param name
	 *            the name of the variable
	 * @return a variable with the given {@code name}
	 */
	public static FirstOrderVariable getInstance(String name) {
		FirstOrderVariable result;
		// Anonymous variables skip the map and are never registered, so each null call yields a
		// distinct object that cannot be looked up later.
		if (name == null) {
			result = new FirstOrderVariable();
		} else {
			result = variables.get(name);
		}
		// The first request for a name creates and registers the variable, and later requests get
		// that same object. Formula equality relies on this when it compares variables with ==.
		if (result == null) {
			result = new FirstOrderVariable(name);
			variables.put(name, result);
		}
		return result;
	}

	/**
	 * A map from names to variables. For each name, the associated variable is
	 * the first one with that name.
	 */
	private static Map<String, FirstOrderVariable> variables = new HashMap<String, FirstOrderVariable>();

	/**
	 * Creates a new variable whose name is "{@code v_#}", where "{@code #}" is a
	 * new number.
	 */
	private FirstOrderVariable() {
		// The number comes from a counter shared by the class: the first anonymous variable is
		// "v_0", the next "v_1".
		super("v_" + getNumber());
	}

	/**
	 * A counter for numbers on the fly. Each number is used only once.
	 * 
	 * @return the next unused number
	 */
	private static int getNumber() {
		// Post-increment returns the old value, so numbering starts at 0.
		return totalNumber++;
	}

	/**
	 * A counter used to assign each variable a unique number.
	 */
	private static int totalNumber = 0;

	/**
	 * Creates a new variable with the given {@code name}.
	 * 
	 * @param name
	 *            the name of the variable
	 */
	private FirstOrderVariable(String name) {
		super(name);
	}

	/**
	 * Keeps variables unique by name after deserialization.
	 */
	private Object readResolve() throws ObjectStreamException {
		// If no variable is registered under this name, the deserialized object becomes the
		// canonical one. Otherwise the registered object replaces it, which keeps == comparisons
		// valid.
		if (!variables.containsKey(getName()))
			variables.put(getName(), this);
		return getInstance(getName());
	}

	/**
	 * Creates a universal quantification with this variable for the given
	 * {@code argument}. Be careful that this quantification is declared only if
	 * this variable is not bound in the {@code argument} or it occurs free at
	 * every bound occurrence.
	 * 
	 * @param form
	 *            the form in whose scope this quantification lies
	 * @return a universal quantification with this variable for the given
	 *         {@code argument}
	 */
	public FirstOrderUniversalQuantification forAll(Formula form) {
		assert form != null;
		// The same precondition as FormulaImpl.forAll. It is checked only with -ea.
		assert !form.containsVariable(this) || form.isFree(this);
		return new FirstOrderUniversalQuantification(this, form);
	}

	/**
	 * Creates an existential quantification with this variable for the given
	 * {@code argument}.
	 * 
	 * @param form
	 *            the argument
	 * @return an existential quantification with this variable for the given
	 *         {@code argument}. Be careful that this quantification is declared
	 *         only if this variable is not bound in the {@code argument} or it
	 *         occurs free at every bound occurrence.
	 */
	public FirstOrderExistentialQuantification exists(Formula form) {
		assert form != null;
		assert !form.containsVariable(this) || form.isFree(this);
		return new FirstOrderExistentialQuantification(this, form);
	}
	
	public FirstOrderEquality logicalEquals(FirstOrderVariable that) {
		// No null check here; the FirstOrderEquality constructor asserts it.
		return new FirstOrderEquality(this, that);
	}
	
	/**
	 * Create an inclusion of this variable in the given set {@code that}.
	 * 
	 * @param that
	 *            the set that this variable is included in
	 * @return an inclusion formula from this variable to {@code that}
	 */
	public Inclusion in(SetDenotator that) {
		return new Inclusion(this, that);
	}

	/**
	 * Create a dominance from this variable to the given node {@code that}.
	 * 
	 * @param that
	 *            the node dominated by this node
	 * @return a dominance relation formula from this node to {@code that}
	 * @see Dominance
	 */
	public Dominance dominates(FirstOrderVariable that) {
		// This variable becomes the dominator and that one the dominated node.
		return new Dominance(this, that);
	}
	/**
	 * Create an immediate dominance from this variable to the given node {@code that}.
	 * 
	 * @param that
	 *            the node immediately dominated by this node
	 * @return an immediate dominance relation formula from this node to {@code that}
	 * @see ImmediateDominance
	 */
	public ImmediateDominance immediatelyDominates(FirstOrderVariable that) {
		return new ImmediateDominance(this, that);
	}
	/**
	 * Create a proper dominance from this variable to the given node {@code that}.
	 * 
	 * @param that
	 *            the node properly dominated by this node
	 * @return a proper dominance formula from this node to {@code that}
	 * @see ProperDominance
	 */
	public ProperDominance properlyDominates(FirstOrderVariable that) {
		return new ProperDominance(this, that);
	}
	/**
	 * Create a precedence from this variable to the given node {@code that}.
	 * 
	 * @param that
	 *            the node preceded by this node
	 * @return a precedence relation formula from this node to {@code that}
	 * @see Precedence
	 */
	public Precedence precedes(FirstOrderVariable that) {
		return new Precedence(this, that);
	}

	/**
	 * A unique number to identify this class.
	 */
	private static final long serialVersionUID = -6957388990994668892L;

}
