/*
 * Holds a formula together with a list of its variables that act as parameters, and produces
 * copies of the formula in which those parameters are swapped for variables the caller supplies.
 * The constructor checks that every dummy occurs in the formula. getFormula then checks the
 * argument count and walks the formula with a fresh VariableReplacer. The replacer rebuilds the
 * tree bottom-up: each visit rewrites its children first, reads their rewritten form from the
 * shared result field, and stores its own rebuilt node there, so the rebuilt root is left in that
 * field when the walk ends. Dummies and replacers are paired by index.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.FunctionArgumentsMismatchException;
import de.renbetor.sfb.lichtenstein.exceptions.VariableReplacementException;
import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * This class represents a template for modal sublanguage formulas.
 * This template formula contains one or more variables; like
 * mathematical functions, formulas can be instantiated providing
 * variables that are to replace the template variables.
 */
public class FormulaTemplate {
    /**
     * The template formula; the replacer only reads it and builds new nodes, and getFormula
     * returns this very object when there are no dummies.
     */
    private final Formula formula;
    /**
     * Dummies in caller order; position i pairs with the i-th argument of getFormula. This is a
     * private copy of the constructor's array, so later writes to the caller's array do not change
     * the template.
     */
    private final Variable[] variables;

    /**
     * Creates a new template object based on the given formula,
     * in which the given variables serve as replaceable dummies.
     *
     * @param template  The template formula.
     * @param dummies   The variables that can be replaced by other variables.
     * @throws FunctionArgumentsMismatchException
     *                  Thrown if one of the given dummy variables is not
     *                  contained in the formula.
     */
    public FormulaTemplate(Formula template, Variable... dummies) throws FunctionArgumentsMismatchException {
        // An empty dummy list passes this check trivially and yields a template with no
        // parameters. Whether a variable occurs is decided by each formula kind's
        // containsVariable; the atoms shown here compare with equals.
        for (Variable variable : dummies) {
            if (!template.containsVariable(variable))
                throw new FunctionArgumentsMismatchException(template, variable);
        }
        this.formula = template;
        // clone copies the array, not the variables in it, so the template shares the dummy
        // objects with the caller; this matters because the replacer matches dummies by identity.
        this.variables = dummies.clone();
    }

    /**
     * Returns the underlying template formula itself, which
     * contains the dummy variables.
     *
     * @return  The template formula
     */
    public Formula getTemplateFormula() {
        // Returns the stored formula itself, with the dummies still in place.
        return formula;
    }

    /**
     * Returns the template formula instantiated by replacing the dummy
     * variables in it with the given ones.
     *
     * @param inputVariables    The variables that replace the dummies.
     * @return  The instantiated formula
     * @throws FunctionArgumentsMismatchException
     *                          Thrown if the number of given variables
     *                          differs from the number of dummy variables,
     *                          or if the given variables are of the wrong type
     *                          (e.g. first-order variables where second-order
     *                          variables are expected).
     */
    public Formula getFormula(Variable... inputVariables)
        throws FunctionArgumentsMismatchException {
        // The count check runs before anything else; a template with dummies (x, Y) called with
        // three variables fails here. The exception gets a copy of the dummy array, so the caller
        // cannot alter the template through it.
        if (inputVariables.length != this.getNbDummies()) {
            throw new FunctionArgumentsMismatchException(inputVariables, variables.clone());

        } else if (inputVariables.length == 0) {
            // With no dummies there is nothing to replace, so the stored formula is returned as is
            // rather than rebuilt.
            return formula;
        }
            
        // A new replacer is created for each call because its result field is overwritten
        // throughout the walk.
        final VariableReplacer replacer = new VariableReplacer(inputVariables);
        try {
            // Dispatches through the formula's accept, which selects the visit overload for the
            // node's concrete kind and recurses from there.
            formula.accept(replacer);
        } catch (VisitorException e) {
            // Any VisitorException from the walk, such as the one thrown by the fallback
            // visit(Formula), is reported as an argument mismatch carrying the inputs and a copy
            // of the dummies.
            throw new FunctionArgumentsMismatchException(inputVariables, variables.clone());
        }
        // After the walk the result field holds the rebuilt root; with dummies (x, Y) and inputs
        // (a, B), an atom x ∈ Y with both free comes back as a ∈ B.
        return replacer.getResult();
    }

    /**
     * Rewrites a formula bottom-up. Every visit leaves its rebuilt node in result, and a composite
     * visit reads result right after each child's accept, before visiting the next child
     * overwrites it.
     */
    private class VariableReplacer extends FormulaVisitor {
        /**
         * Replacement variables, index-aligned with the enclosing template's dummies; the array
         * passed in is kept, not copied.
         */
        private final Variable[] replacers;
        /**
         * Last node built; meaningful only right after an accept call returns.
         */
        private Formula result;

        public VariableReplacer(Variable[] replacers) {
            // Checked only when assertions are enabled; getFormula has already rejected a count
            // mismatch before constructing the replacer.
            assert (replacers.length == FormulaTemplate.this.getNbDummies());
            this.replacers = replacers;
        }

        public Formula getResult() {
            return result;
        }

        private void setResult(Formula result) {
            this.result = result;
        }

        @Override
        public void visit(Formula form) throws VisitorException {
            // Used when dispatch finds no more specific overload for a node. It writes a
            // diagnostic naming the reflected method to standard error, prints the stack trace if
            // that reflective lookup fails, and then always throws, which getFormula turns into a
            // FunctionArgumentsMismatchException.
            try {
                System.err.println("Oeps, dit zou toch niet mogen gebeuren!" +
                                   this.getClass().getMethod("visit", Formula.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new VisitorException("No correct method available.");
        }

        @Override
        public void visit(Negation form) throws VisitorException {
            // The argument is rewritten first, then wrapped in a new Negation.
            form.getArgument().accept(this);
            final Formula argument = this.getResult();
            this.setResult(new Negation(argument));
        }

        @Override
        public void visit(FirstOrderUniversalQuantification form) throws VisitorException {
            // The bound variable is carried over unchanged and only the body is rewritten; the
            // other three quantifier visits follow the same pattern with their own node class.
            form.getArgument().accept(this);
            final Formula argument = this.getResult();
            this.setResult(new FirstOrderUniversalQuantification(form.getBoundVariable(), argument));
        }

        @Override
        public void visit(SecondOrderUniversalQuantification form) throws VisitorException {
            form.getArgument().accept(this);
            final Formula argument = this.getResult();
            this.setResult(new SecondOrderUniversalQuantification(form.getBoundVariable(), argument));
        }

        @Override
        public void visit(FirstOrderExistentialQuantification form) throws VisitorException {
            form.getArgument().accept(this);
            final Formula argument = this.getResult();
            this.setResult(new FirstOrderExistentialQuantification(form.getBoundVariable(), argument));
        }

        @Override
        public void visit(SecondOrderExistentialQuantification form) throws VisitorException {
            form.getArgument().accept(this);
            final Formula argument = this.getResult();
            this.setResult(new SecondOrderExistentialQuantification(form.getBoundVariable(), argument));
        }

        @Override
        public void visit(Disjunction form) throws VisitorException {
            // Arguments are rewritten in their original order into a fresh array of the same
            // length, so the rebuilt node keeps its arity and order; an empty disjunction yields
            // an empty one.
            final Formula[] visitedArgs = new Formula[form.getNbArguments()];
            for (int i = 0; i < visitedArgs.length; i++) {
                final Formula arg = form.getArgument(i);
                arg.accept(this);
                // Result must be read here, before the next iteration's accept replaces it.
                visitedArgs[i] = this.getResult();
            }
            this.setResult(new Disjunction(visitedArgs));
        }

        @Override
        public void visit(Conjunction form) throws VisitorException {
            final Formula[] visitedArgs = new Formula[form.getNbArguments()];
            for (int i = 0; i < visitedArgs.length; i++) {
                final Formula arg = form.getArgument(i);
                arg.accept(this);
                visitedArgs[i] = this.getResult();
            }
            this.setResult(new Conjunction(visitedArgs));
        }

        @Override
        public void visit(Equivalence form) throws VisitorException {
            // The first rewritten argument is saved in a local before the second is visited, since
            // that visit overwrites result.
            form.getFirstArgument().accept(this);
            final Formula firstArg = this.getResult();
            form.getSecondArgument().accept(this);
            final Formula secondArg = this.getResult();
            this.setResult(new Equivalence(firstArg, secondArg));
        }

        @Override
        public void visit(Implication form) throws VisitorException {
            form.getFirstArgument().accept(this);
            final Formula firstArg = this.getResult();
            form.getSecondArgument().accept(this);
            final Formula secondArg = this.getResult();
            this.setResult(new Implication(firstArg, secondArg));
        }

        @Override
        public void visit(Subset form) throws VariableReplacementException {
            // Dummies are matched by identity (==), not equals, against the atom's original
            // variables, and a variable is replaced only where it is free in this atom. A replacer of the wrong class raises
            // ClassCastException, which is reported as a VariableReplacementException naming that
            // dummy and its replacer.
            SetDenotator subsetVar = form.getSubsetVariable();
            SetDenotator supersetVar = form.getSupersetVariable();
            // Each test compares the atom's original variable, not the value picked so far. If one
            // variable appears twice among the dummies, the replacer at the later index wins; if
            // both slots hold the same dummy, both are replaced.
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getSubsetVariable()) && form.getSubsetVariable() == variables[i])) { subsetVar = (SetDenotator) replacers[i]; }
                    if ((form.isFree(form.getSupersetVariable()) && form.getSupersetVariable() == variables[i])) { supersetVar = (SetDenotator) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            // A new atom is built even when nothing matched, so the output tree shares no formula
            // nodes with the template, only variables.
            this.setResult(new Subset(subsetVar, supersetVar));
        }

        @Override
        public void visit(Inclusion form) throws VariableReplacementException{
            // Same matching as in Subset, but the included slot demands a FirstOrderVariable and
            // the containing slot a SetDenotator; a set denotator supplied for a first-order dummy
            // fails the cast.
            FirstOrderVariable inclVar = form.getIncludedVariable();
            SetDenotator contVar = form.getContainingVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getIncludedVariable()) && form.getIncludedVariable() == variables[i])) { inclVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getContainingVariable()) && form.getContainingVariable() == variables[i])) { contVar = (SetDenotator) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            this.setResult(new Inclusion(inclVar, contVar));
        }

        @Override
        public void visit(FirstOrderEquality form) throws VariableReplacementException {
            // Both slots require FirstOrderVariable replacers.
            FirstOrderVariable firstVar = form.getFirstVariable();
            FirstOrderVariable secondVar = form.getSecondVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getFirstVariable()) && form.getFirstVariable() == variables[i])) { firstVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getSecondVariable()) && form.getSecondVariable() == variables[i])) { secondVar = (FirstOrderVariable) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            this.setResult(new FirstOrderEquality(firstVar, secondVar));
        }

        @Override
        public void visit(SecondOrderEquality form) throws VariableReplacementException {
            // Both slots take SetDenotator replacers.
            SetDenotator firstVar = form.getFirstVariable();
            SetDenotator secondVar = form.getSecondVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getFirstVariable()) && form.getFirstVariable() == variables[i])) { firstVar = (SetDenotator) replacers[i]; }
                    if ((form.isFree(form.getSecondVariable()) && form.getSecondVariable() == variables[i])) { secondVar = (SetDenotator) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            this.setResult(new SecondOrderEquality(firstVar, secondVar));
        }

        @Override
        public void visit(Dominance form) throws VariableReplacementException {
            FirstOrderVariable domtedVar = form.getDominatedVariable();
            FirstOrderVariable domingVar = form.getDominatingVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getDominatedVariable()) && form.getDominatedVariable() == variables[i])) { domtedVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getDominatingVariable()) && form.getDominatingVariable() == variables[i])) { domingVar = (FirstOrderVariable) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            this.setResult(new Dominance(domingVar, domtedVar));
        }

        @Override
        public void visit(ImmediateDominance form) throws VariableReplacementException {
            FirstOrderVariable domtedVar = form.getDominatedVariable();
            FirstOrderVariable domingVar = form.getDominatingVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getDominatedVariable()) && form.getDominatedVariable() == variables[i])) { domtedVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getDominatingVariable()) && form.getDominatingVariable() == variables[i])) { domingVar = (FirstOrderVariable) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            // The constructor takes the dominating variable first, so the arguments are passed in
            // the reverse of the order in which they were read.
            this.setResult(new ImmediateDominance(domingVar, domtedVar));
        }

        @Override
        public void visit(ProperDominance form) throws VariableReplacementException {
            FirstOrderVariable domtedVar = form.getDominatedVariable();
            FirstOrderVariable domingVar = form.getDominatingVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getDominatedVariable()) && form.getDominatedVariable() == variables[i])) { domtedVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getDominatingVariable()) && form.getDominatingVariable() == variables[i])) { domingVar = (FirstOrderVariable) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            this.setResult(new ProperDominance(domingVar, domtedVar));
        }

        @Override
        public void visit(Precedence form) throws VariableReplacementException {
            FirstOrderVariable precedVar = form.getPrecededVariable();
            FirstOrderVariable precingVar = form.getPrecedingVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getPrecededVariable()) && form.getPrecededVariable() == variables[i])) { precedVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getPrecedingVariable()) && form.getPrecedingVariable() == variables[i])) { precingVar = (FirstOrderVariable) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            this.setResult(new Precedence(precingVar, precedVar));
        }

        @Override
        public void visit(ImmediatePrecedence form) throws VariableReplacementException {
            FirstOrderVariable precedVar = form.getPrecededVariable();
            FirstOrderVariable precingVar = form.getPrecedingVariable();
            for (int i = 0; i < variables.length; i++) {
                try {
                    if ((form.isFree(form.getPrecededVariable()) && form.getPrecededVariable() == variables[i])) { precedVar = (FirstOrderVariable) replacers[i]; }
                    if ((form.isFree(form.getPrecedingVariable()) && form.getPrecedingVariable() == variables[i])) { precingVar = (FirstOrderVariable) replacers[i]; }
                } catch (ClassCastException e) { throw new VariableReplacementException(variables[i], replacers[i]); }
            }
            // The constructor takes the preceding variable first, hence the swapped order.
            this.setResult(new ImmediatePrecedence(precingVar, precedVar));
        }
    }

    /**
     * Returns the number of dummy variables which can
     * be replaced in this template.
     *
     * @return  The number of dummies, >= 0.
     */
    public int getNbDummies() {
        // Fixed at construction; zero for a template built without dummies.
        return variables.length;
    }

    /**
     * Returns the type of the variable at the given index
     * of the dummy list, counting from 0.
     *
     * @param index     The index of the dummy variable
     * @return  The type (class) of the variable
     * @throws ArrayIndexOutOfBoundsException
     *                  Thrown if index < 0 or index >=
     *                  getNbDummies()
     */
    public Class<? extends Variable> getDummyClass(int index) throws ArrayIndexOutOfBoundsException {
        // Reports the runtime class of the dummy, so a dummy that is an instance of a subclass
        // reports that subclass. An index outside 0 to getNbDummies()-1 fails at the array access.
        return variables[index].getClass();
    }
}
