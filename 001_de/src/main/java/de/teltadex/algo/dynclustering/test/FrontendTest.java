/*
 * Runs one evaluation end to end. Of the algorithm selectors called here, only static Blondel is
 * set to true, and modularity, coverage and FredJain are among the measures switched on. The
 * frontend is then pointed at a graph journal file and run. Afterwards the program prints the
 * merge and split counts from the evaluation's clustering history. For each algorithm name it
 * prints the summed runtime and the modularity and coverage lists. Every selector and setGraph
 * call comes before run, and the results are read only after run returns.
 */
package de.teltadex.algo.dynclustering.test;

import de.teltadex.algo.dynclustering.eval.ClusteringHistory;
import de.teltadex.algo.dynclustering.eval.Evaluation;
import de.teltadex.algo.dynclustering.eval.EvaluationFrontend;
import de.teltadex.algo.dynclustering.eval.Results;
import de.teltadex.algo.dynclustering.util.Round;

import java.util.ArrayList;

public class FrontendTest {
	
	public static void main(String[] args) {
		EvaluationFrontend evalFrontend = new EvaluationFrontend();
		/*
		 * select algorithms
		 */
		evalFrontend.useStaticNewman(false);
		evalFrontend.useRandomly(false);
		evalFrontend.useReference(false);
		evalFrontend.useSingleton(false);
		evalFrontend.useOneClustering(false);
		evalFrontend.usePartialILP(false,	// don't use
				2,
				1,
				1,
				1,
				0,
				5,
				0,
				0.0,
				0.0);
		evalFrontend.useStaticBlondel(true, 1, 1);
		evalFrontend.useNewman(false,
				4,
				1,
				0,
				10,
				1.0,
				1.0);
		evalFrontend.useNewman2(false,
				4,
				1,
				0,
				10,
				1.0,
				1.0);
		evalFrontend.useBlondel(false, 1, 1, 1, 3, 1, 10, 0, 0.0, 0.0);
		evalFrontend.useEOO(false, 1, 1, 10, true, true, true);
		evalFrontend.useModularity(true);
		evalFrontend.useCoverage(true);
		evalFrontend.useMaximumMatch(false, false);
		evalFrontend.useFredJain(true, true);
		/*
		 * set graph journal
		 */
		evalFrontend.setGraph("input/conservative/G_t1000_n100_k10.graphj");
		/*
		 * run evaluation
		 */
		Results results = evalFrontend.run();
		Evaluation eval = evalFrontend.getEvaluation();
		ClusteringHistory cHistory = eval.getClusteringHistory();
		System.out.println("merge count: " + cHistory.listCurrentMergeCount());
		System.out.println("split count: " + cHistory.listCurrentSplitCount());
		for (String name : eval.getAlgoNames()) {
			// The runtime list is summed to get a total. For example, entries 1.5, 2.25 and 0.5
			// give 4.25, which is passed to Round.round with 2 before printing.
			ArrayList<Double> runtimes = results.listMeasure(name, "Runtime");
			double sum = 0.0;
			for (double r : runtimes) {
				sum += r;
			}
			System.out.println("Runtime for " + name + ": " + Round.round(sum, 2) + " ms");
			System.out.println(results.listMeasure(name, "Modularity"));
			System.out.println(results.listMeasure(name, "Coverage"));
		}
	}
	
}
