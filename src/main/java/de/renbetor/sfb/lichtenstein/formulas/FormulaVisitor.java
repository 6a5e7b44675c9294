/*
 * Declares one visit overload per formula kind handled in this package. A node's accept passes
 * itself to visit, and Java picks the overload from the static type at that call, so each concrete
 * node class reaches its own overload. A subclass walks the tree by calling accept on the children
 * it needs. The kind-specific overloads are protected, which still lets classes in this package
 * call them.
 */
package de.renbetor.sfb.lichtenstein.formulas;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;

/**
 * Abstract top-level class for modal sublanguage formula visitors.
 * Subclasses of this class represent a class of traversal or
 * modification algorithms on modal sublanguage formulas.
 */
public abstract class FormulaVisitor {
    /**
     * The only public overload; it serves as the fallback for a node typed only as Formula.
     */
    public abstract void visit(Formula form) throws VisitorException;

    protected abstract void visit(Negation form) throws VisitorException;

    protected abstract void visit(Conjunction form) throws VisitorException;

    protected abstract void visit(Disjunction form) throws VisitorException;

    protected abstract void visit(Implication form) throws VisitorException;

    protected abstract void visit(Equivalence form) throws VisitorException;

    protected abstract void visit(FirstOrderExistentialQuantification form) throws VisitorException;

    protected abstract void visit(FirstOrderUniversalQuantification form) throws VisitorException;

    protected abstract void visit(SecondOrderExistentialQuantification form) throws VisitorException;

    protected abstract void visit(SecondOrderUniversalQuantification form) throws VisitorException;

    protected abstract void visit(FirstOrderEquality form) throws VisitorException;

    protected abstract void visit(SecondOrderEquality form) throws VisitorException;

    protected abstract void visit(Inclusion form) throws VisitorException;

    protected abstract void visit(Subset form) throws VisitorException;

    protected abstract void visit(Dominance form) throws VisitorException;

    protected abstract void visit(ImmediateDominance form) throws VisitorException;

    protected abstract void visit(ProperDominance form) throws VisitorException;

    protected abstract void visit(Precedence form) throws VisitorException;

    protected abstract void visit(ImmediatePrecedence form) throws VisitorException;
}
