package de.renbetor.sfb.lichtenstein.treebanks;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the nodes of one sentence and assembles them into a tree.
 */
class NodeSet
// ----------------------------------------------------------------------------
{
	private String sentence;

	public String getSentence()
	// ------------------------------------------------------------------------
	{
		return sentence;
	}

	public void setSentence(String sentence)
	// ------------------------------------------------------------------------
	{
		this.sentence = sentence;
	}

	/**
	 * Keyed by node id; insertion order is kept, so toTree visits nodes in the order they were
	 * added. Leaf and inner ids share this map and must not collide.
	 */
	private final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();

	/**
	 * This initalizes an empty Node Skeleton.
	 */
	public NodeSet()
	// ------------------------------------------------------------------------
	{
	}

	/**
	 * This adds a Node to the Nodeskeleton.
	 * All node-ids have to be added accending.
	 */
	public void addNode(Node node)
	// ------------------------------------------------------------------------
	{
		// The ascending-id check runs only with assertions enabled. Otherwise nodes are accepted
		// in any order, and a repeated id replaces the earlier node.
		assert biggestId(node.getId());
		nodes.put(node.getId(), node);
	}


	/**
	 * This tests if the node-id added is the biggest yet known.
	 * @param newId the newly added nodes id
	 * @return <code>true</code> if the newly added nodes id is the greatest, <code>false</code> otherwise.
	 */
	private boolean biggestId(int newId)
	// ------------------------------------------------------------------------
	{
		for (Integer already : nodes.keySet()) {
			if (already > newId)
				return false;
		}
		return true;
	}

	/**
	 * This finds the node with the given id.
	 * @param id the id of the requested node
	 * @return the requested node or <code>null</code> if no sutchs node exists
	 */
	public Node findNode(int id)
	// ------------------------------------------------------------------------
	{
		return nodes.get(id);
	}

	public Node toTree()
	// ------------------------------------------------------------------------
	{
		// Parent id 0 attaches a node to this synthetic root, which is not stored in the map.
		Node root = new Node(0, -1, "SROOT", "","");
		// Node does not override equals, so this counts distinct objects.
		assert nodes.size() == new HashSet<Node>(nodes.values()).size() :
			"Nodes can have only one id.";
		for (Node node : nodes.values()) {
			int parId = node.getParentId();
			Node par;
			if (parId == 0) {
				par = root;
			} else {
				// Every non-zero parent id must name a node in this set; otherwise par is null and
				// insertDaughter throws.
				par = findNode(parId);
			}
			par.insertDaughter(node);
		}
		return root;
	}
}
