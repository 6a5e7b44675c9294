/*
 * Checks the formula classes: free variables, closedness, predicates and the normal form, which
 * rewrites ∀ and → through ¬, ∃ and ∨; equality of junctors; FormulaTemplate substitution and its
 * error messages; and the MONA text MonaFormulaBuilder gives for immediate precedence.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.renbetor.sfb.lichtenstein.binarytrees.MonaFormulaBuilder;
import de.renbetor.sfb.lichtenstein.exceptions.FunctionArgumentsMismatchException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class FormulaTest {
    /**
     * One instance per name, so formulas built in separate calls compare equal.
     */
    private final FirstOrderVariable x = FirstOrderVariable.getInstance("x");
    private final FirstOrderVariable y = FirstOrderVariable.getInstance("y");
    private final FirstOrderVariable a = FirstOrderVariable.getInstance("a");
    private final FirstOrderVariable b = FirstOrderVariable.getInstance("b");
    private final Predicate np = Predicate.getInstance("NP");

    @Test
    public void formulasKnowTheirVariablesPredicatesAndNormalForm() {
        Formula open = x.in(np).implies(x.immediatelyDominates(y));
        // Free variables of NP(x) → x immediately dominates y are x and y, in that order.
        assertEquals(List.of(x, y), List.copyOf(open.getFreeVariables()));
        assertFalse(open.isClosed());
        // Binding y and then x leaves no free variable.
        Formula closed = open.exists(y).forAll(x);
        assertTrue(closed.isClosed());
        assertTrue(closed.getFreeVariables().isEmpty());
        // NP is the only predicate in the closed formula.
        assertEquals(Set.of(np), closed.getPredicates());
        // ∀x φ is ¬∃x ¬φ, and φ → ψ is ¬φ ∨ ψ
        Formula expected = x.in(np).not().or(x.immediatelyDominates(y)).exists(y).not().exists(x).not();
        assertEquals(expected, closed.getNormalForm());
        // Equal normal forms must also have equal hash codes.
        assertEquals(expected.hashCode(), closed.getNormalForm().hashCode());
    }

    @Test
    public void junctorsAreEqualOnlyWithEqualArgumentsInOrder() {
        Formula domXY = x.immediatelyDominates(y);
        Formula domYX = y.immediatelyDominates(x);
        Formula nounPhrase = y.in(np);
        assertEquals(Formulas.and(domXY, nounPhrase), Formulas.and(domXY, nounPhrase));
        assertNotEquals(Formulas.and(domXY, nounPhrase), Formulas.and(domYX, nounPhrase));
        // Conjunction is ordered: swapping its arguments gives a different formula.
        assertNotEquals(Formulas.and(domXY, nounPhrase), Formulas.and(nounPhrase, domXY));
        // A conjunction with one argument differs from one with two.
        assertNotEquals(new Conjunction(domXY, nounPhrase), new Conjunction(domYX));
        assertNotEquals(Formulas.and(domXY, nounPhrase), Formulas.or(domXY, nounPhrase));
    }

    @Test
    public void templateReplacesDummiesByTheGivenVariables() throws Exception {
        Formula template = x.in(np).and(x.precedes(y));
        // The dummies x and y are replaced by a and b in that order, giving a ∈ NP ∧ a precedes b.
        Formula instance = new FormulaTemplate(template, x, y).getFormula(a, b);
        assertEquals(a.in(np).and(a.precedes(b)), instance);
        // A template without dummies returns a formula equal to the one it was given.
        assertEquals(template, new FormulaTemplate(template).getFormula());
    }

    @Test
    public void templateKeepsTheDirectionOfEveryRelation() throws Exception {
        for (Formula relation : List.of(x.dominates(y), x.properlyDominates(y), x.precedes(y),
                x.immediatelyDominates(y), new ImmediatePrecedence(x, y))) {
            Formula instance = new FormulaTemplate(relation, x, y).getFormula(a, b);
            // The printed form with x replaced by a and y by b must match, so every relation keeps
            // its argument order.
            assertEquals(relation.toString().replace('x', 'a').replace('y', 'b'), instance.toString());
        }
    }

    @Test
    public void templateReplacesEachVariableOnce() throws Exception {
        FormulaTemplate template = new FormulaTemplate(x.logicalEquals(y), x, y);
        // Substitution is done once for each variable: with arguments (y, x), x = y becomes y = x
        // and not y = y.
        assertEquals(y.logicalEquals(x), template.getFormula(y, x));
        assertEquals(y.dominates(x), new FormulaTemplate(x.dominates(y), x, y).getFormula(y, x));
    }

    @Test
    public void templateRefusesWrongArgumentsWithReadableMessages() throws Exception {
        assertEquals("The formula x ∈ “NP” does not contain the variable y",
                assertThrows(FunctionArgumentsMismatchException.class, () -> new FormulaTemplate(x.in(np), y)).getMessage());
        FormulaTemplate template = new FormulaTemplate(x.in(np), x);
        // Two arguments for a template with one dummy are refused.
        assertEquals("The length of the list [a, b] is not the same as that of the list [x]",
                assertThrows(FunctionArgumentsMismatchException.class, () -> template.getFormula(a, b)).getMessage());
        SecondOrderVariable set = SecondOrderVariable.getInstance("X");
        assertEquals(List.of(set, x),
                assertThrows(FunctionArgumentsMismatchException.class, () -> template.getFormula(set)).getArguments());
    }

    @Test
    public void immediatePrecedenceIsTranslatedToMona() throws Exception {
        // An empty predicate map suffices, since the formula contains no labels.
        MonaFormulaBuilder builder = new MonaFormulaBuilder(Map.of());
        builder.visit(new ImmediatePrecedence(x, y).exists(y));
        // Immediate precedence gets the same MONA form as the head "." in LispToMonaParserTest,
        // "(x.1 = y)", here inside ex1.
        assertEquals("(ex1 y:(x.1 = y))", builder.parse());
    }
}
