/*
 * Serializable tree of labelled binary nodes, tagged with an id and a sentence string. BinaryTree
 * only wraps the root. Printing is left to the nodes, which recurse through both daughters.
 */
package de.renbetor.sfb.lichtenstein.binarytrees;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BinaryTree implements Serializable {

	private static final long serialVersionUID = -1730696770199984961L;
	
	/**
	 * toString dereferences this, so printing a tree needs a non-null root.
	 */
	private final BinaryNode root;
	
	private final String id;
	
	private final String sentence;
	
	public BinaryTree(BinaryNode root, String id, String sentence) {
		this.root = root;
		this.id = id;
		this.sentence = sentence;
	}
	
	public BinaryNode getRoot() {
		return root;
	}
	
	public String getId() {
		return id;
	}
	
	public String getSentence() {
		return sentence;
	}
	
	public String toString() {
		return getRoot().toString();
	}
	
	public static class BinaryNode implements Serializable {

		private static final long serialVersionUID = 4190022109244485267L;
		
		private final BinaryNode first;
		
		private final BinaryNode second;
		
		private final List<String> labels;
		
		public BinaryNode(List<String> labels, BinaryNode first, BinaryNode second) {
			// unmodifiableList gives a read-only view, so callers of getLabels cannot change the
			// labels, but later changes to the caller's own list still show through.
			this.labels = Collections.unmodifiableList(labels);
			this.first = first;
			this.second = second;
		}
		
		public BinaryNode getFirstDaughter() {
			return first;
		}
		
		public BinaryNode getSecondDaughter() {
			return second;
		}
		
		public List<String> getLabels() {
			return labels;
		}
		
		/**
		 * Prints the labels separated by spaces, then each daughter recursively, tagged 0 for
		 * first and 1 for second; e.g. labels [S] with leaf daughters [a] and [b] give "S (0 a) (1
		 * b)".
		 */
		public String toString() {
			StringBuilder result = new StringBuilder();
			Iterator<String> labelIter = labels.iterator();
			while (labelIter.hasNext()) {
				result.append(labelIter.next());
				if (labelIter.hasNext()) {
					result.append(" ");
				}
			}
			if (getFirstDaughter() != null) {
				result.append(" (0 " + getFirstDaughter() + ")");
			}
			if (getSecondDaughter() != null) {
				result.append(" (1 " + getSecondDaughter() + ")");
			}
			return result.toString();
		}
	}	
}
