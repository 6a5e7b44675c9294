/*
 * Pairs a sentence text with its id; toString prints them as "Tree <id>: <text>".
 */
package de.renbetor.sfb.lichtenstein.treebanks;

public class Sentence {

	private final String id;
	
	private final String sentence;
	
	/**
	 * Takes the text first and the id second.
	 */
	public Sentence(String sentence, String id) {
		this.id = id;
		this.sentence = sentence;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the sentence
	 */
	public String getSentence() {
		return sentence;
	}
	
	public String toString() {
		return"Tree "+getId()+": "+getSentence();
	}
	
}
