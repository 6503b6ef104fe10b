/*
 * Plugin module that intersects the first chosen clustering with the second and returns the
 * modified first clustering.
 */
package de.teltadex.algo.clustering.operators.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.operators.Product;
import de.teltadex.algo.clustering.visualization.VisualizingModule;

public class ProductModule extends VisualizingModule {
	public ProductModule() {
		super("Product","Alex Example","",4,WEIGHTS_USE,true,2);
	}
	
	@Override
	protected Clustering coreRun() {
		Clustering operand = getChosenClustering(0);
		Clustering operator = getChosenClustering(1);
		// Product throws IllegalArgumentException unless both clusterings were built on the same
		// graph.
		new Product().run(operand, operator);
		return operand;
	}
}
