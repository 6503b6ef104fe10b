/*
 * Runs each modularity-driven algorithm on the singleton clustering of a fresh two-cliques graph
 * and expects the two cliques as the result. That result is checked by a Rand value of 0 against A
 * and by the modularity of A. Genetic is the exception: it only has to end no lower than its
 * starting modularity.
 */
package de.teltadex.algo.clustering.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.clustering.algorithms.blondel.Blondel;
import de.teltadex.algo.clustering.algorithms.greedy.EmulationPredictor;
import de.teltadex.algo.clustering.algorithms.greedy.Greedy;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.index.Coverage;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.clustering.index.OperationIndex;
import de.teltadex.algo.clustering.index.exspectation.ECoverage;

/** Modularity-driven algorithms on the two-cliques graph, starting from singletons. */
public class ModularityAlgorithmsTest {

	private static final IndexFactory MODULARITY = new Modularity.Factory();

	/** Runs the algorithm on S and returns the result. */
	private static Clustering runOnSingletons(Algorithm algorithm) {
		// A new graph per call keeps the runs independent of one another.
		Clustering c = TwoCliques.S(TwoCliques.graph());
		algorithm.run(c);
		return c;
	}

	private static void assertFindsTheCliques(Algorithm algorithm, String name) {
		Clustering c = runOnSingletons(algorithm);
		// A Rand value of 0 against A is taken as the same clustering as A.
		assertEquals(name, 0, new Rand(c, TwoCliques.A(c.getGraph())).getValue(), 0);
		// With m = 13, each clique has 6 inner edges and degree sum 13, so the modularity is 2 *
		// (6/13 - (13/26)^2) = 12/13 - 1/2, about 0.423077.
		assertEquals(name, 0.423077, MODULARITY.getIndex(c).getValue(), 1e-6);
	}

	@Test
	public void blondelFindsTheCliquesInEachNodeOrder() {
		// Every node order strategy is tried with the affected update policy; the neighbors policy
		// then runs once with the array order.
		for (Blondel.NodeOrderStrategies order : Blondel.NodeOrderStrategies.values()) {
			assertFindsTheCliques(new Blondel(order, Blondel.StoppingCriteria.firstPeak, Blondel.UpdatePolicy.affected),
					order.toString());
		}
		assertFindsTheCliques(new Blondel(Blondel.NodeOrderStrategies.array, Blondel.StoppingCriteria.firstPeak,
				Blondel.UpdatePolicy.neighbors), "neighbors");
	}

	@Test
	public void mergingAlgorithmsFindTheCliques() {
		assertFindsTheCliques(new EdgeHeapModularity(), "edge heap");
		EdgeHeapModularity lateRefresh = new EdgeHeapModularity();
		lateRefresh.setRefreshCount(10); // the module's default: queued pairs may meet in one cluster
		assertFindsTheCliques(lateRefresh, "edge heap, refresh 10");
		// Greedy runs once with its flag off and once with it on; the names call these slow and
		// fast.
		assertFindsTheCliques(new Greedy(new EmulationPredictor.Factory(MODULARITY), false), "greedy slow");
		assertFindsTheCliques(new Greedy(new EmulationPredictor.Factory(MODULARITY), true), "greedy fast");
	}

	@Test
	public void elementalOperationsAndGeneticImproveModularity() {
		assertFindsTheCliques(new ElementalOperationOptimizer(MODULARITY), "optimizer");
		assertFindsTheCliques(new ElementalOperationSimulatedAnnealing(MODULARITY), "annealing");
		// the minimizer lowers expected coverage minus coverage, i.e. minus the modularity
		assertFindsTheCliques(new ElementalOperationMinimizer(new OperationIndex.Factory(new ECoverage.Factory(),
				new Coverage.Factory(), OperationIndex.Operations.sub), true, true, true, 100), "minimizer");
		// Genetic draws from unseeded randomness: it must not end below its start
		double start = MODULARITY.getIndex(TwoCliques.S(TwoCliques.graph())).getValue();
		assertTrue(MODULARITY.getIndex(runOnSingletons(new Genetic(MODULARITY))).getValue() >= start);
	}
}
