package de.teltadex.algo.clustering.algorithms.greedy;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.Index;
import de.teltadex.algo.clustering.index.IndexFactory;

import y.base.NodeList;

/**
 * This class is used to predict the change on an index value when
 * merging clusters. This change is simply emulated, by merging the clusters
 * and splitting them again.
 * 
 */
public class EmulationPredictor extends Predictor {

	private Index index;
	private Clustering clustering;

	/**
	 * Constructor
	 * @param factory the IndexFactory for creating the IndexObjectz
	 * @param clustering the Clustering to operate on
	 */
	public EmulationPredictor(IndexFactory factory, Clustering clustering) {
		index = factory.getIndex(clustering);
		this.clustering = clustering;
	}

	@Override
	public MergeResult getChangeOnMerge(Cluster a, Cluster b) {

		// b's members are copied before the merge, because afterwards b is gone and only this list
		// can rebuild it.
		NodeList nl = new NodeList(b.members());
		// The value is measured before and after the merge, so result = after - before; e.g. 0.40
		// then 0.43 gives 0.03.
		double result = -index.getValue();
		Cluster v = clustering.merge(a, b);
		result += index.getValue();
		// Splitting restores the old partition, but v and x may be new objects, so callers must
		// use the returned clusters instead of a and b.
		Cluster x = clustering.split(v, nl.nodes());
		return new MergeResult(v, x, result);

	}

	/**
	 * The Factory for this Predictor
	 * 
	 */
	public static class Factory implements PredictorFactory {
		IndexFactory factory;

		/**
		 * Constructor
		 * @param factory the Index Factory used by all produced Predictors
		 */
		public Factory(IndexFactory factory) {
			this.factory = factory;
		}

		public Predictor predictor(Clustering cl) {
			return new EmulationPredictor(factory, cl);
		}

	}
}
