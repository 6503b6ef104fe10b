// Stand-in for the yFiles class y.layout.organic.OrganicLayouter (yFiles cannot be had here); written from the project's calls.
package y.layout.organic;

import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.layout.LayoutGraph;

/**
 * A simple force-directed layout: nodes repel each other, edges pull their ends together, moves shrink over a
 * fixed number of rounds. It starts from the current positions, or from a circle if two nodes share a position.
 */
public class OrganicLayouter {
	private static final int ROUNDS = 300;
	private static final double EDGE_LENGTH = 80;

	public void doLayout(LayoutGraph graph) {
		int n = graph.nodeCount();
		if (n == 0) {
			return;
		}
		Node[] nodes = new Node[n];
		Map<Node, Integer> index = new HashMap<Node, Integer>();
		double[] x = new double[n], y = new double[n];
		int k = 0;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), k++) {
			nodes[k] = nc.node();
			index.put(nc.node(), k);
			x[k] = graph.getCenterX(nc.node());
			y[k] = graph.getCenterY(nc.node());
		}
		if (!distinct(x, y)) {
			double r = EDGE_LENGTH * n / (2 * Math.PI);
			for (int i = 0; i < n; i++) {
				x[i] = r * Math.cos(2 * Math.PI * i / n);
				y[i] = r * Math.sin(2 * Math.PI * i / n);
			}
		}
		int m = graph.edgeCount();
		int[] source = new int[m], target = new int[m];
		k = 0;
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next(), k++) {
			Edge e = ec.edge();
			source[k] = index.get(e.source());
			target[k] = index.get(e.target());
		}
		double start = EDGE_LENGTH * Math.sqrt(n);
		for (int round = 0; round < ROUNDS; round++) {
			double[] dx = new double[n], dy = new double[n];
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					double ex = x[i] - x[j], ey = y[i] - y[j];
					double d2 = Math.max(ex * ex + ey * ey, 0.01);
					double f = EDGE_LENGTH * EDGE_LENGTH / d2;
					dx[i] += ex * f;
					dy[i] += ey * f;
					dx[j] -= ex * f;
					dy[j] -= ey * f;
				}
			}
			for (int e = 0; e < m; e++) {
				int s = source[e], t = target[e];
				double ex = x[s] - x[t], ey = y[s] - y[t];
				double f = Math.sqrt(ex * ex + ey * ey) / EDGE_LENGTH;
				dx[s] -= ex * f;
				dy[s] -= ey * f;
				dx[t] += ex * f;
				dy[t] += ey * f;
			}
			double limit = start * (1 - round / (double) ROUNDS) + 1;
			for (int i = 0; i < n; i++) {
				double len = Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]);
				if (len > 0) {
					double step = Math.min(len, limit) / len;
					x[i] += dx[i] * step;
					y[i] += dy[i] * step;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			graph.setCenter(nodes[i], x[i], y[i]);
		}
	}

	private static boolean distinct(double[] x, double[] y) {
		for (int i = 0; i < x.length; i++) {
			for (int j = i + 1; j < x.length; j++) {
				if (x[i] == x[j] && y[i] == y[j]) {
					return false;
				}
			}
		}
		return true;
	}
}
