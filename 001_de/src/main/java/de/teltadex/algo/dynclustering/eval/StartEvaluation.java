/*
 * Runs an evaluation from a settings file and writes the results to a second file. main reads the
 * stored FakeEvaluationFrontend from args[0] and replays each recorded turn of algorithm settings
 * into one EvaluationFrontend2, in list order. It then replays the shared metric and input
 * settings, runs the evaluation and hands its Results to the serializer with args[1]. The two
 * transfer methods read each key by name and each value by position, casting to the matching
 * parameter type, so they depend on the exact layout FakeEvaluationFrontend stores.
 */
package de.teltadex.algo.dynclustering.eval;

import java.util.ArrayList;
import java.util.HashMap;

public class StartEvaluation {

	public static void main(String[] args) {
		// Both arguments are required; with fewer than two, indexing args throws
		// ArrayIndexOutOfBoundsException.
		String argPath = args[0];
		String resultPath = args[1];

		Serializer serializer = new Serializer();
		FakeEvaluationFrontend fakeFrontend = serializer.deserializeArgs(argPath);

		EvaluationFrontend2 evalFrontend = new EvaluationFrontend2();
		
		// All turns go to the same frontend instance, in recorded order, before the evaluation
		// settings and before run.
		for (HashMap<String, ArrayList<Object>> argStore : fakeFrontend.algoStoreList) {
			transferAlgoArgs(argStore, evalFrontend);
		}
		// Applied once after all turns, since the settings object keeps a single evalStore for
		// every turn.
		transferEvalArg(fakeFrontend.evalStore, evalFrontend);
		
		evalFrontend.run();
		Evaluation2 eval = evalFrontend.getEvaluation();
		Results results = eval.getResults();
		
		serializer.serializeResults(results, resultPath);
	}

	/**
	 * Every key read here must be present: a missing key makes get return null, and the following
	 * list.get throws NullPointerException. A cast such as (int) list.get(1) unboxes an Integer,
	 * so a value stored as another boxed type throws ClassCastException.
	 */
	public static void transferAlgoArgs(HashMap<String, ArrayList<Object>> argStore, EvaluationFrontend2 evalFrontend) {
		ArrayList<Object> list = null;
		
		list = argStore.get("Randomly");
		evalFrontend.useRandomly((boolean) list.get(0));
		
		list = argStore.get("OneClustering");
		evalFrontend.useOneClustering((boolean) list.get(0));
		
		list = argStore.get("Singleton");
		evalFrontend.useSingleton((boolean)list.get(0));
		
		list = argStore.get("StaticNewman");
		evalFrontend.useStaticNewman((boolean)list.get(0));
		
		list = argStore.get("StaticNewman2");
		evalFrontend.useStaticNewman2((boolean)list.get(0));
		
		list = argStore.get("StaticBlondel");
		evalFrontend.useStaticBlondel((boolean)list.get(0), (int)list.get(1), (int)list.get(2));
		
		list = argStore.get("TDStaticBlondel");
		evalFrontend.useTDStaticBlondel((boolean)list.get(0), (int)list.get(1), (int)list.get(2), (double)list.get(3));
		
		list = argStore.get("Blondel");
		evalFrontend.useBlondel((boolean)list.get(0), (int)list.get(1), (int)list.get(2), (int)list.get(3), (int)list.get(4), (int)list.get(5), (int)list.get(6), (int)list.get(7), (double)list.get(8), (double)list.get(9));
		
		list = argStore.get("Newman");
		evalFrontend.useNewman((boolean)list.get(0), (int)list.get(1), (int)list.get(2), (int)list.get(3), (int)list.get(4), (double)list.get(5), (double)list.get(6));
		
		list = argStore.get("Newman2");
		evalFrontend.useNewman2((boolean)list.get(0), (int)list.get(1), (int)list.get(2), (int)list.get(3), (int)list.get(4), (double)list.get(5), (double)list.get(6));
		
		list = argStore.get("PartialILP");
		evalFrontend.usePartialILP((boolean)list.get(0), (int)list.get(1), (int)list.get(2), (int)list.get(3), (int)list.get(4), (int)list.get(5), (int)list.get(6), (int)list.get(7), (double)list.get(8), (double)list.get(9));
		
		list = argStore.get("EOO");
		evalFrontend.useEOO((boolean)list.get(0), (int)list.get(1), (int)list.get(2), (int)list.get(3), (boolean)list.get(4), (boolean)list.get(5), (boolean)list.get(6));
		
		list = argStore.get("Reference");
		evalFrontend.useReference((boolean)list.get(0));
	}

	/**
	 * Graph and TimeStepAggregation are required like every other key; setGraph receives the path
	 * exactly as it was stored.
	 */
	public static void transferEvalArg(HashMap<String, ArrayList<Object>> argStore, EvaluationFrontend2 evalFrontend) {
		ArrayList<Object> list = null;
		
		list = argStore.get("Graph");
		evalFrontend.setGraph((String) list.get(0));
		
		list = argStore.get("TimeStepAggregation");
		// The cast requires the stored object to be an Integer, and the result is written straight
		// to the frontend's field.
		evalFrontend.timeStepAggregation = (int) list.get(0);
				
		list = argStore.get("Coverage");
		evalFrontend.useCoverage((boolean) list.get(0));
				
		list = argStore.get("Modularity");
		evalFrontend.useModularity((boolean) list.get(0));
				
		list = argStore.get("SignificanceCoverage");
		evalFrontend.useSignificanceCoverage((boolean) list.get(0));
				
		list = argStore.get("Performance");
		evalFrontend.usePerformance((boolean) list.get(0));
				
		list = argStore.get("SignificancePerformance");
		evalFrontend.useSignificancePerformance((boolean) list.get(0));
				
		list = argStore.get("InterClusterConductance");
		evalFrontend.useInterClusterConductance((boolean) list.get(0));
				
		list = argStore.get("IntraClusterConductance");
		evalFrontend.useIntraClusterConductance((boolean) list.get(0));
				
		list = argStore.get("Rand");
		evalFrontend.useRand((boolean) list.get(0), (boolean) list.get(1));
				
		list = argStore.get("FredJain");
		evalFrontend.useFredJain((boolean) list.get(0), (boolean) list.get(1));
				
		list = argStore.get("Jaccard");
		evalFrontend.useJaccard((boolean) list.get(0), (boolean) list.get(1));
				
		list = argStore.get("FowlkesMallows");
		evalFrontend.useFowlkesMallows((boolean) list.get(0), (boolean) list.get(1));
				
		list = argStore.get("MaximumMatch");
		evalFrontend.useMaximumMatch((boolean) list.get(0), (boolean) list.get(1));
	}

}
