package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

import y.base.NodeCursor;
import y.module.YModule;
import y.option.OptionHandler;
import y.view.Graph2D;
import y.view.hierarchy.HierarchyManager;

/**
 * @tags Plugin,Clustering,Abstract,Facade,yEd
 *
 */
public abstract class FacadeModule extends YModule {
	protected static final String SECTION = "yEd interface";
	private static final String CLUSTER = "Input Clustering";
	protected static final String LABELS = "Use Weights";
	public static final boolean GROUPS_KEEP = true, GROUPS_KILL = false;
	public static final int WEIGHTS_USE = 0, WEIGHTS_ASK = 1, WEIGHTS_IGNORE = 2;
	
	private Clustering grouping;
	private String[] chosenVisualizations;
	private Clustering[] chosenClusterings;
	private int handleWeights;
	protected boolean keepGroups;
	private Clustering defaultClustering;
	private int nonEmptyInputs;
	
	/**
	 * Creates a yEd plugin facade.
	 * @param name
	 * @param author
	 * @param description
	 * @param chosenInput the number of clusterings to be chosen from.
	 * @param handleWeights one of WEIGHTS_USE, WEIGHTS_ASK or WEIGHTS_IGNORE
	 * @param keepGroups whether group nodes are to be kept.
	 * @param allowEmptyInput whether no_input is to be included as a possible extractor type. True allows null-clusterings as
	 * 	inputs, false does not allow that.
	 */
	public FacadeModule(String name, String author, String description, int chosenInput, int handleWeights, boolean keepGroups,boolean allowEmptyInput) {
		// Allowing empty input makes zero inputs mandatory; otherwise all chosenInput inputs must
		// be non-empty.
		this(name,author,description,chosenInput,handleWeights,keepGroups,(allowEmptyInput)?0:chosenInput);
	}
	
	/**
	 * Creates a yEd plugin facade.
	 * @param name
	 * @param author
	 * @param description
	 * @param chosenInput the number of clusterings to be chosen from.
	 * @param handleWeights one of WEIGHTS_USE, WEIGHTS_ASK or WEIGHTS_IGNORE
	 * @param keepGroups whether group nodes are to be kept.
	 * @param nonEmptyInputs the number of inputs that must not allow null-clusterings. 
	 */
	public FacadeModule(String name, String author, String description, int chosenInput, int handleWeights, boolean keepGroups,int nonEmptyInputs) {
		super(name,author,description);
		chosenClusterings = new Clustering[chosenInput];
		chosenVisualizations = new String[chosenInput];
		this.handleWeights = handleWeights;
		this.keepGroups = keepGroups;
		this.nonEmptyInputs = nonEmptyInputs;
	}
	
	/**
	 * Filled only by mainrun; null before it runs or when "No Input" is chosen.
	 */
	public Clustering getChosenClustering(int i) {
		return chosenClusterings[i];
	}
	
	protected abstract void core();

	@Override
	protected final void mainrun() {
		Graph2D graph = getGraph2D();
		OptionHandler op = getOptionHandler();
		boolean useweights;
		switch(handleWeights) {
		case WEIGHTS_USE: useweights = true; break;
		case WEIGHTS_ASK: useweights = op.getBool(LABELS); break;
		case WEIGHTS_IGNORE: useweights = false; break;
		default: useweights = false; break;
		}
		// prepare clusterings
		grouping = new Grouping().extract(graph,useweights);
		HierarchyManager hierarchy = HierarchyManager.getInstance(graph);
		if (hierarchy!=null) {
			NodeCursor c = graph.nodes();
			while (c.ok()) {
				// Only normal nodes remain, so the extractors see a flat graph.
				if (!hierarchy.isNormalNode(c.node())) graph.removeNode(c.node());
				c.next();
			}
		}
    	// Uses the first registered extractor; this fails if no extractor is registered.
    	defaultClustering = Graph2DFacade.getExtractors()[0].extract(graph,useweights);
    	for (int i = 0; i < chosenClusterings.length; i++) {
			// The enum index refers to the same array layout that createOptionHandler registered
			// for input i.
			int k = op.getEnum(inputName(i));
			Graph2DExtractor vis = getApplicableExtractors(i)[k];
			chosenVisualizations[i]= vis.toString();
			// Grouping reuses the clustering captured before group nodes were removed, since the
			// graph now has none.
			if (vis instanceof Grouping) chosenClusterings[i] = grouping;
			else chosenClusterings[i] = vis.extract(graph,useweights);
		}
		// do the actual work
		core();
		// if there are no groups and they should be kept, fake them in.
		if (hierarchy!=null&&!hierarchy.containsGroups()&&keepGroups) new Grouping().fakeVisualize(grouping);
		// update the view
		graph.fitGraph2DView();
		graph.updateViews();
	}
	
	protected String inputName(int i) {
		return CLUSTER+(i+1);
	}
	
	public Graph2DExtractor getExtractor(int i) {
		int k = getOptionHandler().getEnum(inputName(i));
		return getApplicableExtractors(i)[k];
	}

	@Override
	protected OptionHandler createOptionHandler() {
		OptionHandler op = new OptionHandler(SECTION);
		op.useSection(SECTION);
		for (int i = 0; i < chosenClusterings.length; i++) {
			op.addEnum(inputName(i), getApplicableExtractors(i), defaultExtraction(i));
		}
		if (handleWeights==WEIGHTS_ASK) op.addBool(LABELS, true);
		return op;
	}
	
	public Clustering getDefaultClustering() {
		return defaultClustering;
	}
	
	public String[] getChosenVisualizations() {
		return chosenVisualizations;
	}
	
	// returns the index of the default extractor for the i-th input
	private int defaultExtraction(int i) {
		// Index i is the default for input i while it lies below the last slot; otherwise index 0,
		// which is "No Input" for optional inputs.
		if (i<getApplicableExtractors(i).length-1) return i;
		else return 0;
	}
	
	private Graph2DExtractor[] getApplicableExtractors(int i) {
		// The first nonEmptyInputs inputs get the plain list; later ones get "No Input" prepended
		// at index 0, shifting every other extractor by one.
		if (i<nonEmptyInputs) return Graph2DFacade.getExtractors();
		else {
			Graph2DExtractor[] external = Graph2DFacade.getExtractors();
			Graph2DExtractor[] result = new Graph2DExtractor[external.length + 1];
			// Returns a null clustering, so callers must handle null inputs.
			result[0] = new EmptyExtraction();
			for (int j = 0; j<external.length; j++) {
				result[j+1] = external[j];
			}
			return result;
		}
	}
	
	private class EmptyExtraction implements Graph2DExtractor {

		public Clustering extract(Graph2D graph, boolean useWeights) {
			return null;
		}
		
		@Override
		public String toString() {
			return "No Input";
		}
	}
}
