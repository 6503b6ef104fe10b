// Stand-in for the yFiles class yext.graphml.graph2D.GraphMLIOHandler (yFiles cannot be had here); written from the project's calls.
package yext.graphml.graph2D;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;
import y.view.LineType;
import y.view.NodeRealizer;
import y.view.ShapeNodeRealizer;
import y.view.hierarchy.HierarchyManager;

/**
 * Reads and writes a Graph2D as GraphML in the dialect of the project's ClusteringIOHandler, so that files pass
 * between the two: node ids "n0", "n1", ... in document order; per node a y:ShapeNode with y:Geometry (x and y
 * are the centre), y:Fill color, y:BorderStyle color, y:NodeLabel text and y:Shape type (the shape code); per
 * edge a y:EdgeLabel with the label text (only for labelled edges). Group nodes carry
 * yfiles.foldertype="group" and hold their children in a nested graph element. Other elements are ignored.
 */
public class GraphMLIOHandler {

	/** Adds the graph in the GraphML file to the given graph. */
	public void read(Graph2D graph, URL url) throws IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// the parser does not know this feature
		}
		try (InputStream in = url.openStream()) {
			factory.newSAXParser().parse(in, new Reader(graph));
		} catch (SAXException | javax.xml.parsers.ParserConfigurationException | RuntimeException e) {
			throw new IOException("cannot read GraphML from " + url + ": " + e.getMessage(), e);
		}
	}

	/** Writes the graph to the file. */
	public void write(Graph2D graph, String fileName) throws IOException {
		boolean labelledEdges = false;
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			labelledEdges |= !graph.getLabelText(ec.edge()).isEmpty();
		}
		try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8))) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns/graphml\" xmlns:y=\"http://www.yworks.com/xml/graphml\">\n");
			out.write(" <key id=\"d0\" for=\"node\" yfiles.type=\"nodegraphics\"/>\n");
			if (labelledEdges) {
				out.write(" <key id=\"d1\" for=\"edge\" yfiles.type=\"edgegraphics\"/>\n");
			}
			out.write(" <graph id=\"G\" edgedefault=\"undirected\">\n");
			Map<Node, String> ids = new HashMap<Node, String>();
			HierarchyManager hierarchy = graph.getHierarchyManager();
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
				if (hierarchy.getParentNode(nc.node()) == null) {
					writeNode(out, graph, nc.node(), ids, "  ");
				}
			}
			int i = 0;
			for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next(), i++) {
				Edge e = ec.edge();
				out.write("  <edge id=\"e" + i + "\" source=\"" + ids.get(e.source()) + "\" target=\"" + ids.get(e.target()) + "\">\n");
				String label = graph.getLabelText(e);
				if (!label.isEmpty()) {
					// Only labelled edges get graphics, and only a label, whereas yFiles writes a
					// y:PolyLineEdge with path, line style and arrows for each edge.
					out.write("   <data key=\"d1\">\n    <y:PolyLineEdge>\n     <y:EdgeLabel>" + escape(label)
							+ "</y:EdgeLabel>\n    </y:PolyLineEdge>\n   </data>\n");
				}
				out.write("  </edge>\n");
			}
			out.write(" </graph>\n");
			out.write("</graphml>\n");
		}
	}

	private static void writeNode(Writer out, Graph2D graph, Node v, Map<Node, String> ids, String indent) throws IOException {
		HierarchyManager hierarchy = graph.getHierarchyManager();
		String id = "n" + ids.size();
		ids.put(v, id);
		boolean group = hierarchy.isGroupNode(v);
		NodeRealizer r = graph.getRealizer(v);
		out.write(indent + "<node id=\"" + id + "\"" + (group ? " yfiles.foldertype=\"group\"" : "") + ">\n");
		out.write(indent + " <data key=\"d0\">\n");
		out.write(indent + "  <y:ShapeNode>\n");
		// Writes x and y as the node's centre, and the reader sets them back as the centre,
		// whereas yFiles GraphML stores x and y as the node's upper-left corner, so positions
		// agree only between files written and read by this class.
		out.write(indent + "   <y:Geometry x=\"" + r.getCenterX() + "\" y=\"" + r.getCenterY() + "\" width=\"" + r.getWidth()
				+ "\" height=\"" + r.getHeight() + "\"/>\n");
		out.write(indent + "   <y:Fill color=\"" + hex(r.getFillColor()) + "\" transparent=\"false\"/>\n");
		out.write(indent + "   <y:BorderStyle type=\"line\" width=\"" + r.getLineType().getLineWidth() + "\" color=\""
				+ hex(r.getLineColor()) + "\"/>\n");
		out.write(indent + "   <y:NodeLabel>" + escape(r.getLabelText()) + "</y:NodeLabel>\n");
		// Writes the numeric shape code, whereas yFiles writes the shape's name; when this class
		// reads a name, the name fails Byte.parseByte and the node keeps its default shape.
		byte shape = (r instanceof ShapeNodeRealizer) ? ((ShapeNodeRealizer) r).getShapeType() : 0;
		out.write(indent + "   <y:Shape type=\"" + shape + "\"/>\n");
		out.write(indent + "  </y:ShapeNode>\n");
		out.write(indent + " </data>\n");
		if (group) {
			out.write(indent + " <graph id=\"" + id + ":\" edgedefault=\"undirected\">\n");
			for (NodeCursor nc = hierarchy.getChildren(v); nc.ok(); nc.next()) {
				writeNode(out, graph, nc.node(), ids, indent + "  ");
			}
			out.write(indent + " </graph>\n");
		}
		out.write(indent + "</node>\n");
	}

	private static String hex(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** SAX handler that builds the graph. */
	private static class Reader extends DefaultHandler {
		private final Graph2D graph;
		private final HierarchyManager hierarchy;
		private final Map<String, Node> nodes = new HashMap<String, Node>();
		private final Deque<Node> openNodes = new ArrayDeque<Node>();
		private Edge edge;
		private StringBuilder text;

		Reader(Graph2D graph) {
			this.graph = graph;
			this.hierarchy = graph.getHierarchyManager();
		}

		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			String name = qName.substring(qName.indexOf(':') + 1);
			if (name.equals("node")) {
				Node v = "group".equals(attrs.getValue("yfiles.foldertype")) ? hierarchy.createGroupNode(graph) : graph.createNode();
				if (!openNodes.isEmpty()) {
					y.base.NodeList child = new y.base.NodeList();
					child.add(v);
					hierarchy.groupSubgraph(child, openNodes.peek());
				}
				nodes.put(attrs.getValue("id"), v);
				openNodes.push(v);
			} else if (name.equals("edge")) {
				edge = graph.createEdge(node(attrs.getValue("source")), node(attrs.getValue("target")));
			} else if (name.equals("Geometry") && !openNodes.isEmpty()) {
				Node v = openNodes.peek();
				graph.setSize(v, number(attrs, "width", graph.getWidth(v)), number(attrs, "height", graph.getHeight(v)));
				graph.setCenter(v, number(attrs, "x", 0), number(attrs, "y", 0));
			} else if (name.equals("Fill") && !openNodes.isEmpty() && attrs.getValue("color") != null) {
				graph.getRealizer(openNodes.peek()).setFillColor(Color.decode(attrs.getValue("color")));
			} else if (name.equals("BorderStyle") && !openNodes.isEmpty()) {
				NodeRealizer r = graph.getRealizer(openNodes.peek());
				if (attrs.getValue("color") != null) {
					r.setLineColor(Color.decode(attrs.getValue("color")));
				}
				r.setLineType(number(attrs, "width", 1) >= 3 ? LineType.LINE_5 : LineType.LINE_1);
			} else if (name.equals("Shape") && !openNodes.isEmpty()) {
				try {
					((ShapeNodeRealizer) graph.getRealizer(openNodes.peek())).setShapeType(Byte.parseByte(attrs.getValue("type")));
				} catch (NumberFormatException e) {
					// a named shape: keep the default
				}
			} else if (name.equals("NodeLabel") || name.equals("EdgeLabel")) {
				text = new StringBuilder();
			}
		}

		public void endElement(String uri, String localName, String qName) {
			String name = qName.substring(qName.indexOf(':') + 1);
			if (name.equals("node")) {
				openNodes.pop();
			} else if (name.equals("edge")) {
				edge = null;
			} else if (name.equals("NodeLabel") && !openNodes.isEmpty() && text != null) {
				graph.setLabelText(openNodes.peek(), text.toString());
				text = null;
			} else if (name.equals("EdgeLabel") && edge != null && text != null) {
				graph.setLabelText(edge, text.toString());
				text = null;
			}
		}

		public void characters(char[] ch, int start, int length) {
			if (text != null) {
				text.append(ch, start, length);
			}
		}

		private Node node(String id) {
			Node v = nodes.get(id);
			if (v == null) {
				throw new IllegalArgumentException("unknown node id " + id);
			}
			return v;
		}

		private static double number(Attributes attrs, String name, double otherwise) {
			String value = attrs.getValue(name);
			return (value == null) ? otherwise : Double.parseDouble(value);
		}
	}
}
