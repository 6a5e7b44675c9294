/*
 * Mutable pair of strings: the parser puts an extracted token or subformula in arg, and the text
 * after it in rest.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

class DString {
	private String arg, rest;

	public DString(String eins, String zwei) {
		arg= eins;
		rest= zwei;
	}

	public DString() {
	}

	public String getArg() {
		return arg;
	}

	public String getRest() {
		return rest;
	}

	public void setArg(String a) {
		arg= a;
	}

	public void setRest(String r) {
		rest= r;
	}
}
