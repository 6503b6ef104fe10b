/*
 * Reports a failed clustering operation as a runtime exception, carrying the operation name, the
 * error text and the nodes and clusters involved. The package-level constructors take a single
 * node, a single cluster, a cluster cursor or nothing. They wrap each node or cluster, or its
 * absence, into a one- or zero-element cursor, so that toString can walk nodes and clusters the
 * same way each time. The OP_ and ER_ constants supply the operation and error texts.
 */
package de.teltadex.algo.clustering;

import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.GYList;

import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

public class ClusteringOperationException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Operation names shown on the failing operation line of toString.
	 */
	static final String OP_CLUSTER_CREATION = "cluster creation";
	static final String OP_RESET_LARGE_CLUSTER = "reset to large cluster";
	static final String OP_CLUSTER_DELETION = "cluster deletion";
	static final String OP_ADDING_TO_CLUSTER = "adding nodes to cluster";
	static final String OP_MERGE_MANY_CLUSTERS = "merging many clusters";
	static final String OP_MERGE_TWO_CLUSTERS = "merging two clusters";
	static final String OP_MOVE_NODES = "moving nodes to different cluster";
	static final String OP_SPLIT_CLUSTER = "splitting cluster";
	static final String OP_EXTRACT_FROM_CLUSTER = "extracting nodes from cluster";
	static final String OP_RESET_INTEGER_ARRAY = "reset clustering by integer array";
	
	/**
	 * Error texts describing why the operation was refused.
	 */
	static final String ER_NODE_TWICE_IN_LIST = "node appeared twice in node list";
	static final String ER_GRAPH_EMPTY = "graph is empty";
	static final String ER_IDENTICAL_CLUSTERS = "clusters are equal";
	static final String ER_CLUSTER_NOT_PART_OF_CLUSTERING = "cluster does not belong to clustering";
	static final String ER_EMPTY_NODELIST = "node list empty";
	static final String ER_FULL_NODELIST = "node list contains all nodes from cluster";
	static final String ER_NODE_ALREADY_ASSIGNED = "node already assigned to different cluster";
	static final String ER_NODE_ALREADY_IN_CLUSTER = "node already assigned to this cluster";
	static final String ER_NODE_NOT_IN_CLUSTER = "node not assigned to given cluster";	
	static final String ER_NODE_NOT_IN_ANY_CLUSTER = "node not assigned to any cluster";
	static final String ER_ARRAY_SIZE_DOESNT_MATCH_NODECOUNT = "array size doesnt match nodecount";
	
	private String operation;
	private String error;
	/**
	 * Cursors rather than lists; toString rewinds them, so the message can be built more than
	 * once.
	 */
	private NodeCursor involvedNodes;
	private GYCursor<Cluster> involvedClusters;
	
	/**
	 * Stores its arguments as given; a null cursor passed here or through the cursor-taking
	 * constructors is skipped by toString.
	 */
	protected ClusteringOperationException(String operation, String error, NodeCursor involvedNodes, GYCursor<Cluster> involvedClusters) {
		this.operation = operation;
		this.error = error;
		this.involvedNodes = involvedNodes;
		this.involvedClusters = involvedClusters;
	}
	
	/**
	 * No subject at all: both cursors are empty, so toString prints the node and cluster headings
	 * with nothing after them.
	 */
	ClusteringOperationException(String operation, String error) {
		this(operation, error, getNodeCursor(null), getClusterList(null));
	}
	
	ClusteringOperationException(String operation, String error, Node involvedNode, Cluster involvedCluster) {
		this(operation, error, getNodeCursor(involvedNode), getClusterList(involvedCluster));
	}
	
	ClusteringOperationException(String operation, String error, Node involvedNode, GYCursor<Cluster> involvedCluster) {
		this(operation, error, getNodeCursor(involvedNode), involvedCluster);
	}
	
	ClusteringOperationException(String operation, String error, GYCursor<Cluster> involvedClusters) {
		this(operation, error, getNodeCursor(null), involvedClusters);
	}

	ClusteringOperationException(String operation, String error, Cluster involvedCluster) {
		this(operation, error, getNodeCursor(null), getClusterList(involvedCluster));
	}
	
	ClusteringOperationException(String operation, String error, Node involvedNode) {
		this(operation, error, getNodeCursor(involvedNode), getClusterList(null));
	}
	
	/**
	 * Builds a fresh list with zero or one cluster, so a null cluster yields an empty cursor, not
	 * a null one.
	 */
	private static GYCursor<Cluster> getClusterList(Cluster involvedCluster) {
		GYList<Cluster> gl = new GYList<Cluster>();
		if (involvedCluster != null) gl.add(involvedCluster);
		return gl.elements();
	}
	
	/**
	 * Node counterpart of getClusterList: null gives an empty cursor, a node a one-element one.
	 */
	private static NodeCursor getNodeCursor(Node n) {
		NodeList nl = new NodeList();
		if (n != null) nl.add(n);
		return nl.nodes();
	}
	
	/**
	 * Builds a framed multi-line report; each node and cluster is printed by its own toString, so
	 * a labelled cluster shows its label and others show their index and members.
	 */
	public String toString() {
		String errorMsg = "\n  ================================================";
		errorMsg += "\n  Clustering operation failed!";
		errorMsg += "\n    failing operation..: "+operation;
		errorMsg += "\n    error..............: "+error;
		if (involvedNodes != null) {
			// Rewinds first, since an earlier call or the caller may have left the cursor at its
			// end.
			involvedNodes.toFirst();
			errorMsg += "\n    node(s)............: ";
			while (involvedNodes.ok()) {
				errorMsg += involvedNodes.node()+" ";
				involvedNodes.next();
			}
		}
		if (involvedClusters != null) {
			involvedClusters.toFirst();
			errorMsg += "\n    cluster(s).........: ";
			while (involvedClusters.ok()) {
				errorMsg += involvedClusters.active()+" ";
				involvedClusters.next();
			}
		}
		errorMsg += "\n  ------------------------------------------------";
		errorMsg +="\n  please refer to the online-API for more details."
			+ "\n    <http://docs.example/clusteringTools/>";
		errorMsg += "\n  ================================================";
		return errorMsg;
	}
	
	
}
