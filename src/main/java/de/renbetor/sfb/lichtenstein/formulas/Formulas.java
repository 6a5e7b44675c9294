/*
 * Gathers static shortcuts that forward to the builder methods on Formula, so formulas can be
 * written in prefix style such as and(a, b, c).
 */
package de.renbetor.sfb.lichtenstein.formulas;

/**
 * Non-instantiable utility class for modal sublanguage formulas.
 * This class provides various helpful static methods to deal
 * with formulas.
 */
public final class Formulas {
    private Formulas() { }

    public static Formula not(Formula form) {
        return form.not();
    }

    /**
     * Needs at least two formulas; with fewer, the array access throws
     * ArrayIndexOutOfBoundsException. It builds left to right: and(a, b, c) is a.and(b), then
     * .and(c) on that result.
     */
    public static Conjunction and(Formula... forms) {
        Conjunction result = forms[0].and(forms[1]);
        for (int i = 2; i < forms.length; i++) {
            result = result.and(forms[i]);
        }
        return result;
    }

    public static Disjunction or(Formula... forms) {
        // Same left-to-right fold and two-argument minimum as in and.
        Disjunction result = forms[0].or(forms[1]);
        for (int i = 2; i < forms.length; i++) {
            result = result.or(forms[i]);
        }
        return result;
    }

    public static Implication implies(Formula first, Formula second) {
        return first.implies(second);
    }

    public static Equivalence iff(Formula first, Formula second) {
        return first.iff(second);
    }

    /**
     * The overload is chosen by the variable's static type, first-order or second-order.
     */
    public static FirstOrderUniversalQuantification forAll(FirstOrderVariable var, Formula form) {
        return form.forAll(var);
    }

    public static SecondOrderUniversalQuantification forAll(SecondOrderVariable var, Formula form) {
        return form.forAll(var);
    }

    public static FirstOrderExistentialQuantification exists(FirstOrderVariable var, Formula form) {
        return form.exists(var);
    }

    public static SecondOrderExistentialQuantification exists(SecondOrderVariable var, Formula form) {
        return form.exists(var);
    }
}
