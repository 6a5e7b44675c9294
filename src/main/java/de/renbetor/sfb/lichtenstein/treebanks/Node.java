package de.renbetor.sfb.lichtenstein.treebanks;

import de.renbetor.sfb.lichtenstein.binarytrees.BinaryTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A node of a parsed tree.
 * This class is only responsible for parsing a tree.
 * Use the more memory-efficient {@link BinaryTree} for all other task.
 * @see BinaryTree
 */
public class Node
// ----------------------------------------------------------------------------
{
	
	/**
	 * is this node a leaf ?
	 */
	public boolean isleaf;

	/**
	 * contains the id of this node
	 */
	private final int id;
	
	/**
	 * contains the id of the parent node, 0 if the node is a root
	 * and -1 if the parentid is not known yet.
	 */
	private final int parentId;
	
	/**
	 * contains the pos (part-of-speech) tag for this node.
	 */
	private final String pos;

	/**
	 * The morphological tag of this node, as given to either constructor.
	 */
	private final String morph;

	/**
	 * contains the edge label between the node and its parent.
	 */
	private final String edgeLabel;

	/**
	 * Always null for inner nodes; for leaves it is null when no lemma was given.
	 */
	private final String lemma;

	/**
	 * contains the word of a leaf node
	 */
	private final String word;
	
	/**
	 * stores the id of the left corner (means the left-most terminal node which is reachable from
	 * this node as a number in the left corner table)
	 */
	private int leftCorner;

	/**
	 * stores the id of the right corner (means the right-most terminal node which is reachable from
	 * this node as a number in the right corner table)
	 */
	private int rightCorner;

	/**
	 * contains a list of the daughters of this node, sorted by leftCorner.
	 */
	private final LinkedList<Node> daughters = new LinkedList<Node>();
	

	/**
	 * This creates an inner Node in the parsed tree.
	 * @param id the id of this node
	 * @param parent the id of the parent node, 0 if the node is a root
	 * 	and -1 if the parentid is not known yet.
	 * @param pos the pos (part-of-speech) tag for this node.
	 * @param morph the morphological tag for this node.
	 * @param edge the edge label between the node and its parent.
	 */
	public Node(int id, int parent, String pos,
		String morph, String edge)
	// ------------------------------------------------------------------------
	{
		this.id = id;
		this.parentId = parent;
		this.pos = pos;
		this.morph = morph;
		this.lemma = null;
		this.word = null;
		this.edgeLabel = edge;
		// Inner corners start at 0 and are only set once a daughter is added through
		// insertDaughter.
		this.leftCorner = 0;
		this.rightCorner = 0;
		this.isleaf = false;
	}

	/**
	 * This creates a leaf Node in the parsed tree.
	 * @param id the id of this node
	 * @param parent the id of the parent or 0 if the node is not a child
	 * @param pos the pos (part-of-speech) tag for this node.
	 * @param morph the morphological tag for this node.
	 * @param edge the edge label between the node and its parent.
	 * @param lemma the lemma of the word, may be <code>null</code>.
	 * @param word the word of a leaf node
	 */
	public Node(int id, int parent, String pos,
		String morph, String edge, String lemma,
		String word)
	// ------------------------------------------------------------------------
	{
		this.id = id;
		this.parentId = parent;
		this.pos = pos;
		this.morph = morph;
		this.edgeLabel = edge;
		this.lemma = lemma;
		this.word = word;
		// A leaf spans just itself, so both corners are its own id.
		this.leftCorner = id;
		this.rightCorner = id;
		this.isleaf = true;
	}

	/**
	 * 
	 * @return id of this node
	 */
	public int getId()
	// ------------------------------------------------------------------------
	{
		return id;
	}

	/**
	 * 
	 * @return id of the parent node or 0 if this node is a child and -1
	 * if the parentid is not known yet.
	 */
	public int getParentId()
	// ------------------------------------------------------------------------
	{
		return parentId;
	}

	/**
	 * 
	 * @return pos (part-of-speech) tag for this node.
	 */
	public String getPos()
	// ------------------------------------------------------------------------
	{
		return pos;
	}
	
	public String getMorph()
	// ------------------------------------------------------------------------
	{
		return morph;
	}


	/**
	 * 
	 * @return the edge label between the node and its parent.
	 */
	public String getEdgeLabel()
	// ------------------------------------------------------------------------
	{
		return edgeLabel;
	}

	/**
	 * 
	 * @return the lemma of a leaf note, or otherwise
	 * <code>null</code>.
	 */
	public String getLemma()
	// ------------------------------------------------------------------------
	{
		return lemma;
	}

	/**
	 * 
	 * @return the word of a leaf note, or otherwise
	 * <code>null</code>.
	 */
	public String getWord()
	// ------------------------------------------------------------------------
	{
		return word;
	}

	/**
	 * @return the id of the left corner (means the left-most terminal node
	 * which is reachable from this node as a number in the left corner table)
	 */
	public int getLeftCorner()
	// ------------------------------------------------------------------------
	{
		return leftCorner;
	}

	/**
	 * @return the id of the right corner (means the right-most terminal node
	 * which is reachable from this node as a number in the right corner table)
	 */
	public int getRightCorner()
	// ------------------------------------------------------------------------
	{
		return rightCorner;
	}


	/**
	 * @return the daughters
	 */
	public LinkedList<Node> getDaughters()
	// ------------------------------------------------------------------------
	{
		// Returns the live list; changes made through it bypass the corner updates in
		// insertDaughter.
		return daughters;
	}
	
	/**
	 * This adds a Daughter to this node, so that they are sorted by
	 * leftCorner. The right and left corners are also be updated.
	 * @param n new daughter
	 */
	public void insertDaughter(Node n)
	// ------------------------------------------------------------------------
	{
		// The first daughter sets both corners outright, replacing the initial 0. A daughter's
		// corners are read only at insertion, so n should already hold all its own daughters;
		// later additions to n do not reach this node.
		if (daughters.isEmpty()) {
			daughters.add(n);
			leftCorner = n.getLeftCorner();
			rightCorner = n.getRightCorner();
			return;
		}

		// Finds the first daughter whose left corner lies right of n's right corner and puts n
		// before it. Example: with daughters spanning 0-1 and 4-5 and n spanning 2-3, the first
		// has left 0, not > 3, so i becomes 1; the second has left 4 > 3, so n goes to index 1 and
		// neither corner changes.
		int i = 0;
		Iterator<Node> it = daughters.iterator();
		boolean seeking = true;
		while (seeking && it.hasNext()) {
			Node tmp = it.next();
			if (tmp.getLeftCorner() > n.getRightCorner()) {
				// The loop ends right after this add, so the open iterator is not used again.
				daughters.add(i, n);
				if (i == 0) {
					leftCorner = n.getLeftCorner();
				}
				seeking = false;
			} else
				i++;
		}
		// No daughter starts right of n, so n goes last and extends the right corner.
		if (seeking) {
			daughters.add(n);
			rightCorner = n.getRightCorner();
		}
	}

	/**
	 * This converts a parse tree into the binary LASsO tree format
	 * (first daughter / next sister).
	 * This should only be used once for the root node of an parse tree.
	 * @param sisters the a List containing all sisters of this node. This
	 *  should be empty when first calling this funktion.
	 * @param sisterIndex the index of the leftmost youger sister in the List
	 *  list
	 * @return the binary node for this node, linked to its converted first
	 * 	daughter and next sister.
	 */
	public BinaryTree.BinaryNode toBinaryTree(List<Node> sisters, int sisterIndex)
	// ------------------------------------------------------------------------
	{

		// The first daughter is converted with the daughter list as its sisters, starting at index
		// 1, so the rest of the list becomes its next-sister chain.
		BinaryTree.BinaryNode firstDaughter = null;
		if (!daughters.isEmpty()) {
			Node dt = daughters.peek();
			firstDaughter = dt.toBinaryTree(daughters, 1);
		}

		// get the leftMostSister.
		BinaryTree.BinaryNode leftMostSister = null;
		// Recursion follows the whole sister chain, so stack depth grows with the number of
		// sisters as well as with tree height.
		if (sisterIndex < sisters.size()) {
			Node si = sisters.get(sisterIndex);
			leftMostSister = si.toBinaryTree(sisters, sisterIndex + 1);
		}

		// Labels keep the order pos, morph, lemma, word, edge, with null fields left out. For
		// example, an inner node gives three labels and a leaf with a lemma gives five. Empty
		// strings, as on the SROOT node, are kept.
		List<String> labels = new ArrayList<String>();
		if (getPos() != null) {
			labels.add(getPos());
		}
		if (getMorph() != null) {
			labels.add(getMorph());
		}
		if (getLemma() != null) {
			labels.add(getLemma());
		}
		if (getWord() != null) {
			labels.add(getWord());
		}
		if (getEdgeLabel() != null) {
			labels.add(getEdgeLabel());
		}
		
		return new BinaryTree.BinaryNode(labels, firstDaughter,leftMostSister);
	}

	/**
	 * This creates a short description of this node: its id, pos tag and
	 * either its word or the ids of its daughters.
	 */
	@Override
	public String toString()
	// ------------------------------------------------------------------------
	{
		StringBuilder result = new StringBuilder();
		result.append(this.getId());
		result.append(": ");
		result.append(this.getPos());
		if (this.getWord() != null) {
			result.append(" ");
			result.append(this.getWord());
		} else {
			result.append(" {");
			Iterator<Node> daughterIter = this.getDaughters().iterator();
			while (daughterIter.hasNext()) {
				Node daughter = daughterIter.next();
				result.append(daughter.getId());
				if (daughterIter.hasNext()) {
					result.append(",");
				}
			}
			result.append("}");
		}

		return result.toString();
	}
}
