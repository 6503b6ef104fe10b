package de.teltadex.algo.clustering.algorithms.greedy;

import de.teltadex.algo.clustering.Clustering;

/**
 * Factory for the predictors
 * 
 */
public interface PredictorFactory {

	/**
	 * constructor-Method for a new predictor-object
	 * 
	 * @param c
	 *            the clustering on which to predict, must match the Index object
	 * @return a new Predictor-object for calculating the change certains steps
	 *         will cause.
	 */
	public Predictor predictor(Clustering c);
}
