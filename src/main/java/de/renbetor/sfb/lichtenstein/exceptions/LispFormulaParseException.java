/*
 * A parse exception whose message is the given message, a colon and the formula text, while the
 * offset is kept unchanged.
 */
package de.renbetor.sfb.lichtenstein.exceptions;

import java.text.ParseException;

public class LispFormulaParseException extends ParseException {
    /**
     * serialisation ID
     */
    private static final long serialVersionUID = 4077041001080981238L;
    private final String form;

    public LispFormulaParseException(final String message, final int errorOffset, final String formula) {
        // For message "bad" and formula "(a b", the message reads "bad: (a b"; getFormula still
        // returns "(a b" alone.
        super(message + ": " + formula, errorOffset);
        this.form = formula;
    }

    /**
     * @return the formula
     */
    public String getFormula() {
        return this.form;
    }
}
