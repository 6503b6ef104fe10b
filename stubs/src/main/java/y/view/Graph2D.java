// Stand-in for the yFiles class y.view.Graph2D (yFiles cannot be had here); written from the project's calls.
package y.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import y.base.Edge;
import y.base.Node;
import y.layout.LayoutGraph;
import y.view.hierarchy.HierarchyManager;

/**
 * A graph whose nodes and edges carry realizers (drawing state). Every node has a {@link ShapeNodeRealizer}
 * and every edge an {@link EdgeRealizer}, made on first use and kept while the element lives. Geometry and
 * label text are views of the realizers. Views showing the graph register here; without one, the view
 * calls do nothing.
 */
public class Graph2D extends LayoutGraph {
	private static final View NO_VIEW = new View() {
		public void updateView() {
		}
	};

	private final Map<Node, NodeRealizer> nodeRealizers = new WeakHashMap<Node, NodeRealizer>();
	private final Map<Edge, EdgeRealizer> edgeRealizers = new WeakHashMap<Edge, EdgeRealizer>();
	private final List<View> views = new ArrayList<View>();
	private HierarchyManager hierarchy;

	public Graph2D() {
	}

	/** Creates a node with the given centre and label text. */
	public Node createNode(double x, double y, String label) {
		Node v = createNode();
		NodeRealizer r = getRealizer(v);
		r.setCenter(x, y);
		r.setLabelText(label);
		return v;
	}

	public NodeRealizer getRealizer(Node v) {
		NodeRealizer r = nodeRealizers.get(v);
		if (r == null) {
			r = new ShapeNodeRealizer();
			nodeRealizers.put(v, r);
		}
		return r;
	}

	public EdgeRealizer getRealizer(Edge e) {
		EdgeRealizer r = edgeRealizers.get(e);
		if (r == null) {
			r = new EdgeRealizer();
			edgeRealizers.put(e, r);
		}
		return r;
	}

	/** The text of the node's first label, "" if it has none. */
	public String getLabelText(Node v) {
		return getRealizer(v).getLabelText();
	}

	public void setLabelText(Node v, String text) {
		getRealizer(v).setLabelText(text);
	}

	/** The edge's label text, "" if it has none. */
	public String getLabelText(Edge e) {
		return getRealizer(e).getLabelText();
	}

	public void setLabelText(Edge e, String text) {
		getRealizer(e).setLabelText(text);
	}

	public double getCenterX(Node v) {
		return getRealizer(v).getCenterX();
	}

	public double getCenterY(Node v) {
		return getRealizer(v).getCenterY();
	}

	public void setCenter(Node v, double x, double y) {
		getRealizer(v).setCenter(x, y);
	}

	public double getWidth(Node v) {
		return getRealizer(v).getWidth();
	}

	public double getHeight(Node v) {
		return getRealizer(v).getHeight();
	}

	public void setSize(Node v, double width, double height) {
		getRealizer(v).setSize(width, height);
	}

	/** The group-node model of this graph; one per graph, never null. */
	public HierarchyManager getHierarchyManager() {
		// Unlike yFiles, where this stays null until a HierarchyManager is made for the graph,
		// this stub creates one on first call.
		if (hierarchy == null) {
			hierarchy = new HierarchyManager(this);
		}
		return hierarchy;
	}

	/** The view registered last, or a view that does nothing if none shows this graph. */
	public View getCurrentView() {
		return views.isEmpty() ? NO_VIEW : views.get(views.size() - 1);
	}

	/** Redraws every view of this graph. */
	public void updateViews() {
		for (View view : new ArrayList<View>(views)) {
			view.updateView();
		}
	}

	/** Lets the current view show the whole graph, if it is a {@link Graph2DView}. */
	public void fitGraph2DView() {
		View view = getCurrentView();
		if (view instanceof Graph2DView) {
			((Graph2DView) view).fitContent();
		}
	}

	void addView(View view) {
		views.add(view);
	}

	void removeView(View view) {
		views.remove(view);
	}
}
