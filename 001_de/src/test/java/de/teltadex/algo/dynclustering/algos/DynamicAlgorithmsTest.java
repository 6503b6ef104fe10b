package de.teltadex.algo.dynclustering.algos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.eval.EvaluationFrontend2;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.input.EmailFileImporter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;

/**
 * Each algorithm the evaluation front end offers, configured by it, over three steps of a changing
 * graph: after every step each node of the graph is in a cluster, and the optimizing ones find the
 * two cliques.
 */
public class DynamicAlgorithmsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void everyAlgorithmKeepsAFullClusteringEachStep() throws Exception {
		// step 1: TwoCliques with weights 1; step 2: node 9 joins 8, the bridge 4-5 gets weight 2;
		// step 3: the bridge and node 9 are removed
		List<String> events = new ArrayList<String>();
		for (int k = 1; k <= 8; k++)
			events.add("createNode," + k);
		addTwoCliquesEdges(events);
		events.addAll(Arrays.asList("timeStep", "createNode,9", "createEdge,8,9", "changeWeight,8,9,1.0",
				"changeWeight,4,5,2.0", "timeStep", "deleteEdge,4,5", "deleteNode,9", "timeStep"));

		EvaluationFrontend2 frontend = new EvaluationFrontend2();
		frontend.useNewman(true, 4, 2, 3, 3, 1.0, 1.0); // bounded distance-degree priority search
		frontend.useNewman2(true, 1, 0, 0, 0, 0.0, 0.0); // backtrack
		frontend.useBlondel(true, 1, 1, 1, 2, 2, 3, 5, 0.0, 0.0); // bounded stack-priority search
		frontend.useEOO(true, 1, 2, 10, true, true, true);
		frontend.usePartialILP(true, 1, 2, 2, 3, 1, 1, 1, 0.0, 0.0); // weighted modularity, BFS neighbourhood
		frontend.useStaticNewman(true);
		frontend.useStaticNewman2(true);
		frontend.useTDStaticBlondel(true, 2, 1, 0.5);
		frontend.useRandomly(true);

		DynamicGraph graph = importEvents(events);
		List<DynamicClusteringAlgorithm> algos = new ArrayList<DynamicClusteringAlgorithm>();
		for (AlgorithmFactory factory : frontend.selectedAlgos)
			algos.add(factory.getAlgorithm(graph));
		Modularity.Factory modularity = new Modularity.Factory();
		int steps = 0;
		while (graph.hasNextChange()) {
			if (!graph.nextChange())
				continue;
			steps++;
			for (DynamicClusteringAlgorithm algo : algos) {
				Clustering zeta = algo.getClustering();
				for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
					assertNotNull(algo + " at step " + steps, zeta.getCluster(nc.node()));
				// the two cliques, joined in step 1 and apart in step 3, are the best clustering
				if (steps != 2 && !(algo instanceof Randomly))
					assertEquals(algo + " at step " + steps, steps == 1 ? 0.423077 : 0.5, algo.getQuality(modularity), 1e-6);
			}
		}
		assertEquals(3, steps);
	}

	@Test
	public void tdStaticBlondelClustersWhenEveryEdgeIsNew() throws Exception {
		// step 1: node 1 alone; step 2: the other nodes and all TwoCliques edges arrive
		List<String> events = new ArrayList<String>(Arrays.asList("createNode,1", "timeStep"));
		for (int k = 2; k <= 8; k++)
			events.add("createNode," + k);
		addTwoCliquesEdges(events);
		events.add("timeStep");

		EvaluationFrontend2 frontend = new EvaluationFrontend2();
		frontend.useTDStaticBlondel(true, 1, 1, 0.5);
		DynamicGraph graph = importEvents(events);
		DynamicClusteringAlgorithm algo = frontend.selectedAlgos.get(0).getAlgorithm(graph);
		while (graph.hasNextChange())
			graph.nextChange();
		assertEquals(0.423077, algo.getQuality(new Modularity.Factory()), 1e-6);
	}

	@Test
	public void eooTakesOnlyTheOperationsItIsAllowed() throws Exception {
		// TwoCliques in one step; with merge and shift off, no node leaves its singleton
		List<String> events = new ArrayList<String>();
		for (int k = 1; k <= 8; k++)
			events.add("createNode," + k);
		addTwoCliquesEdges(events);
		events.add("timeStep");

		EvaluationFrontend2 frontend = new EvaluationFrontend2();
		frontend.useEOO(true, 1, 2, 10, false, false, true);
		DynamicGraph graph = importEvents(events);
		DynamicClusteringAlgorithm algo = frontend.selectedAlgos.get(0).getAlgorithm(graph);
		while (graph.hasNextChange())
			graph.nextChange();
		assertEquals(8, algo.getClustering().clusterCount());
	}

	@Test
	public void partialILPOptimizesPerformance() throws Exception {
		// the triangles a-b-c and d-e-f, then c-d, which grows to weight 5 and 6 (a re-solve sees an
		// edge's new weight from the next event on): Performance keeps the triangles, weighted
		// Performance puts only c and d together
		List<String> events = new ArrayList<String>();
		for (String node : "abcdef".split(""))
			events.add("createNode," + node);
		for (String e : new String[] { "a,b", "a,c", "b,c", "d,e", "d,f", "e,f", "c,d" })
			events.addAll(Arrays.asList("createEdge," + e, "changeWeight," + e + ",1.0"));
		events.addAll(Arrays.asList("changeWeight,c,d,5.0", "changeWeight,c,d,6.0", "timeStep"));

		EvaluationFrontend2 frontend = new EvaluationFrontend2();
		frontend.usePartialILP(true, 1, 3, 1, 1, 1, 1, 0, 0.0, 0.0);
		frontend.usePartialILP(true, 1, 4, 1, 1, 1, 1, 0, 0.0, 0.0);
		DynamicGraph graph = importEvents(events);
		Clustering performance = frontend.selectedAlgos.get(0).getAlgorithm(graph).getClustering();
		Clustering weighted = frontend.selectedAlgos.get(1).getAlgorithm(graph).getClustering();
		while (graph.hasNextChange())
			graph.nextChange();
		Node[] v = graph.getNodeArray();
		for (int i = 0; i < 6; i++)
			for (int j = i + 1; j < 6; j++) {
				assertEquals(i / 3 == j / 3, performance.belongToSameCluster(v[i], v[j]));
				assertEquals(i == 2 && j == 3, weighted.belongToSameCluster(v[i], v[j]));
			}
	}

	/** Writes the events to a file and imports them as a dynamic graph. */
	private DynamicGraph importEvents(List<String> events) throws Exception {
		File file = tmp.newFile("events.txt");
		Files.write(file.toPath(), events);
		return new EmailFileImporter(1).importFile(file.getPath());
	}

	/** Adds the events that create the TwoCliques edges with weight 1 between nodes 1 to 8. */
	private static void addTwoCliquesEdges(List<String> events) {
		for (EdgeCursor ec = TwoCliques.graph().edges(); ec.ok(); ec.next()) {
			String e = (ec.edge().source().index() + 1) + "," + (ec.edge().target().index() + 1);
			events.add("createEdge," + e);
			events.add("changeWeight," + e + ",1.0");
		}
	}
}
