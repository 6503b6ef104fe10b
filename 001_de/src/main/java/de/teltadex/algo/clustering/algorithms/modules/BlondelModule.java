/*
 * Builds a Blondel clusterer from the "Blondel" option section and, if the updater option is on,
 * opens a small window whose button redraws the clusterer's current clustering.
 * createOptionHandler defines the options, and algorithm() reads them back through the same key
 * constants, so the two must stay in step. The inherited run calls algorithm() and then runs the
 * returned clusterer on the default clustering, because extraction from the view is off. The
 * window therefore exists before the run starts.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.blondel.Blondel;
import de.teltadex.algo.clustering.visualization.Graph2DVisualizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * Module for Blondel
 * @cat Modules
 * 
 */
public class BlondelModule extends AlgorithmModule {
	
	private static final String NODEORDER_STRATEGY = "order of nodes";
	
	private static final String STOPPING_CRITERION = "stopping criterion";
	
	private static final String UPDATE = "enable updater";
	
	private static final String UPDATE_POLICY = "update strategy";

	/**
	 * Creates a new form for BlondelModule 
	 */
	public BlondelModule() {
		super("Blondel", "Alex Sample", "Clusters nodes using Blondels algorithm.", 
				false, WEIGHTS_ASK);
	}

	@Override
	protected Algorithm algorithm() {
		OptionHandler op = getOptionHandler();
		op.useSection("Blondel");
		
		// Each enum option stores an index, and that index is mapped back through values(). This
		// works because createOptionHandler registered the same values() arrays. Reordering an
		// enum's constants changes which stored index means which constant.
		Blondel.NodeOrderStrategies nodeOrderStrategy = Blondel.NodeOrderStrategies.values()[op.getEnum(NODEORDER_STRATEGY)];
		Blondel.StoppingCriteria stoppingCriterion = Blondel.StoppingCriteria.values()[op.getEnum(STOPPING_CRITERION)];
		Blondel.UpdatePolicy updatePolicy = Blondel.UpdatePolicy.values()[op.getEnum(UPDATE_POLICY)];
		
		Blondel clusterer = new Blondel(nodeOrderStrategy, stoppingCriterion, updatePolicy);
		// The window keeps this clusterer and visualizer 0, so each button click redraws from the
		// same clusterer that algorithm() returns.
		if (op.getBool(UPDATE) == true)
			new UpdateWindow(getVisualizer(0), clusterer);
		
		return clusterer;
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler("");
		op.useSection("Blondel");
		// The defaults are the second node order strategy, the first stopping criterion, the
		// updater switched on and the first update policy. The parent's options are appended under
		// an empty title.
		op.addEnum(NODEORDER_STRATEGY, Blondel.NodeOrderStrategies.values(), 1);
		op.addEnum(STOPPING_CRITERION, Blondel.StoppingCriteria.values(), 0);
		op.addBool(UPDATE, true);
		op.addEnum(UPDATE_POLICY, Blondel.UpdatePolicy.values(), 0);
		op.addOptionHandler(super.createOptionHandler(), "");
		return op;
	}
	

	private class UpdateWindow extends JFrame implements ActionListener {

		private static final long serialVersionUID = 1L;
		private Blondel clusterer;
		private Graph2DVisualizer visualizer;
		
		public UpdateWindow(Graph2DVisualizer visualizer, Blondel theClusterer) {
			super("Clustering Updater");
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			this.visualizer = visualizer;
			clusterer = theClusterer;
			
			JButton updateButton = new JButton("Update!");
			updateButton.addActionListener(this);
			add(updateButton);
			
			pack();
			setVisible(true);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			updateClustering();
		}
		
		private void updateClustering() {
			// The cast below requires the clustering's graph to be a Graph2D; any other graph type
			// throws a ClassCastException.
			Clustering theClustering = clusterer.refreshClustering();
			
			visualizer.visualize(theClustering, false);
			((Graph2D)theClustering.getGraph()).updateViews();
		}
		
	}
	
}
