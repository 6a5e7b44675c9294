/*
 * Walks a formula object tree as a visitor and builds the same MONA text that LispToMonaParser
 * builds from prefix strings. Each visit first sends accept to its subformulas, reads the text
 * they left in the result field, and then overwrites that field with its own text. After the
 * top-level visit, parse returns the translation of the whole formula. A child's text must be read
 * right after its accept, since the next child overwrites the field.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

import de.renbetor.sfb.lichtenstein.exceptions.VisitorException;
import de.renbetor.sfb.lichtenstein.formulas.Conjunction;
import de.renbetor.sfb.lichtenstein.formulas.Disjunction;
import de.renbetor.sfb.lichtenstein.formulas.Dominance;
import de.renbetor.sfb.lichtenstein.formulas.Equivalence;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderEquality;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderExistentialQuantification;
import de.renbetor.sfb.lichtenstein.formulas.FirstOrderUniversalQuantification;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.FormulaVisitor;
import de.renbetor.sfb.lichtenstein.formulas.ImmediateDominance;
import de.renbetor.sfb.lichtenstein.formulas.ImmediatePrecedence;
import de.renbetor.sfb.lichtenstein.formulas.Implication;
import de.renbetor.sfb.lichtenstein.formulas.Inclusion;
import de.renbetor.sfb.lichtenstein.formulas.Negation;
import de.renbetor.sfb.lichtenstein.formulas.Precedence;
import de.renbetor.sfb.lichtenstein.formulas.Predicate;
import de.renbetor.sfb.lichtenstein.formulas.ProperDominance;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderEquality;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderExistentialQuantification;
import de.renbetor.sfb.lichtenstein.formulas.SecondOrderUniversalQuantification;
import de.renbetor.sfb.lichtenstein.formulas.Subset;

import java.util.Collections;
import java.util.Map;

public class MonaFormulaBuilder extends FormulaVisitor 
	implements MonaFormulaParser {

	/**
	 * Text of the most recently finished node; null until some visit has run.
	 */
	private String result;

	private final Map<String, String> predicates;

	public MonaFormulaBuilder(Map<String, String> predicates) {
		// Read-only view: the builder cannot change the map, but later changes made by the caller
		// still affect lookups.
		this.predicates = Collections.unmodifiableMap(predicates);
	}

	private Map<String, String> getPredicates() {
		return predicates;
	}

	private String getResult() {
		return result;
	}

	private void setResult(String result) {
		this.result = result;
	}

	public String parse() {
		return getResult();
	}

	/**
	 * Entry point: accept dispatches back to the protected overload for the formula's concrete
	 * type.
	 */
	public void visit(Formula form) throws VisitorException { form.accept(this); }

	/**
	 * Produces "(~ arg)" with no line break, unlike the negation in LispToMonaParser.
	 */
	protected void visit(Negation form) throws VisitorException {

		form.getArgument().accept(this);
		String arg = getResult(); 

		StringBuilder newResult = new StringBuilder();

		newResult.append("(~ ");
		newResult.append(arg);
		newResult.append(")");

		setResult(newResult.toString());

	}

	/**
	 * Translates every argument into the array first, then joins them with line break, tab, "&",
	 * line break; three conjuncts give two separators, and zero arguments give "()".
	 */
	protected void visit(Conjunction form) throws VisitorException {

		String[] args = new String[form.getNbArguments()];
		for (int i = 0; i < args.length; i++) {
			form.getArgument(i).accept(this);
			args[i] = getResult();
		}

		StringBuilder newResult = new StringBuilder();

		newResult.append("(");
		for (int i = 0; i < args.length; i++) {
			newResult.append(args[i]);
			if (i < (args.length - 1)) {
				newResult.append(System.getProperty("line.separator"));
				newResult.append("\t&");
				newResult.append(System.getProperty("line.separator"));
			}
		}
		newResult.append(")");

		setResult(newResult.toString());
	}

	/**
	 * Same joining as conjunction, with "|".
	 */
	protected void visit(Disjunction form) throws VisitorException {
		String[] args = new String[form.getNbArguments()];
		for (int i = 0; i < args.length; i++) {
			form.getArgument(i).accept(this);
			args[i] = getResult();
		}

		StringBuilder newResult = new StringBuilder();

		newResult.append("(");
		for (int i = 0; i < args.length; i++) {
			newResult.append(args[i]);
			if (i < args.length - 1) {
				newResult.append(System.getProperty("line.separator"));
				newResult.append("\t|");
				newResult.append(System.getProperty("line.separator"));
			}
		}
		newResult.append(")");

		setResult(newResult.toString());
	}

	/**
	 * The second argument is visited only after the first one's text is saved in arg1.
	 */
	protected void visit(Implication form) throws VisitorException {
		form.getFirstArgument().accept(this);
		String arg1 = getResult();

		form.getSecondArgument().accept(this); 
		String arg2 = getResult();

		StringBuilder newResult = new StringBuilder();

		newResult.append("(");
		newResult.append(arg1);
		newResult.append(System.getProperty("line.separator"));
		newResult.append("\t=>");
		newResult.append(System.getProperty("line.separator"));
		newResult.append(arg2);
		newResult.append(")");

		setResult(newResult.toString());
	}

	/**
	 * Built like implication but joined with "<=>".
	 */
	protected void visit(Equivalence form) throws VisitorException {
		form.getFirstArgument().accept(this);
		String arg1 = getResult();

		form.getSecondArgument().accept(this); 
		String arg2 = getResult();

		StringBuilder newResult = new StringBuilder();

		newResult.append("(");
		newResult.append(arg1);
		newResult.append(System.getProperty("line.separator"));
		newResult.append("\t<=>");
		newResult.append(System.getProperty("line.separator"));
		newResult.append(arg2);
		newResult.append(")");

		setResult(newResult.toString());

	}

	/**
	 * The body is translated before the bound variable's name is read; e.g. variable x gives "(ex1
	 * x:body)".
	 */
	protected void visit(FirstOrderExistentialQuantification form) 
	throws VisitorException {
		form.getArgument().accept(this);
		String arg = getResult();

		StringBuilder newResult = new StringBuilder();

		String var = form.getBoundVariable().getName();
		newResult.append("(ex1 " + var + ":");
		newResult.append(arg);
		newResult.append(")");

		setResult(newResult.toString());

	}

	protected void visit(FirstOrderUniversalQuantification form) 
	throws VisitorException {
		form.getArgument().accept(this);
		String arg = getResult();

		StringBuilder newResult = new StringBuilder();

		String var = form.getBoundVariable().getName();
		newResult.append("(all1 " + var + ":");
		newResult.append(arg);
		newResult.append(")");

		setResult(newResult.toString());

	}

	protected void visit(SecondOrderExistentialQuantification form) 
	throws VisitorException {
		form.getArgument().accept(this);
		String arg = getResult();

		StringBuilder newResult = new StringBuilder();

		String var = form.getBoundVariable().getName();
		newResult.append("(ex2 " + var + ":");
		newResult.append(arg);
		newResult.append(")");

		setResult(newResult.toString());
	}

	/**
	 * Unlike all2 in LispToMonaParser, no line break follows the colon.
	 */
	protected void visit(SecondOrderUniversalQuantification form) 
	throws VisitorException {
		form.getArgument().accept(this);
		String arg = getResult();

		StringBuilder newResult = new StringBuilder();

		String var = form.getBoundVariable().getName();
		newResult.append("(all2 " + var + ":");
		newResult.append(arg);
		newResult.append(")");

		setResult(newResult.toString());
	}

	/**
	 * Prints "(a = b)" from the names of the two variables; second-order equality below prints the
	 * same form.
	 */
	protected void visit(FirstOrderEquality form) throws VisitorException {
		setResult("(" + form.getFirstVariable().getName() + 
				" = " + 
				form.getSecondVariable().getName() + ")");
	}

	protected void visit(SecondOrderEquality form) throws VisitorException {
		setResult("(" + form.getFirstVariable().getName() + 
				" = " + 
				form.getSecondVariable().getName() + ")");
	}
	
	/**
	 * A Predicate container is replaced by the set name its label maps to; any other container
	 * prints its own name. E.g. a Predicate labelled NP, mapped to P, gives "(x in P)".
	 */
	protected void visit(Inclusion form) throws VisitorException {
		String includedName = form.getIncludedVariable().getName();
		String containerName;
		
		if (form.getContainingVariable() instanceof Predicate) {
			Predicate pred = (Predicate) form.getContainingVariable();
			containerName = getPredicates().get(pred.getLabel());
		}
		else {
			containerName = form.getContainingVariable().getName();
		}
		
		setResult("(" + includedName + " in " + containerName + ")");
	}

	/**
	 * Prints "(X sub Y)" from the names of the subset and superset variables.
	 */
	protected void visit(Subset form) throws VisitorException {
		setResult("(" + form.getSubsetVariable().getName() + 
				" sub " + 
				form.getSupersetVariable().getName() + ")");		
	}

	/**
	 * Either the nodes are equal or dom holds on the .0 successor, the same text as
	 * LispToMonaParser.parseDominance.
	 */
	protected void visit(Dominance form) throws VisitorException {
		String dominating = form.getDominatingVariable().getName();
		String dominated = form.getDominatedVariable().getName();
		setResult("(" + dominating + 
				" = " +
				dominated +
				" | " +
				"dom(" +
				dominating + 
				".0," +
				dominated + 
				"))" );
	}

	protected void visit(ImmediateDominance form) throws VisitorException {
		setResult("right_branch(" + form.getDominatingVariable().getName() + 
				".0," +
				form.getDominatedVariable().getName() + 
				")");
	}

	protected void visit(ProperDominance form) throws VisitorException {
		setResult("dom(" + form.getDominatingVariable().getName() + 
				".0," +
				form.getDominatedVariable().getName() + 
				")");
	}

	/**
	 * Builds the same existential helper formula as LispToMonaParser.parsePrecedence, with the
	 * helper name taken from this builder's own counter.
	 */
	protected void visit(Precedence form) throws VisitorException {
		String preceding = form.getPrecedingVariable().getName();
		String preceded = form.getPrecededVariable().getName();
		
		String tempv = randomVarName();
		setResult("(ex1 " + tempv + " : " + 
				"( " +
				tempv + " = " + preceding + " | " +
				"dom(" + tempv + ".0, " + preceding +
				")) & " +
				"dom(" + tempv + ".1," + preceded + "))");
	}
	
	/**
	 * x and y give (x.1 = y): y is the next sister of x.
	 */
	protected void visit(ImmediatePrecedence form) throws VisitorException {
		setResult("(" + form.getPrecedingVariable().getName() + 
				".1 = " +
				form.getPrecededVariable().getName() + 
				")");
	}
	
	/**
	 * Per instance, so each new builder's helper names start again at _v0.
	 */
	private int varNumber = 0;

	public String randomVarName() {
		return "_v" + varNumber++;
	}
}
