// Stand-in for the yFiles class y.io.YGFIOHandler (yFiles cannot be had here); written from the project's calls.
package y.io;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;

/**
 * Writes a Graph2D in a plain text format of the stand-in's own (nothing reads it back): a line
 * "nodes N", one line "index centerX centerY width height label" per node, a line "edges M" and one line
 * "sourceIndex targetIndex label" per edge.
 */
public class YGFIOHandler {

	public void write(Graph2D graph, String fileName) throws IOException {
		try (PrintWriter out = new PrintWriter(fileName, "UTF-8")) {
			Map<Node, Integer> index = new HashMap<Node, Integer>();
			out.println("nodes " + graph.nodeCount());
			int i = 0;
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), i++) {
				Node v = nc.node();
				index.put(v, i);
				out.println(i + " " + graph.getCenterX(v) + " " + graph.getCenterY(v) + " " + graph.getWidth(v) + " "
						+ graph.getHeight(v) + " " + graph.getLabelText(v));
			}
			out.println("edges " + graph.edgeCount());
			for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
				Edge e = ec.edge();
				out.println(index.get(e.source()) + " " + index.get(e.target()) + " " + graph.getLabelText(e));
			}
			if (out.checkError()) {
				throw new IOException("cannot write " + fileName);
			}
		}
	}
}
