/*
 * Base for modules that compute one or more clusterings and show each one with a visualizer chosen
 * in the "yEd interface" option section. The constructors pick a default visualizer index for each
 * output. createOptionHandler turns these defaults into one enum option per output plus one option
 * for the layouter. core() runs coreRunMulti, lays out the first clustering with the chosen
 * layouter, and hands each non-null clustering to its output's visualizer. setDefaultVisualization
 * and setDefaultLayouter change the defaults that createOptionHandler reads.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.layouts.Layouter;

import y.option.OptionHandler;

public abstract class MultiVisualizingModule extends FacadeModule {

	/**
	 * VIS_TECHNIQUE also serves as a prefix: with several outputs the options are named "Output
	 * visualization1", "Output visualization2" and so on.
	 */
	private static final String LAYOUT = "layout", VIS_TECHNIQUE = "Output visualization";

	private int[] defaultVisualizations;
	private int defaultLayout;
	/**
	 * Keeps the constructor's keepGroups value so that core() can restore the inherited keepGroups
	 * flag, which a Grouping visualizer clears during a run.
	 */
	private boolean keepGroupsStore;
	private int outputCount;
	

	public MultiVisualizingModule(String name, String author, String description, int inputCount, int outputCount, int handleWeights, boolean keepGroups, boolean allowEmptyInput) {
		super(name, author, description, inputCount, handleWeights, keepGroups, allowEmptyInput);
		this.outputCount = outputCount;
		this.keepGroupsStore = keepGroups;
		
		defaultVisualizations = new int[outputCount];
		int applicableVisualizations = Graph2DFacade.getVisualizer().length;
		// Output i defaults to visualizer i+1, so the first output skips index 0, and an index
		// past the last visualizer falls back to 0. With 3 visualizers and 4 outputs, for example,
		// the defaults are 1, 2, 0, 0.
		for (int i=0; i<outputCount; i++) {
			defaultVisualizations[i] = (i+1);
			if (defaultVisualizations[i] > applicableVisualizations-1) defaultVisualizations[i]=0;
		}
		defaultLayout = 0;
	}
	
	public MultiVisualizingModule(String name, String author, String description, int inputCount, int outputCount, int handleWeights, boolean keepGroups, int nonEmptyInputs) {
		super(name, author, description, inputCount, handleWeights, keepGroups, nonEmptyInputs);
		this.outputCount = outputCount;
		this.keepGroupsStore = keepGroups;
		
		defaultVisualizations = new int[outputCount];
		int applicableVisualizations = Graph2DFacade.getVisualizer().length;
		// Same default scheme as the other constructor.
		for (int i=0; i<outputCount; i++) {
			defaultVisualizations[i] = (i+1);
			if (defaultVisualizations[i] > applicableVisualizations-1) defaultVisualizations[i]=0;
		}
		defaultLayout = 0;
		
	}
	
	/**
	 * Compares id with each visualizer's toString. If nothing matches, the default stays
	 * unchanged; if several match, the last one wins. index must be below outputCount.
	 */
	protected void setDefaultVisualization(int index, String id) {
		int testindex=0;
		for (Graph2DVisualizer gv: Graph2DFacade.getVisualizer()) {
			if (gv.toString().equals(id))
				defaultVisualizations[index] = testindex;
			testindex++;
		}
	}

	/**
	 * Compares className with each layouter's toString. If nothing matches, the default stays 0;
	 * if several match, the last one wins.
	 */
	protected void setDefaultLayouter(String className) {
		int index = 0;
		for (Layouter layouter : Layouter.getLayouters()) {
			if (layouter.toString().equals(className))
				defaultLayout = index;
			index++;
		}
	}
	
	/**
	 * only for internal use: runs coreRunMulti of the module and visualizes the results.
	 */
	protected final void core() {
		// The flag is restored on every run because the loop below sets it to false when it meets
		// a Grouping visualizer.
		keepGroups = keepGroupsStore; // for multivisualization we need to overwrite
		
		Clustering[] clusteringsToVisualize = coreRunMulti(); 
		// null means the run was given up (e.g. a cancelled file dialog): nothing to lay out or draw
		if (clusteringsToVisualize == null) return;
		
		// layouting is done here, before the visualizations are applied
		getOptionHandler().useSection("yEd interface");
		// Only the first clustering is laid out, so every output is drawn on that layout.
		Layouter.getLayouters()[getOptionHandler().getEnum(LAYOUT)].doLayout(clusteringsToVisualize[0]);
		

		
		// The array from coreRunMulti needs at least outputCount entries. Null entries are
		// skipped.
		for (int i=0; i<this.outputCount; i++) {
			if (clusteringsToVisualize[i] != null) {
				
				Graph2DVisualizer currentVisualizer = getVisualizer(i);
				
				// Once a Grouping visualizer is met, keepGroups stays false for the rest of this
				// run.
				if (currentVisualizer instanceof Grouping) {
					keepGroups = false;
				}
				
				currentVisualizer.visualize(clusteringsToVisualize[i], false);
			}
		}
	}

	/** if outputCount <= 1: index in this case doesn't matter, will be ignored **/
	protected Graph2DVisualizer getVisualizer(int index) {	
		OptionHandler op = getOptionHandler();
		op.useSection("yEd interface");
		
		if (outputCount > 1) {
			// Each output has its own option, named with its 1-based number. The chosen enum index
			// is used directly as a position in the visualizer array.
			return Graph2DFacade.getVisualizer()[op.getEnum(VIS_TECHNIQUE+(index+1))];
		}
		else {
			// With one output a single unnumbered option is read and index is ignored.
			Graph2DVisualizer gv = Graph2DFacade.getVisualizer()[op.getEnum(VIS_TECHNIQUE)];
			System.out.println(gv);
			return gv;
		}
	}
	
	
	/**
	 * Here the clusterings are returned which should be visualized.
	 */
	protected abstract Clustering[] coreRunMulti();
	
	protected OptionHandler createOptionHandler() {
		OptionHandler op = super.createOptionHandler();

		op.useSection("yEd interface");
		// The option names built here must match the ones read in getVisualizer and core().
		if (outputCount > 1) {
			for (int i=0; i<this.outputCount; i++) {
				op.addEnum(VIS_TECHNIQUE+(i+1), Graph2DFacade.getVisualizer(), defaultVisualizations[i]);
			}
		}
		else 
			op.addEnum(VIS_TECHNIQUE, Graph2DFacade.getVisualizer(), defaultVisualizations[0]);
		
		
		op.addEnum(LAYOUT, Layouter.getLayouters(), defaultLayout);
		
		return op;
	}
}
