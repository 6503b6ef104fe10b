// Stand-in for the yFiles class y.module.YModule (yFiles cannot be had here); written from the project's calls.
package y.module;

import y.option.OptionHandler;
import y.view.Graph2D;

/**
 * A module that works on a graph. Life cycle: {@link #start(Graph2D)} stores the graph, makes the option
 * handler (only the first time; {@link #createOptionHandler()} may read the graph) and runs {@link #mainrun()}.
 * A host that wants to show the options before the run calls {@link #setGraph2D(Graph2D)} and
 * {@link #getOptionHandler()} first.
 */
public abstract class YModule {
	private final String name, author, description;
	private Graph2D graph;
	private OptionHandler optionHandler;
	private boolean optionHandlerCreated;

	public YModule(String name, String author, String description) {
		this.name = name;
		this.author = author;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	/** Runs the module on the graph. */
	public void start(Graph2D graph) {
		setGraph2D(graph);
		getOptionHandler();
		mainrun();
	}

	/** Sets the graph the module works on. */
	public void setGraph2D(Graph2D graph) {
		this.graph = graph;
	}

	public Graph2D getGraph2D() {
		return graph;
	}

	/** The module's options, made by {@link #createOptionHandler()} on the first call; may be null. */
	public OptionHandler getOptionHandler() {
		if (!optionHandlerCreated) {
			optionHandler = createOptionHandler();
			optionHandlerCreated = true;
		}
		return optionHandler;
	}

	/** Makes the module's options; this base has none. */
	protected OptionHandler createOptionHandler() {
		return null;
	}

	/** The module's work on {@link #getGraph2D()}. */
	protected abstract void mainrun();
}
