package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.visualization.Graph2DExtractor;
import de.teltadex.algo.clustering.visualization.VisualizingModule;

/**
 * Module for Algorithms
 * @cat Module
 */
public abstract class AlgorithmModule extends VisualizingModule {

	private boolean extractClustering;

	/**
	 * Creates a AlgorithmModule
	 * @param name the name of the module
	 * @param author the autor of the module
	 * @param description the descsription of the module
	 * @param extractClustering if this is set to true then the clustering to work on is extracted from the view
	 * @param handleWeights how the module handles edge weights
	 */
	public AlgorithmModule(String name, String author, String description, 
			boolean extractClustering, int handleWeights) {	
		// The fourth argument is one clustering to choose from the view when extraction is on, and
		// none otherwise.
		super(name, author, description, (extractClustering ? 1 : 0), 
				handleWeights, true, false);
		this.extractClustering = extractClustering;
	}
	
	/**
	 * Creates the main algorithm for this module
	 * @return The algorithm specified
	 */
	abstract protected Algorithm algorithm(); 

	/**
	 * Only valid for modules built with extractClustering set; others throw, since they have no
	 * chosen clustering to read from.
	 */
	public Graph2DExtractor getExtractor() {
		if (!extractClustering) {
			throw new RuntimeException("error: ");
		}
		return getExtractor(0);
	}

	@Override
	protected final Clustering coreRun() {
		Clustering clustering=null;
		// The algorithm works in place on this clustering and the same object is returned, so the
		// result replaces whatever the chosen or default clustering held.
		if (extractClustering) {
			clustering = getChosenClustering(0);
		} else {
			clustering = getDefaultClustering();
		}
		algorithm().run(clustering);
		return clustering;
	}

}
