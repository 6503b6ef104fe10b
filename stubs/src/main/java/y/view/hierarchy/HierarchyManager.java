// Stand-in for the yFiles class y.view.hierarchy.HierarchyManager (yFiles cannot be had here); written from the project's calls.
package y.view.hierarchy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.view.Graph2D;

/**
 * Group nodes of a graph: a group node is an ordinary node of the graph marked as group, and other nodes
 * may be assigned to it as children. Removed nodes stop counting. The stand-in has no folder (closed
 * group) nodes.
 */
public class HierarchyManager {
	private final Graph graph;
	private final Set<Node> groups = new HashSet<Node>();
	private final Map<Node, Node> parents = new HashMap<Node, Node>();

	public HierarchyManager(Graph graph) {
		// Unlike yFiles, this does not register the manager with the graph, so getInstance and
		// Graph2D.getHierarchyManager return the graph's own manager, not this one.
		this.graph = graph;
	}

	/** The manager of a Graph2D (never null); null for any other graph. */
	public static HierarchyManager getInstance(Graph graph) {
		if (graph instanceof Graph2D) {
			return ((Graph2D) graph).getHierarchyManager();
		}
		return null;
	}

	/** Creates a new node in the graph and marks it as group node. */
	public Node createGroupNode(Graph graph) {
		Node group = graph.createNode();
		groups.add(group);
		return group;
	}

	/** Makes the listed nodes children of the group node. */
	public void groupSubgraph(NodeList nodes, Node group) {
		for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
			parents.put(nc.node(), group);
		}
	}

	/** The direct children of a group node, in graph order. */
	public NodeCursor getChildren(Node group) {
		NodeList children = new NodeList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (parents.get(nc.node()) == group) {
				children.add(nc.node());
			}
		}
		return children.nodes();
	}

	/** The group node a node belongs to, or null. */
	public Node getParentNode(Node v) {
		Node parent = parents.get(v);
		return (parent != null && isGroupNode(parent)) ? parent : null;
	}

	public boolean isGroupNode(Node v) {
		return v.getGraph() == graph && groups.contains(v);
	}

	/** Always false: the stand-in never closes groups into folders. */
	public boolean isFolderNode(Node v) {
		return false;
	}

	/** True for nodes that are neither group nor folder nodes. */
	public boolean isNormalNode(Node v) {
		return !isGroupNode(v) && !isFolderNode(v);
	}

	/** Whether the graph has at least one group node. */
	public boolean containsGroups() {
		for (Node v : groups) {
			if (v.getGraph() == graph) {
				return true;
			}
		}
		return false;
	}
}
