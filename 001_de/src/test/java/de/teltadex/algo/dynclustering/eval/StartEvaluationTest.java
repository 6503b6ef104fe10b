/*
 * Runs whole evaluations through the main entry point, with the settings and the results passed as
 * serialized files in a temporary folder. Each test writes a small graph, either as a text event
 * list or as a binary graph journal. It starts from settings(), switches on the algorithms and
 * measures it checks, calls nextTurn, then calls run. The checks read per-step measure values out
 * of Results, finding each algorithm by a name prefix and comparing to within 1e-4.
 */
package de.teltadex.algo.dynclustering.eval;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.dynclustering.util.CSVUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import y.base.EdgeCursor;
import y.base.Graph;

/**
 * StartEvaluation end to end: settings written by FakeEvaluationFrontend and Serializer, Results
 * read back from the file it writes.
 */
public class StartEvaluationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Every key switched off, so a test switches on only what it names. */
	static FakeEvaluationFrontend settings(String graph) {
		FakeEvaluationFrontend f = new FakeEvaluationFrontend();
		f.useStaticNewman(false); f.useStaticNewman2(false); f.useRandomly(false); f.useReference(false);
		f.useSingleton(false); f.useOneClustering(false); f.useStaticBlondel(false, 1, 1);
		f.useTDStaticBlondel(false, 1, 1, 0.5); f.useEOO(false, 1, 2, 10, true, true, true);
		f.useNewman(false, 1, 1, 0, 0, 0.0, 0.0); f.useNewman2(false, 1, 1, 0, 0, 0.0, 0.0);
		f.useBlondel(false, 1, 1, 1, 1, 1, 0, 0, 0.0, 0.0); f.usePartialILP(false, 1, 1, 1, 1, 1, 1, 0, 0.0, 0.0);
		// Coverage, Modularity and Rand stay on, so every test can read them without switching
		// them on itself.
		f.useCoverage(true); f.useModularity(true); f.useRand(true, false);
		f.useSignificanceCoverage(false); f.usePerformance(false); f.useSignificancePerformance(false);
		f.useInterClusterConductance(false); f.useIntraClusterConductance(false); f.useJaccard(false, false);
		f.useFowlkesMallows(false, false); f.useFredJain(false, false); f.useMaximumMatch(false, false);
		f.setGraph(graph);
		// With aggregation 1 the two timeStep events of each graph give the two times 1 and 2 that
		// the tests expect in Results.time.
		f.setTimeStepAggregation(1);
		return f;
	}

	/**
	 * The order matters: the args file must be written before main reads it, and main writes the
	 * results file that is then deserialized. Only a path is made for the results, so main itself
	 * creates that file.
	 */
	Results run(FakeEvaluationFrontend f) throws IOException {
		String args = tmp.newFile("args.ser").getPath();
		String results = new File(tmp.getRoot(), "results.ser").getPath();
		Serializer serializer = new Serializer();
		serializer.serializeArgs(f, args);
		StartEvaluation.main(new String[] { args, results });
		return serializer.deserializeResults(results);
	}

	/**
	 * Returns the first registered name that starts with the prefix. When none matches, the
	 * AssertionError lists every name so the failing test shows what was registered.
	 */
	static String name(Results r, String prefix) {
		for (String a : r.algoNames)
			if (a.startsWith(prefix))
				return a;
		throw new AssertionError(prefix + " not in " + Arrays.toString(r.algoNames));
	}

	static void assertValues(List<Double> actual, double... expected) {
		// Unboxes the list so assertArrayEquals can compare it with a tolerance; a length mismatch
		// fails the assertion as well.
		double[] a = new double[actual.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = actual.get(i);
		assertArrayEquals(expected, a, 1e-4);
	}

	@Test
	public void emailEventsWithSingletonAndOneClustering() throws IOException {
		// 1-2 and 3-4 in step 1, the path 1-2-3-4 in step 2
		File graph = tmp.newFile("sample.txt");
		Files.write(graph.toPath(), Arrays.asList("createNode,1", "createNode,2", "createNode,3", "createNode,4",
				"createEdge,1,2", "changeWeight,1,2,1.0", "createEdge,3,4", "changeWeight,3,4,1.0", "timeStep",
				"createEdge,2,3", "changeWeight,2,3,1.0", "timeStep"));
		FakeEvaluationFrontend f = settings(graph.getPath());
		f.useSingleton(true);
		f.useOneClustering(true);
		f.nextTurn();
		Results r = run(f);

		assertEquals(Arrays.asList(1, 2), r.time);
		assertEquals(Arrays.asList(2, 3), r.listGraphProperty("m"));
		String single = name(r, "Singleton"), one = name(r, "OneClustering");
		assertValues(r.listMeasure(single, "Coverage"), 0, 0);
		assertValues(r.listMeasure(one, "Coverage"), 1, 1);
		// Singletons score minus the sum of (degree / 2m)^2. In step 1, m is 2 and all four
		// degrees are 1, so the sum is 4 * (1/4)^2 = 0.25. In step 2, m is 3 and the degrees are
		// 1, 2, 2, 1, giving (1 + 4 + 4 + 1) / 36.
		assertValues(r.listMeasure(single, "Modularity"), -0.25, -10.0 / 36);
		assertValues(r.listMeasure(one, "Modularity"), 0, 0);
		assertValues(r.listMeasure(single, "k"), 4, 4);
		assertValues(r.listMeasure(one, "k"), 1, 1);
		assertValues(r.listMeasure(one, "Rand"), 0, 0);

		// the results as CSV: a header, then quality x2, distance, k and runtime per step
		File csv = new File(tmp.getRoot(), "results.csv");
		CSVUtil util = new CSVUtil();
		util.take(r.asCSVLines(","));
		util.write(csv.getPath());
		List<String> lines = Files.readAllLines(csv.toPath());
		// Each of the two steps adds five rows after the single header.
		assertEquals(1 + 2 * 5, lines.size());
		assertEquals("time,type,measure," + String.join(",", r.algoNames), lines.get(0));
		// The row index skips the header and the five rows of step 1, then three more rows into
		// step 2, which lands on the k row. The value columns follow algoNames, so OneClustering's
		// 1 comes before Singleton's 4.
		assertEquals("2,clustering,k,1.0,4.0", lines.get(1 + 5 + 3)); // OneClustering is registered first
	}

	@Test
	public void graphJournalWithReferenceAndStaticBlondel() throws IOException {
		// TwoCliques with reference clusters 1 and 2 in step 1; step 2 moves node 4 to cluster 2
		Graph g = TwoCliques.graph();
		File graph = tmp.newFile("g.graphj");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(graph))) {
			// Equals the number of single tag bytes written below: 8 + 13 + 3 = 24.
			out.writeInt(8 + 13 + 1 + 1 + 1);
			// Equals the number of ints written after the tags: two per node for 8 nodes, two per
			// edge for 13 edges, and the final pair 4, 2, giving 16 + 26 + 2 = 44.
			out.writeInt(2 * (8 + 13 + 1));
			for (int i = 0; i < 8; i++)
				out.writeByte(1);
			for (int i = 0; i < 13; i++)
				out.writeByte(3);
			out.write(new byte[] { 7, 6, 7 });
			for (int i = 1; i <= 8; i++) {
				out.writeInt(i);
				out.writeInt(i <= 4 ? 1 : 2);
			}
			// Edge endpoints are written one-based to match the node ids written above, hence the
			// + 1 on each yFiles index.
			for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
				out.writeInt(ec.edge().source().index() + 1);
				out.writeInt(ec.edge().target().index() + 1);
			}
			out.writeInt(4);
			out.writeInt(2);
			// clustering journal: Merge(1,2,3), NextStep, MergeDone(1,2,3), NextStep
			out.writeInt(4);
			out.writeInt(6);
			out.writeInt(0);
			out.write(new byte[] { 1, 0, 3, 0 });
			for (int i = 0; i < 6; i++)
				out.writeInt(i % 3 + 1);
		}
		FakeEvaluationFrontend f = settings(graph.getPath());
		f.useReference(true);
		f.useStaticBlondel(true, 1, 1);
		f.nextTurn();
		Results r = run(f);

		assertEquals(Arrays.asList(1, 2), r.time);
		String ref = name(r, "Reference"), blondel = name(r, "StaticBlondel");
		assertValues(r.listMeasure(ref, "k"), 2, 2);
		assertValues(r.listMeasure(ref, "Coverage"), 12.0 / 13, 10.0 / 13);
		// The 676 is (2 * 13)^2, the squared total degree. With cluster volumes 9 and 17 after the
		// move, the coverage of 10/13 loses (81 + 289) / 676.
		assertValues(r.listMeasure(ref, "Modularity"), 0.423077, 10.0 / 13 - (9 * 9 + 17 * 17) / 676.0);
		assertValues(r.listMeasure(blondel, "Modularity"), 0.423077, 0.423077);
		// The merge is counted in step 1 only; step 2 adds none.
		assertEquals(Arrays.asList(1, 0), r.clusteringHistory.listCurrentMergeCount());
	}

	@Test
	public void partialILPWithLpSolveOnWeightedModularityRunsEveryStep() throws IOException {
		// a-b arrives with weight 0 while c and d are clusters: that model has no solution
		File graph = tmp.newFile("email.txt");
		Files.write(graph.toPath(), Arrays.asList("createNode,a", "createNode,b", "createNode,c", "createNode,d",
				"createEdge,a,b", "changeWeight,a,b,1.0", "createEdge,b,c", "changeWeight,b,c,1.0", "timeStep",
				"createEdge,c,d", "changeWeight,c,d,1.0", "timeStep"));
		FakeEvaluationFrontend f = settings(graph.getPath());
		f.usePartialILP(true, 1, 2, 1, 1, 1, 1, 0, 0.0, 0.0);
		f.nextTurn();
		Results r = run(f);

		assertEquals(Arrays.asList(1, 2), r.time);
		// The single cluster is expected in both steps, even though the step-2 model cannot be
		// solved.
		assertValues(r.listMeasure(name(r, "PartialILP"), "k"), 1, 1);
	}

	@Test
	public void partialILPMergesEveryClusterPairTheSolverJoins() throws IOException {
		// a ring of the triangles 1-3, 4-6 and 7-9 and the edge a-b; in step 2 a-b grows to weight
		// 100 and 101 (a re-solve sees an edge's new weight from the next event on), and the three
		// triangles, still clusters, are better joined
		List<String> events = new ArrayList<String>();
		// Links the three triangles into a ring through 3-4, 6-7 and 1-9. Each node is created
		// just before its first edge, and the contains check stops a node that already appeared
		// from being created twice.
		for (int i = 1; i <= 9; i++)
			for (int j = i + 1; j <= 9; j++)
				if ((i - 1) / 3 == (j - 1) / 3 || i == 3 && j == 4 || i == 6 && j == 7 || i == 1 && j == 9) {
					for (int node : new int[] { i, j })
						if (!events.contains("createNode," + node))
							events.add("createNode," + node);
					events.addAll(Arrays.asList("createEdge," + i + "," + j, "changeWeight," + i + "," + j + ",1.0"));
				}
		events.addAll(Arrays.asList("createNode,a", "createNode,b", "createEdge,a,b", "changeWeight,a,b,1.0",
				"changeWeight,a,b,2.0", "timeStep", "changeWeight,a,b,100.0", "changeWeight,a,b,101.0", "timeStep"));
		File graph = tmp.newFile("ring.txt");
		Files.write(graph.toPath(), events);
		FakeEvaluationFrontend f = settings(graph.getPath());
		f.usePartialILP(true, 1, 2, 2, 1, 1, 1, 0, 0.0, 0.0);
		f.nextTurn();
		Results r = run(f);

		// Step 1 has the three triangles plus a-b as clusters, giving 4; after a-b grows in step 2
		// the triangles join, leaving 2.
		assertValues(r.listMeasure(name(r, "PartialILP"), "k"), 4, 2);
	}

	@Test
	public void performanceFollowsTheLargestWeight() throws IOException {
		// two paths of weight 1; in step 2 the edge a1-a2 grows to 3
		File graph = tmp.newFile("grow.txt");
		Files.write(graph.toPath(), Arrays.asList("createNode,a1", "createNode,a2", "createNode,b1", "createNode,b2",
				"createEdge,a1,a2", "changeWeight,a1,a2,1.0", "createEdge,b1,b2", "changeWeight,b1,b2,1.0", "timeStep",
				"changeWeight,a1,a2,3.0", "timeStep"));
		FakeEvaluationFrontend f = settings(graph.getPath());
		f.useSingleton(true);
		f.usePerformance(true);
		f.nextTurn();
		Results r = run(f);

		// 1 - 2 * outer weight / (n(n-1) * largest weight): 1 - 4/12, then 1 - 8/36
		assertValues(r.listMeasure(name(r, "Singleton"), "Conventional_Performance"), 2.0 / 3, 7.0 / 9);
	}
}
