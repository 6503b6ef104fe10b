/*
 * Plugin module that takes two chosen clusterings and returns the first after merging into it
 * every cluster of the second, giving their common coarsening.
 */
package de.teltadex.algo.clustering.operators.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.operators.Coarse;
import de.teltadex.algo.clustering.visualization.VisualizingModule;

/**
 * @tags Plugin,Clustering,Operator,Coarse
 *
 */
public class CoarseModule extends VisualizingModule {
	public CoarseModule() {
		super("Common Coarsening","Alex Example","",2,WEIGHTS_USE,true,false);
	}
	
	@Override
	protected Clustering coreRun() {
		Clustering operand = getChosenClustering(0);
		Clustering operator = getChosenClustering(1);
		// The operand is changed in place, so the returned clustering is the same object as input
		// 0.
		new Coarse().run(operand, operator);
		return operand;
	}
}
