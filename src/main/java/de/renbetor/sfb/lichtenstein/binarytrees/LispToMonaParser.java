/*
 * Translates a prefix, Lisp-style formula string into MONA formula text by recursive descent.
 * parse reads the head token and either emits an atomic relation from the next two tokens, or
 * hands the argument text to a fresh parser, whose connective or quantifier method splits it into
 * bracketed subformulas, each parsed by yet another instance. Every instance owns one string and
 * shares the predicate map. Input starts with the head, not a bracket, as in "& (> x y) (. y z)".
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

import de.renbetor.sfb.lichtenstein.exceptions.LispFormulaParseException;

import java.util.Map;
import java.util.StringTokenizer;

public class LispToMonaParser implements FormulaParser {
    
    /**
     * Maps predicate labels to the MONA set names substituted by parsePredicate; it is handed
     * unchanged to every nested parser.
     */
    private final Map<String, String> predicates;
    
    /**
     * Static, so helper names stay distinct across all nested instances and keep rising between
     * translations.
     */
    private static int varNumber= 0;

    
    private final String form;
    
    public LispToMonaParser(String formula, Map<String, String> predicates) {
    	form= formula;
    	this.predicates = predicates;
    }
    
    
       
    /**
     * Skips leading spaces and tabs, then reads up to the next space or tab. The token may not
     * start with a bracket, and at least one separator must follow it. Rest is everything after
     * that single separator; e.g. "E1 x (p)" gives arg "E1" and rest "x (p)".
     */
    public DString getToken() throws LispFormulaParseException {
        int i= 0, l= form.length();

        while ((i < l) && ((form.charAt(i) == ' ') || (form.charAt(i) == '\t'))) {
            i++;
        }
        
        if ((i == l) || (form.charAt(i) == '(') || (form.charAt(i) == ')')) {
            throw new LispFormulaParseException("Token not found1.", i, form);
        }
        
        int j= i+1;
        
        while ((j < l) && ((form.charAt(j) !=  ' ') && (form.charAt(j) != '\t'))) {
            j++;
        }
        
        // A token that runs to the end of the string, such as a bare "x", is rejected.
        if (j == l) {
            throw new LispFormulaParseException("Token not found.", j, form);
        }
        return new DString(form.substring(i, j),form.substring(j+1,l));
    }
    
    /**
     * Extracts the first parenthesised group without its outer brackets; any text before it is
     * discarded. E.g. "(a b) (c)" gives arg "a b" and rest " (c)". Rest stays null when no further
     * group follows, and that null is what ends the conjunction and disjunction loops. With no
     * bracket, both fields are null.
     */
    public DString getNextSubformula() throws LispFormulaParseException {
        DString ret= new DString();
        
        int start= form.indexOf("(");
        if (start == -1) {
        	return ret;
        }
        
        // end is one past the closing bracket, so end < start + 3 means nothing lay between the
        // brackets, as in "()".
        int end= getMatchingClosingBracket(start);
        
        if (end < start + 3) {
            throw new LispFormulaParseException("Empty subformula!", start, form);
        }
        	
        ret.setArg(form.substring(start+1,end-1));
        // Rest starts right after the ')' and is set only if another '(' follows, so trailing text
        // with no group is dropped.
        if (form.indexOf('(', end) != -1) {
        	ret.setRest(form.substring(end));
        }
        	
        return ret;
    }
    
    /**
     * Counts nesting depth forward from the '(' at start and returns the index just past its
     * match; e.g. for "(a (b))" from 0 the depth goes 2, 1, 0 and 7 is returned.
     */
    private int getMatchingClosingBracket(int start) throws LispFormulaParseException {
        int depth= 1, end= start + 1;
        
        while ((depth > 0) && (end < form.length())) {
            switch(form.charAt(end)) {
            case '(':
            	depth++;
            	break;
            case ')':
            	depth--;
            	break;
            }
            end++;
        }
        
        // The text ran out before depth fell back to zero, so the brackets are unbalanced.
        if (depth > 0) {
            throw new LispFormulaParseException("Matching closing brace not found!", start, form);
        }

        return end;
    }
   
    public String randomVarName() {
        return "_v" + varNumber++;
    }
        
    /**
     * Pre-reads the first two whitespace tokens after the head as the arguments of the atomic
     * relations; any further tokens are ignored.
     */
    public String parse() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
        
        DString ds= getToken();

        String functor= ds.getArg();
        String arguments= ds.getRest();
        StringTokenizer t= new StringTokenizer(arguments);
        String first= t.nextToken();
        String second= t.nextToken();
        
        // Heads are compared as whole strings, so ">", ">>" and ">+" never match each other.
        if (functor.equals(IMMEDIATE_DOMINANCE))
        	result.append(parseImmediateDominance(first, second));
        
        else if (functor.equals(DOMINANCE))
        	result.append(parseDominance(first, second));
        
        else if (functor.equals(IMMEDIATE_PRECEDENCE))
        	result.append(parseImmediatePrecedence(first, second));
        
        else if (functor.equals(PROPER_DOMINANCE))
        	result.append(parseProperDominance(first, second));
        
        else if (functor.equals(PRECEDENCE))
        	result.append(parsePrecedence(first, second));
        
        else if (functor.equals(CATEGORY))
        	result.append(parsePredicate(first, second));
        
        else if (functor.equals(FUNCTION))
        	result.append(parsePredicate(first, second));
        
        else if (functor.equals(MORPHOLOGY))
        	result.append(parsePredicate(first, second));
        
        else if (functor.equals(WORD))
        	result.append(parsePredicate(first, second));
        
        else if (functor.equals(LEMMA))
        	result.append(parsePredicate(first, second));
        
        else if (functor.equals(EQUALITY))
        	result.append(parseEquality(first, second));
        
        else if (functor.equals(CONTAINMENT))
        	result.append(parseContainment(first, second));
        
        else if (functor.equals(NEGATION)) {
        	// Compound heads build a parser over the argument text, because their methods read
        	// that instance's form rather than the local strings here.
        	result.append(new LispToMonaParser(arguments, predicates).parseNegation());
        }
        
        else if (functor.equals(CONJUNCTION)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseConjunction());
        }
        
        else if (functor.equals(DISJUNCTION)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseDisjunction());
        }
        
        else if (functor.equals(IMPLICATION)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseImplication());
        }
        
        else if (functor.equals(FIRST_ORDER_EXISTENTIAL)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseFirstOrderExistentialQuantification());
        }
        
        else if (functor.equals(FIRST_ORDER_UNIVERSAL)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseFirstOrderUniversalQuantification());
        }
        
        else if (functor.equals(SECOND_ORDER_EXISTENTIAL)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseSecondOrderExistentialQantification());
        }
        
        else if (functor.equals(SECOND_ORDER_UNIVERSAL)) {
        	result.append(new LispToMonaParser(arguments, predicates).parseSecondOrderUniversalQuantification());
        }
        
        else
        	throw new LispFormulaParseException("Undefined head of formula", form.indexOf(functor), functor);
        
        return result.toString();
    }
    
    /**
     * E.g. parent x and child y give right_branch(x.0,y).
     */
    public String parseImmediateDominance(String parent, String child) {
        return "right_branch(" + parent + ".0," + child + ")";
    }
    
    public String parseProperDominance(String ancestor, String descendant) {
        return "dom(" + ancestor + ".0," + descendant + ")";
    }
    
    /**
     * Either the nodes are equal or the proper-dominance test holds; e.g. "(x = y | dom(x.0,y))".
     */
    public String parseDominance(String ancestor, String descendant) {
        return "(" + ancestor + " = " + descendant + " | dom(" + ancestor + ".0," + descendant + "))";
    }
    
    /**
     * Compares the .1 successor of first with second, e.g. "(x.1 = y)".
     */
    public String parseImmediatePrecedence(String first, String second) {
        return "(" + first + ".1 = " + second + ")";
    }
    
    /**
     * Introduces a fresh helper node that equals first or satisfies dom on its .0 successor, and
     * whose .1 successor dominates second. With the counter at 0, x and y give "(ex1 _v0 : ( _v0 =
     * x | dom(_v0.0, x)) & dom(_v0.1,y))".
     */
    public String parsePrecedence(String first, String second) {
        String tempv= randomVarName();
        return "(ex1 " + tempv + " : " +
            	"( " +
                tempv + " = " + first + " | " +
                "dom(" + tempv + ".0, " + first +
                ")) & " +
                		"dom(" + tempv + ".1," + second + "))";
    }
    
    public String parseEquality(String first, String second) {
        return "(" + first + " = " + second + ")";
    }
    
    /**
     * Example: "cat x NP" with NP mapped to P gives "(x in P)". The error position is searched in
     * this parser's own form, which yields -1 if the label is absent.
     */
    public String parsePredicate(String node, String predicate) throws LispFormulaParseException {
        // A label without a variable in the map has no set to name.
        if (!predicates.containsKey(predicate)) {
            throw new LispFormulaParseException("Undefined predicate", form.indexOf(predicate), predicate);
        }
        return "(" + node + " in " + predicates.get(predicate) + ")";
    }
     
    /**
     * The container is written as given, with no map lookup, unlike parsePredicate.
     */
    public String parseContainment(String contained, String container) {
        return "(" + contained + " in " + container + ")";
    }
     
    /**
     * Translates only the first bracketed group, with a line break after the "~".
     */
    public String parseNegation() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
        
        result.append("(~ ");
        result.append(System.getProperty("line.separator"));
        result.append(new LispToMonaParser(getNextSubformula().getArg(),predicates).parse());
        result.append(")");
        return result.toString();
    }
          
    /**
     * Translates the first group, then keeps pulling the next group from the remaining text until
     * rest is null, joining the parts with line break, tab, "&", line break. E.g. "(> x y) (. y
     * z)" yields right_branch(x.0,y) and (y.1 = z) inside one outer bracket pair.
     */
    public String parseConjunction() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
          
        result.append("(");
        DString args= getNextSubformula();
        String arg1= args.getArg();
        
        result.append(new LispToMonaParser(arg1, predicates).parse());
         while (args.getRest() != null) {
            result.append(System.getProperty("line.separator"));
            result.append("\t&");
            result.append(System.getProperty("line.separator"));
            // A new parser over the rest is needed, because getNextSubformula always searches its
            // whole form and would otherwise return the first group again.
            args= new LispToMonaParser(args.getRest(),predicates).getNextSubformula();
            String arg2= args.getArg();
             result.append(new LispToMonaParser(arg2,predicates).parse());
          }
          result.append(")");
          return result.toString();
      }
     
    /**
     * Same loop as parseConjunction, with "|" as the separator.
     */
    public String parseDisjunction() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
          
        result.append("(");
        DString args= getNextSubformula();
        String arg1= args.getArg();
        
        result.append(new LispToMonaParser(arg1, predicates).parse());
        while (args.getRest() != null) {
            result.append(System.getProperty("line.separator"));
            result.append("\t|");
            result.append(System.getProperty("line.separator"));
            args= new LispToMonaParser(args.getRest(),predicates).getNextSubformula();
            String arg2= args.getArg();
              
            result.append(new LispToMonaParser(arg2,predicates).parse());
        }
        
        result.append(")");
        return result.toString();
    }
       
    /**
     * Needs exactly two groups: the second is taken from the rest after the first, and the two
     * translations are joined with "=>".
     */
    public String parseImplication() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
          
        DString args= getNextSubformula();
        String arg1= args.getArg();
         DString nextSub= new LispToMonaParser(args.getRest(),predicates).getNextSubformula();
        
        // Non-null only when a third '(' follows the second group.
        if (nextSub.getRest() != null) {
            throw new LispFormulaParseException("more then two conjuncts in implication",
            		form.indexOf(nextSub.getRest()),
            		nextSub.getRest());
        }
        String arg2= nextSub.getArg();
        result.append("(");
        result.append(new LispToMonaParser(arg1,predicates).parse());
        result.append(System.getProperty("line.separator"));
        result.append("\t=>");
        result.append(System.getProperty("line.separator"));
        result.append(new LispToMonaParser(arg2,predicates).parse());
        result.append(")");
          
        return result.toString();
    }
      
    /**
     * Reads the bound variable with getToken and uses the first group after it as the body; e.g.
     * "x (cat x NP)" with NP mapped to P gives "(ex1 x:(x in P))".
     */
    public String parseFirstOrderExistentialQuantification() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
          
        DString ds= getToken();
        String var= ds.getArg();
        String formu= new LispToMonaParser(ds.getRest(),predicates).getNextSubformula().getArg();
          
        result.append("(ex1 " + var +":");
        result.append(new LispToMonaParser(formu,predicates).parse());
        result.append(")");
         
        return result.toString();
     }
     
    public String parseFirstOrderUniversalQuantification() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
          
        DString ds= getToken();
         String var= ds.getArg();
         String formu= new LispToMonaParser(ds.getRest(),predicates).getNextSubformula().getArg();
          
         result.append("(all1 " + var + ":");
         result.append(new LispToMonaParser(formu,predicates).parse());
         result.append(")");
          
         return result.toString();
      }
     
    public String parseSecondOrderExistentialQantification() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
         
        DString ds= getToken();
        String var= ds.getArg();
        String formu= new LispToMonaParser(ds.getRest(),predicates).getNextSubformula().getArg();
          
        result.append("(ex2 " + var + ":");
        result.append(new LispToMonaParser(formu,predicates).parse());
        result.append(")");
         
        return result.toString();
     }
     
    /**
     * Same as the other quantifiers, except that a line break separates the all2 prefix from the
     * body.
     */
    public String parseSecondOrderUniversalQuantification() throws LispFormulaParseException {
        StringBuilder result= new StringBuilder();
         
        DString ds= getToken();
        String var= ds.getArg();
        String formu= new LispToMonaParser(ds.getRest(),predicates).getNextSubformula().getArg();
        result.append("(all2 " + var + ":");
        
        result.append(System.getProperty("line.separator"));
        result.append(new LispToMonaParser(formu,predicates).parse());
        result.append(")");
        
        return result.toString();
    }
      

    /**
     * Returns the raw text this instance parses.
     */
    public String toString() {
        return form;
    }
}
