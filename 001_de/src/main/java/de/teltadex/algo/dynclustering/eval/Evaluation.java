package de.teltadex.algo.dynclustering.eval;

import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.input.ClusteringJournalFileImporter;
import de.teltadex.algo.dynclustering.input.EmailFileImporter;
import de.teltadex.algo.dynclustering.input.GraphJournalFileImporter;
import de.teltadex.algo.dynclustering.util.RunTimer;
import de.teltadex.algo.generator.standalone.graph.journaling.ClusteringJournal;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * An Evaluation object pertains to a single run
 * of an experiment.
 *
 */
public class Evaluation {
	/**
	 * The input graph for this evaluation.
	 */
	private DynamicGraph dynGraph;
	private LinkedList<DynamicClusteringAlgorithm> activeAlgos = new LinkedList<DynamicClusteringAlgorithm>();
	private LinkedList<IndexFactory> activeQIs;
	private LinkedList<ComparatorFactory> activeDMs;
	private Results results;
	private ClusteringJournal cJournal;
	private boolean success = false;
	private RunTimer timer = new RunTimer();
	/**
	 * Used only when importing .txt files. No setter changes it, so .txt imports always aggregate
	 * with 1.
	 */
	private int timeStepAggregation = 1;
	
	/**
	 * Currently accepts .graphj and .txt files.
	 */
	public void importGraph(String filePath) {
		// Any other file extension leaves dynGraph unchanged, possibly still null.
		// registerAlgorithms then throws.
		if (filePath.endsWith(".graphj")) {
		GraphJournalFileImporter graphImporter = new GraphJournalFileImporter();
		dynGraph = graphImporter.importFile(filePath);
		}
		else if (filePath.endsWith(".txt")) {
			EmailFileImporter eImporter = new EmailFileImporter(this.timeStepAggregation);
			dynGraph = eImporter.importFile(filePath);	
		}
	}
	
	/**
	 * The argument is ignored, so timeStepAggregation stays 1.
	 */
	public void setGraphAggregation (int aggregation) {
	}
	
	public void importClusteringJournal(String filePath) {
		cJournal = ClusteringJournalFileImporter.importFile(filePath);
	}
	
	
	/**
	 * Registers algorithms for this evaluation.
	 * 
	 * @param algoFactories
	 */
	public void registerAlgorithms(Collection<AlgorithmFactory> algoFactories) {

		// Algorithms are built against the imported graph, so importGraph must run first. Each
		// call replaces earlier registrations.
		if (dynGraph != null) {
			activeAlgos = new LinkedList<DynamicClusteringAlgorithm>();
			for (AlgorithmFactory algoFactory : algoFactories) {
				DynamicClusteringAlgorithm algo = algoFactory.getAlgorithm(dynGraph);
				activeAlgos.add(algo);
			}
		} else {
			throw new IllegalStateException("A Graph must be imported first");
		}
	}
	
	/**
	 * Registers quality indices for this Evaluation.
	 */
	public void registerQualityIndices(Collection<IndexFactory> qIFactories) {
		activeQIs = new LinkedList<IndexFactory>();
		activeQIs.addAll(qIFactories);
	}
	
	/**
	 * Registers distance measures for this Evaluation.
	 */
	public void registerDistanceMeasures(Collection<ComparatorFactory> dMFactories) {
		activeDMs = new LinkedList<ComparatorFactory>();
		activeDMs.addAll(dMFactories);
	}
	
	/**
	 * Runs the evaluation.
	 */
	public void run() {
		// registerQualityIndices and registerDistanceMeasures must have been called, because
		// storeResults iterates over both lists.
		results = new Results(activeQIs, activeDMs, activeAlgos); 
		timer.start();
		evolveGraph();
		timer.stop();
	}
	
	/**
	 * Runs while the time step is at most tMax.
	 * @param tMax
	 */
	@Deprecated
	public void runFor(int tMax) {
		results = new Results(activeQIs, activeDMs, activeAlgos);
		evolveGraph(tMax);
	}
	
	/**
	 * Takes the input graph and has it evolve. This has to trigger the
	 * evaluation
	 */
	private void evolveGraph() {

		// has to catch exceptions
		try {		
			while (
					dynGraph.hasNextChange()
					
					) //the change gets done
			{
				// nextChange applies one change and reports whether it closed a time step. Results
				// are only stored at step boundaries.
				boolean isTimeStep = dynGraph.nextChange();
				// Kept up to date after every change, not only at time steps.
				GlobalVars.n = dynGraph.N();
				// triggers the evaluation
				if (isTimeStep) {
					results.setTimeStep(dynGraph. t());
					storeResults();
					System.out.println("####### TIME STEP "+dynGraph.t()+" ######");
				}
			}
			// Set only when the whole graph has evolved without an exception, so a partial run
			// reports false.
			success = true;
		} catch (Exception e) {
			System.out.println("EXCEPTION at time step "+dynGraph.t());
			System.out.println("Stack Trace:");
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the input graph and has it evolve. This method has to trigger the computation.
	 */
	private void evolveGraph(int tMax) {
		// Stops once the time step exceeds tMax, checked before each change. This path has no
		// exception handling and no timer.
		while (
				dynGraph.hasNextChange()
				&&	(dynGraph.t() <= tMax)
				) //the change gets done
		{
			boolean isTimeStep = dynGraph.nextChange();
			// triggers the evaluation
			if (isTimeStep) {
				storeResults();
			}
		}
	}
	
	
	private void storeResults() {
		for (final DynamicClusteringAlgorithm algo : activeAlgos) {
			for (final IndexFactory qIFactory : activeQIs) {
				double q = algo.getQuality(qIFactory);
				results.setQuality(algo, qIFactory, q);
			}
			for (final ComparatorFactory dMFactory : activeDMs) {
				double d = algo.getDistance(dMFactory);
				results.setDistance(algo, dMFactory, d);
			}
			final double runtime = algo.getRuntime(RunTimer.TimeUnit.MilliSeconds);
			results.setRuntime(algo, runtime);
			// cluster count for subsequent analysis
			results.setClusterCount(algo, algo.getClusterCount());
			
			// This runs last for each algorithm, so the distance measures above compare against
			// the clustering from the previous time step.
			algo.savePreviousClustering();
		}
		
		results.setGraphProperty(DynamicGraph.GraphProperty.n, dynGraph.N());
		results.setGraphProperty(DynamicGraph.GraphProperty.m, dynGraph.E());		
	}

	/**
	 * Returns the {@link Results} object of this Evaluation.
	 * @return
	 */
	public Results getResults() {
		return results;
	}

	public double getTotalRuntime() {
		return timer.read(RunTimer.TimeUnit.Seconds);
	}
	
	public long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}
	
	public ClusteringHistory getClusteringHistory() {
		// A null journal is passed through if importClusteringJournal was never called.
		return new ClusteringHistory(cJournal);
	}

	/**
	 * Returns a list of the algorithms used in this evaluation.
	 */
	public List<DynamicClusteringAlgorithm> getAlgorithms() {
		return activeAlgos;
	}
	
	/**
	 * Returns the names of the registered algorithms.
	 */
	public String[] getAlgoNames() {
		String[] names = new String[activeAlgos.size()];
		int i = 0;
		for (DynamicClusteringAlgorithm algo : activeAlgos) {
			names[i] = algo.toString();
			i++;
		}
		return names;
	}
	
	public String[] getQINames() {
		String[] names = new String[activeQIs.size()];
		int i = 0;
		for (IndexFactory qi : activeQIs) {
			names[i] = qi.toString();
			i++;
		}
		return names;
	}
	
	public String[] getDMNames() {
		String[] names = new String[activeDMs.size()];
		int i = 0;
		for (ComparatorFactory dm : activeDMs) {
			names[i] = dm.toString();
			i++;
		}
		return names;
	}

	public boolean success() {
		return success;
	}
	
}
