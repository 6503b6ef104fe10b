package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

/**
 * A module that computes a single clustering in coreRun(), which is then visualized.
 */
public abstract class VisualizingModule extends MultiVisualizingModule {
	
	public VisualizingModule(String name, String author, String description, int inputCount, int handleWeights, boolean keepGroups, boolean allowEmptyInput) {
		super(name, author, description, inputCount, 1, handleWeights, keepGroups, allowEmptyInput);
	}
	
	public VisualizingModule(String name, String author, String description, int inputCount, int handleWeights, boolean keepGroups, int nonEmptyInputs) {
		super(name, author, description, inputCount, 1, handleWeights, keepGroups, nonEmptyInputs);
	}
		
	/**
	 * A single-output module has only slot 0.
	 */
	protected void setDefaultVisualization(String id) {
		this.setDefaultVisualization(0, id);
	}
	
	/**
	 * Implement your computations on the graph in here.
	 * 
	 * @return Your clustering.
	 */
	protected abstract Clustering coreRun();

	/**
	 * Wraps the single result so that MultiVisualizingModule.core lays it out and visualizes it as
	 * output 0.
	 */
	protected final Clustering[] coreRunMulti() {
		Clustering[] result = new Clustering[1];
		result[0] = this.coreRun();
		return result;
	}
}
