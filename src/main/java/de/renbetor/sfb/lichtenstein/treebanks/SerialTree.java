/*
 * Builds a serializable copy of a parsed Node tree for display: constructing the root SerialNode
 * recursively converts every daughter, links each copy back to its parent, and registers each leaf
 * in the enclosing tree's leafs list. getLeafs then sorts that list by id once, on its first call.
 */
package de.renbetor.sfb.lichtenstein.treebanks;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class SerialTree implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 6444857521227016368L;
	
	private final SerialNode root;
	
	private final LinkedList<SerialNode> leafs = new LinkedList<SerialNode>();
	
	private final String id;
	
	/**
	 * Set after the first sort so later getLeafs calls reuse the ordered list.
	 */
	private boolean sorted = false;
	
	public SerialTree (Node n, String id) {
		// Field initializers run first, so leafs exists before the recursive conversion adds to
		// it.
		root = new SerialNode(n);
		this.id = id;
	}

	public class SerialNode implements Serializable, Cloneable {
		
		private static final long serialVersionUID = 3080143087469120498L;
		
		private int nodeId;
		
		private final boolean isleaf;
		private final String label;
		private final String edge;
		
		private final LinkedList<SerialNode> daughters;
		private final LinkedList<SerialNode> parents;
		
		public SerialNode (Node node) {
			this.label = makeLabel (node);
			this.isleaf = node.isleaf;
			this.edge = node.getEdgeLabel();
			this.daughters = new LinkedList<SerialNode>();
			this.parents = new LinkedList<SerialNode>();
			// Daughters are converted before the id is set, because an inner node reads its id
			// from its last daughter; an inner node without daughters makes getLast throw
			// NoSuchElementException.
			this.addDaughters(node);
			if (isleaf) {
				nodeId = node.getId();
				leafs.add(this);
			} else {
				nodeId = daughters.getLast().getId();
			}
		}
		
		public boolean isLeaf() {
			return isleaf;
		}

		public String getLabel() {
			return label;
		}
		
		public String toString () {
			return label;
		}

		/**
		 * @return the edge
		 */
		public String getEdge() {
			return edge;
		}

		/**
		 * @return the nodeId
		 */
		public int getId() {
			return nodeId;
		}

		/**
		 * @return the daughters
		 */
		public LinkedList<SerialNode> getDaughters() {
			return daughters;
		}

		/**
		 * @return the parents
		 */
		public LinkedList<SerialNode> getParents() {
			return parents;
		}

		public void addParent(SerialNode node) {
			parents.add(node);
		}

		/**
		 * Leaves get two blank HTML lines, then POS, morph tag and word; inner nodes get only the
		 * POS tag.
		 */
		private String makeLabel(Node node) {
			String label = "<html>";
			if (node.isleaf) {
				label += "<br>\n <br>\n"+node.getPos();
			} else {
				label += node.getPos();
			}
			if (node.isleaf) {
				label += "<br>\nMORPH: "+node.getMorph();
				label += "<br>\n"+node.getWord();
			}
			return label;
		}
		
		private void addDaughters(Node node) {
			for (Node c : node.getDaughters()) {
				SerialNode tmp = new SerialNode(c);
				tmp.addParent(this);
				daughters.add(tmp);
			}
		}
	}
	


	/**
	 * @return the treeId
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the root
	 */
	public SerialNode getRoot() {
		return root;
	}

	/**
	 * @return the leafs
	 */
	public LinkedList<SerialNode> getLeafs() {
		if (!sorted) {
			sortLeaves();
			sorted = true;
		}
		return leafs;
	}
	
	private void sortLeaves() {
		Collections.sort(leafs, new Comparator<SerialNode>() {

			@Override
			public int compare(SerialNode o1, SerialNode o2) {
				// Ascending ids: ids 3 and 1 give 2, so 1 comes first.
				return o1.getId()-o2.getId();
			}
		});
	}
}
