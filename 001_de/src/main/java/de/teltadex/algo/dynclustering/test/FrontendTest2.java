/*
 * Builds an evaluation setup on a FakeEvaluationFrontend, writes it to a file with Serializer, and
 * then starts StartEvaluation on that file instead of running the frontend directly. Two nextTurn
 * calls split the selector calls into three groups. In the first group, useTDStaticBlondel is the
 * only call set to true. In the second, only useStaticBlondel is set to true. The third group sets
 * only the measures. Because of this, the order of the calls decides which group each setting
 * belongs to.
 */
package de.teltadex.algo.dynclustering.test;

import de.teltadex.algo.dynclustering.eval.FakeEvaluationFrontend;
import de.teltadex.algo.dynclustering.eval.Serializer;
import de.teltadex.algo.dynclustering.eval.StartEvaluation;

public class FrontendTest2 {
	
	public static void main(String[] args) {
		FakeEvaluationFrontend fakeFrontend = new FakeEvaluationFrontend();
		/*
		 * select algorithms
		 */
		fakeFrontend.useStaticNewman(false);
		fakeFrontend.useStaticNewman2(false);
		fakeFrontend.useRandomly(false);
		fakeFrontend.useReference(false);
		fakeFrontend.useSingleton(false);
		fakeFrontend.useOneClustering(false);
		fakeFrontend.usePartialILP(false,	// don't use
				2,
				1,
				1,
				1,
				0,
				5,
				0,
				0.0,
				0.0);
		fakeFrontend.useStaticBlondel(false, 1, 1);
		fakeFrontend.useNewman(false,
				4,
				1,
				0,
				10,
				1.0,
				1.0);
		fakeFrontend.useNewman2(false,
				4,
				1,
				0,
				10,
				1.0,
				1.0);
		fakeFrontend.useBlondel(false, 1, 1, 1, 3, 1, 10, 0, 0.0, 0.0);
		fakeFrontend.useEOO(false, 1, 1, 10, true, true, true);
		// This is the only selector set to true in the first group. The second group repeats the
		// same call with false and sets useStaticBlondel to true instead.
		fakeFrontend.useTDStaticBlondel(true, 1, 1, 0.5);
		/* nextTurn */
		fakeFrontend.nextTurn();
		fakeFrontend.useStaticNewman(false);
		fakeFrontend.useStaticNewman2(false);
		fakeFrontend.useRandomly(false);
		fakeFrontend.useReference(false);
		fakeFrontend.useSingleton(false);
		fakeFrontend.useOneClustering(false);
		fakeFrontend.usePartialILP(false,	// don't use
				2,
				1,
				1,
				1,
				0,
				5,
				0,
				0.0,
				0.0);
		fakeFrontend.useStaticBlondel(true, 1, 1);
		fakeFrontend.useNewman(false,
				4,
				1,
				0,
				10,
				1.0,
				1.0);
		fakeFrontend.useNewman2(false,
				4,
				1,
				0,
				10,
				1.0,
				1.0);
		fakeFrontend.useBlondel(false, 1, 1, 1, 3, 1, 10, 0, 0.0, 0.0);
		fakeFrontend.useEOO(false, 1, 1, 10, true, true, true);
		fakeFrontend.useTDStaticBlondel(false, 1, 1, 0.5);
		/* nextTurn */
		fakeFrontend.nextTurn();
		// The third group holds only measure selectors: modularity, coverage, performance and the
		// FredJain pair are on, and the others are off.
		fakeFrontend.useModularity(true);
		fakeFrontend.useCoverage(true);
		fakeFrontend.usePerformance(true);
		fakeFrontend.useSignificanceCoverage(false);
		fakeFrontend.useSignificancePerformance(false);
		fakeFrontend.useInterClusterConductance(false);
		fakeFrontend.useIntraClusterConductance(false);
		fakeFrontend.useRand(false, false);
		fakeFrontend.useJaccard(false, false);
		fakeFrontend.useMaximumMatch(false, false);
		fakeFrontend.useFredJain(true, true);
		fakeFrontend.useFowlkesMallows(false, false);
		/*
		 * set graph journal
		 */
		fakeFrontend.setGraph("/algoDaten/dynClustGraphs/FromRepository/input/mini/G_t100_n10_k2_eta10.graphj");
		// This is set, like the graph path, before serializeArgs runs, so it is already on the
		// frontend when the frontend is written out.
		fakeFrontend.setTimeStepAggregation(100);
		/*
		 * Serialize arguments into file
		 */
		Serializer serializer = new Serializer();
		serializer.serializeArgs(fakeFrontend, "tmp/args.ser");
		/*
		 * Run evaluation with the created arguments
		 */
		String[] startArgs = new String[] {"tmp/args.ser", "tmp/results.ser"};
		// The argument file comes first and the results file path second. serializeArgs runs just
		// before this call so that tmp/args.ser exists when StartEvaluation reads it.
		StartEvaluation.main(startArgs);
	}
	
}
