package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.cut.ConductanceCutter;

/**
 * This is an implementation of the ICC algorithm. The graph is structural split with 
 * the conductance cutter. An initial cut is forced with threshold 1.0, afterwards the
 * clusters are refined using {@link RefiningWrapper}.
 */
public class ICC implements Algorithm {
	/**
	 * The conductance cut algorithm.
	 */
	private AlgorithmList algorithm = new AlgorithmList();

	/**
	 * Constructs the algorithm setting up the thresholds for the conductance cut.
	 * @param threshold see  {@link ConductanceCutter#threshold}.
	 * @param strategy see {@link ConductanceCutter#strategy}.
	 * @param cutComplex see {@link ConductanceCutter#huntComplexes}.
	 */
	public ICC(double threshold, ConductanceCutter.ConductanceStrategies strategy, boolean cutComplex) {
		ConductanceCutter cc = new ConductanceCutter(strategy, threshold, cutComplex);
		// A cutter with threshold 1.0 is run once first, so an initial cut is made regardless of
		// the configured threshold.
		ConductanceCutter forced = new ConductanceCutter(strategy, 1.0, cutComplex);
		algorithm.addAlgorithm(new GraphCutAlgorithm(forced));
		// Refinement uses the configured threshold, with Integer.MAX_VALUE passed where GMC and
		// MCL pass 1.
		algorithm.addAlgorithm(new RefiningWrapper(
				new GraphCutAlgorithm(cc),
				Integer.MAX_VALUE));
	}
	/**
	 * Constructs the algorithm setting up the thresholds for the conductance cut using Markovian strategy 
	 * and does not hunt for complexes.
	 * @param threshold see  {@link ConductanceCutter#threshold} 
	 */
	public ICC(double threshold) {
		this(threshold, ConductanceCutter.ConductanceStrategies.Markovian, false);
	}
	
	

	
	/** 
	 * Performs the algorithm on the given clustering. Note that the clustering also contains
	 * the graph.
	 * 
	 * @param aClustering the clustering where the conductance cutter is to be applied 
	 */
	public void run(Clustering aClustering) {
		algorithm.run(aClustering);		
	}

}
