/*
 * Forwards a dynamic graph's change events to an update strategy and, at each time step, prepares
 * a starting clustering and runs the EdgeHeapModularity instance on it. Node and edge creation,
 * weight changes, and notification-time removals and merges all reach the strategy, each inside
 * timer start/stop calls. Before each run, prepareClustering picks a prep phase from the
 * strategy's concrete type. The constructor configures ehm before calling initialize on the
 * strategy.
 */
package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.algorithms.EdgeHeapModularity;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.algos.newman.DynBacktrackStrategy;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.update.SubsetStrategy;
import de.teltadex.algo.dynclustering.update.UpdateStrategy;
import de.teltadex.algo.dynclustering.util.RunTimer;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.IncompleteArgumentException;

import y.base.Edge;
import y.base.Node;
import y.base.NodeCursor;

/**
 * Implementation of the EdgeHeapModularity algorithm for the dynamic setting
 * w.r.t. a given UpdateStrategy.
 * 
 */
public class Newman2 extends DynamicClusteringAlgorithm {

	/**
	 * Receives the forwarded events; its concrete type also decides whether ehm is backtrackable
	 * and which prep phase prepareClustering runs.
	 */
	protected UpdateStrategy updateStrategy;

	/** current edgeHeapModularity instance --- do local optimization **/
	protected EdgeHeapModularity ehm = new EdgeHeapModularity();

	private static final String NAME = "Newman2";

	public Newman2(DynamicGraph dynGraph, UpdateStrategy updateStrategy) {
	    super(dynGraph);
            // These settings and the backtrackable flag are applied before the strategy's
            // initialize call, so the instance is already configured when the strategy is
            // initialized.
            ehm.setRefreshCount(1);
            ehm.setAllowUpdate(true);
	    // set backtrackability property
	    if (updateStrategy instanceof DynBacktrackStrategy) {
		ehm.setBacktrackable(true);
	    }
	    this.updateStrategy = updateStrategy;
	    // Comes after the field assignment because it is called through the field, and it hands
	    // over this fully constructed algorithm.
	    this.updateStrategy.initialize(this);
	}

	@Override
	public String toString() {
	    return id();
	}

	protected void addEvent(boolean notificationTime, Cluster to, NodeCursor nc) {
	    // nothing
	}

	protected void deleteEvent(boolean notificationTime, Cluster deletedCluster) {
	    // nothing
	}

	/**
	 * Forwarded unconditionally, unlike removals and merges, which check notificationTime.
	 */
	protected void edgeCreationEvent(Edge newEdge) {
	    timer.start();
	    updateStrategy.onEdgeCreation(newEdge);
	    timer.stop();
	}

	protected void edgeRemovalEvent(boolean notificationTime, Edge edgeToRemove) {
	    // A call with notificationTime false does nothing, so only the notification-time call
	    // reaches the strategy.
	    if (notificationTime) {
		timer.start();
		updateStrategy.onEdgeRemoval(edgeToRemove);
		timer.stop();
	    }
	}

	protected void extractEvent(boolean notificationTime, Cluster from, NodeCursor nc) {
	}

	protected void mergeEvent(boolean notificationTime, Cluster a, Cluster b) {
	    if (notificationTime) {
		timer.start();
		updateStrategy.onMerge(a, b);
		timer.stop();
	    }
	}

	protected void moveEvent(boolean notificationTime, Cluster from, Cluster to, NodeCursor nc) {
	    // nothing
	}

	protected void newClusterEvent(boolean notificationTime, Cluster newCluster) {
	    // nothing
	}

	protected void newWeightsEvent() {
	    // nothing
	}

	protected void nodeCreationEvent(Node newNode) {
	    timer.start();
	    // The node gets its own cluster before the strategy is told, so it is already clustered
	    // when onNodeCreation runs.
	    clustering.newCluster(newNode);
	    updateStrategy.onNodeCreation(newNode);
	    timer.stop();
	}

	protected void nodeRemovalEvent(boolean notificationTime, Node nodeToRemove) {
	    if (notificationTime) {
		timer.start();
		updateStrategy.onNodeRemoval(nodeToRemove);
		timer.stop();
	    }
	}

	protected void policyChanged(boolean policy) {
	    // nothing
	}

	protected void resetEvent(boolean notificationTime) {
	    // nothing
	}

	protected void resetLargeClusterEvent(boolean notificationTime, Cluster c) {
	    // nothing
	}

	protected void resetSingletonsEvent(boolean notificationTime) {
	    // nothing
	}

	protected void splitEvent(boolean notificationTime, Cluster a, Cluster b) {
	    // nothing
	}

	protected void weightChangedEvent(Edge e, double oldWeight, double newWeight) {
	    timer.start();
	    updateStrategy.onWeightChange(e, oldWeight, newWeight);
	    timer.stop();
	}

	public void onTimeStepEvent() {

	    timer.start();
	    // Preparation runs even on an empty graph; only the ehm.run call is skipped there, and
	    // both steps fall inside the timed span.
	    prepareClustering();
	    if (!dynGraph.isEmpty()) {
		ehm.run(clustering);
	    } else {
		System.out.println("WARNING: Graph is empty");
	    }
	    timer.stop();
	    System.out.println(">> " + id() + " done after "
		    + timer.read(RunTimer.TimeUnit.MilliSeconds) + " [ms]");
	}

	@Override
	public String id() {
	    // Combines the strategy's string form with uniqueID; toString delegates here.
	    return "Newman2(" + updateStrategy + "):" + uniqueID;
	}

	/**
	 * Prep phase for SubsetStrategies
	 * 
	 */
	protected void extractNodes() {
	    // The cast relies on prepareClustering calling this only for a SubsetStrategy. Marked
	    // nodes no longer in the graph, or without a cluster, are skipped.
	    for (Node u : ((SubsetStrategy) updateStrategy).getMarkedNodes()) {
		if (dynGraph.contains(u)) {
		    Cluster C = clustering.getCluster(u);
		    if (C != null) {
			clustering.extract(C, u);
		    }
		}
	    }
	    ((SubsetStrategy) updateStrategy).resetNodes();
	}

	/**
	 * Prep phase for backtrack-strats
	 * 
	 */
	protected void backtrack2clustering() {
	    // set listening off since we don't need the details cluster enactment
	    // observed below
	    ((DynBacktrackStrategy) updateStrategy).listening = false;
	    // first reset clustering to be ready
	    clustering.resetSingletons();
	    Map<Node, Node> partitionMap = ((DynBacktrackStrategy) updateStrategy)
		    .getPartitionMap();
	    // After resetSingletons, each node sits alone, so merging every node with its
	    // representative rebuilds the stored partition. For example, the map {a→a, b→a, c→c}
	    // yields clusters {a,b} and {c}.
	    NodeCursor nc = clustering.getGraph().nodes();
	    while (nc.ok()) {
		Node representative = partitionMap.get(nc.node());
		clustering.merge(nc.node(), representative);
		nc.next();
	    }
	    ((DynBacktrackStrategy) updateStrategy).listening = true;
	}

	/**
	 * The backtrack check comes first, so a strategy of both types gets only the backtrack phase.
	 * For any other strategy, the clustering is left as it is.
	 */
	protected void prepareClustering() {
	    if (updateStrategy instanceof DynBacktrackStrategy) {
		backtrack2clustering();
	    } else if (updateStrategy instanceof SubsetStrategy) {
		extractNodes();
		// Runs only after every marked node has been extracted.
		clustering.pool2Singletons();
	    }
	}

	/**
	 * The strategy field must be set before getAlgorithm, since the constructor calls initialize
	 * on it. Every algorithm built here shares that one strategy object, and setParams ignores its
	 * parameters.
	 */
	public static class Factory implements AlgorithmFactory {
            public UpdateStrategy strategy;

            public DynamicClusteringAlgorithm getAlgorithm(DynamicGraph dynGraph) {
                return new Newman2(dynGraph, strategy);
            }

            public void setParams(List<Object> params) throws IncompleteArgumentException {
            }
        }
}
