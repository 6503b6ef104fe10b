/*
 * Module that returns three chosen clusterings for display, replacing an input with null when its
 * chosen visualization is the one named by NoVisualization.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

public class ChangeVisualization extends MultiVisualizingModule {
	private static final int VISCOUNT = 3;
	
	public ChangeVisualization() {
		super("Change Visualization","Alex Example","",VISCOUNT,VISCOUNT,WEIGHTS_USE,true,true);
	}

	@Override
	protected Clustering[] coreRunMulti() {
		// One slot per input; entries may end up null.
		Clustering[] result = new Clustering[VISCOUNT];
		for (int i = 0; i < VISCOUNT; i++) {
			result[i] = getChosenClustering(i);
			if (getChosenVisualizations()[i]==new NoVisualization().toString()) result[i] = null;
		}
		return result;
	}
}
