package de.teltadex.algo.graphs.traverse.bfs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;

/**
 * Breadth first search on a graph, treating edges as undirected. The work is done by the
 * registered {@link BFSModule}s, which are called back during each run.
 */
public class BFS {

	/**
	 * Kind of an examined edge from v to w.
	 */
	public enum EdgeType {
		/** w is discovered for the first time over this edge */
		TreeEdge,
		/** w was discovered before and lies one level below v: a further shortest path edge */
		ForwardEdge,
		/** w lies on the same level as v (also self loops) */
		CrossEdge,
		/** w lies on an earlier level than v */
		BackEdge
	}

	/**
	 * Fixed at construction; modules get this graph in init.
	 */
	private Graph graph;

	private List<BFSModule> modules = new ArrayList<BFSModule>();

	public BFS(Graph g) {
		graph = g;
	}

	/**
	 * Registers a module and initializes it for the graph.
	 */
	public void addModule(BFSModule module) {
		modules.add(module);
		module.init(graph);
	}

	/**
	 * Initializes all modules again.
	 */
	public void initAll() {
		for (BFSModule module : modules) {
			module.init(graph);
		}
	}

	/**
	 * Runs the search from the given node over all nodes reachable from it.
	 */
	public void run(Node source) {
		for (BFSModule module : modules) {
			// Every module sees root before any traverse call of this run.
			module.root(source);
		}
		// BFS number (order of discovery) and level of each discovered node
		Map<Node, Integer> number = new HashMap<Node, Integer>();
		Map<Node, Integer> level = new HashMap<Node, Integer>();
		ArrayDeque<Node> queue = new ArrayDeque<Node>();
		// The source gets number 0 and level 0, so the first discovered neighbour gets number 1.
		number.put(source, 0);
		level.put(source, 0);
		queue.add(source);
		while (!queue.isEmpty()) {
			Node v = queue.poll();
			int vLevel = level.get(v);
			for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
				Edge e = ec.edge();
				// Using opposite makes every edge usable from both ends; a self loop yields v
				// itself and is marked CrossEdge.
				Node w = e.opposite(v);
				EdgeType marking;
				if (!number.containsKey(w)) {
					// number.size() before the put is the count of nodes found so far, so numbers
					// run 0, 1, 2, … in discovery order.
					number.put(w, number.size());
					level.put(w, vLevel + 1);
					queue.add(w);
					marking = EdgeType.TreeEdge;
				} else if (level.get(w) == vLevel + 1) {
					marking = EdgeType.ForwardEdge;
				} else if (level.get(w) == vLevel) {
					marking = EdgeType.CrossEdge;
				} else {
					marking = EdgeType.BackEdge;
				}
				// Both endpoints are polled, so every edge other than a self loop is reported once
				// from each end.
				for (BFSModule module : modules) {
					module.traverse(v, number.get(v), e, marking, w, number.get(w));
				}
			}
		}
		// done comes only after the queue is empty, i.e. all reachable nodes are handled.
		for (BFSModule module : modules) {
			module.done(source);
		}
	}

	/**
	 * Lets all modules free their resources.
	 */
	public void cleanUp() {
		for (BFSModule module : modules) {
			module.cleanUp();
		}
	}
}
