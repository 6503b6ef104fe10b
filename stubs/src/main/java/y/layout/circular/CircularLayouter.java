// Stand-in for the yFiles class y.layout.circular.CircularLayouter (yFiles cannot be had here); written from the project's calls.
package y.layout.circular;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import y.base.DataProvider;
import y.base.Node;
import y.base.NodeCursor;
import y.layout.LayoutGraph;

/**
 * Places the nodes on circles: one circle per group, the group circles side by side on a larger circle. The
 * groups come from the data provider registered under {@link #CIRCULAR_CUSTOM_GROUPS_DPKEY}: nodes for which it
 * gives the same object form a group, a node for which it gives null is a group of its own. Without that
 * provider all nodes lie on one circle. The style codes are only stored.
 */
public class CircularLayouter {
	/** Key of the data provider that gives each node its group object. */
	public static final Object CIRCULAR_CUSTOM_GROUPS_DPKEY = "CircularLayouter.CIRCULAR_CUSTOM_GROUPS_DPKEY";

	private byte layoutStyle, partitionLayoutStyle;

	public void setLayoutStyle(byte style) {
		layoutStyle = style;
	}

	public byte getLayoutStyle() {
		return layoutStyle;
	}

	public void setPartitionLayoutStyle(byte style) {
		partitionLayoutStyle = style;
	}

	public byte getPartitionLayoutStyle() {
		return partitionLayoutStyle;
	}

	public void doLayout(LayoutGraph graph) {
		DataProvider groupOf = graph.getDataProvider(CIRCULAR_CUSTOM_GROUPS_DPKEY);
		Map<Object, List<Node>> groups = new LinkedHashMap<Object, List<Node>>();
		double nodeSize = 0;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node v = nc.node();
			Object key = (groupOf == null) ? groups : groupOf.get(v);
			if (key == null) {
				key = new Object();
			}
			List<Node> group = groups.get(key);
			if (group == null) {
				group = new ArrayList<Node>();
				groups.put(key, group);
			}
			group.add(v);
			nodeSize = Math.max(nodeSize, Math.max(graph.getWidth(v), graph.getHeight(v)));
		}
		double gap = nodeSize + 20;
		List<Double> radii = new ArrayList<Double>();
		double circumference = 0, largest = 0;
		for (List<Node> group : groups.values()) {
			double r = (group.size() == 1) ? 0 : Math.max(gap / 2, group.size() * gap / (2 * Math.PI));
			radii.add(r);
			circumference += 2 * r + gap;
			largest = Math.max(largest, r);
		}
		double outer = (groups.size() == 1) ? 0 : Math.max(circumference / (2 * Math.PI), largest + gap);
		double angle = 0;
		int g = 0;
		for (List<Node> group : groups.values()) {
			double r = radii.get(g++);
			double share = (2 * r + gap) / circumference * 2 * Math.PI;
			double cx = outer * Math.cos(angle + share / 2), cy = outer * Math.sin(angle + share / 2);
			angle += share;
			for (int i = 0; i < group.size(); i++) {
				double a = 2 * Math.PI * i / group.size();
				graph.setCenter(group.get(i), cx + r * Math.cos(a), cy + r * Math.sin(a));
			}
		}
	}
}
