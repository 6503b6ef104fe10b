package de.teltadex.algo.clustering.io;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;

/**
 * Reader and writer for writing a Clustering of a Graph <code>G</code> to a GraphML file.
 * 
 *
 */
public class ClusteringIOHandler
{
	
	/**
	 * Reads an XML-file, which is connected to an empty graph, called <code>g</code>.
	 * This graph will be filled with the nodes, edges and information from a GraphML-file. Returns a LinkedList of all Clusterings, which belong to the Graph <code>g</code>.
	 * 
	 * @param g
	 * 			the filled graph
	 * @param file
	 * 			the name of the file
	 * @return
	 * 			all clusterings read from the file
	 */
	public LinkedList<Clustering> read (Graph g, String file)
	{
		g.clear();
		XMLHandler handler = new XMLHandler(g);

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// do not resolve external entities
		try
		{
			// Turning these off keeps the parser from loading entities or DTDs named in the file;
			// parsers lacking a feature are simply left as they are.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception e)
		{
			// the parser does not support these features
		}

		try
		{
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new File(file), handler);
		}
		catch (Throwable t)
		{
			// Parse errors are only printed; whatever was read before the error is still returned.
			t.printStackTrace();
		}
		return handler.getClustering();
	}
	/**
	 * Reads an XML-file for one clustering and takes the first clustering.
	 * 
	 * @param file
	 * 			the name of the file, from which to be read
	 * @return
	 * 			a clustering
	 */
	public Clustering readSingle(String file)
	{
		// Throws if the file yields no clustering, since getFirst on an empty list fails.
		return read(new Graph(), file).getFirst();
	}
	/**
	 * Writes a GraphML-file of a Clustering
	 * 
	 * @param aClustering
	 * 			the Clustering
	 * @param file
	 * 			the name of the file
	 */
	public void write (Clustering aClustering, String file)
	{
		LinkedList<Clustering> cl = new LinkedList<Clustering>(); 
		cl.add(aClustering);
		write(cl,file);
	}
	/**
	 * Writes a GraphML-file of a LinkedList of Clustering.
	 * 
	 * @param clusterings
	 * 			the list of Clustering
	 * @param file
	 * 			the name of the file
	 */
	public void write (LinkedList<Clustering> clusterings, String file) {
		boolean graph2d = false;
		Graph2D graphView = null;
		Graph g;

		for(Clustering c : clusterings) {
			// Every clustering must have an empty node pool, since each node is written with a
			// cluster index; the check runs before the file is opened.
			if (c.poolSize () != 0)
			throw new ClusteringIOException (
					ClusteringIOException.OP_WRITE,
					ClusteringIOException.ER_POOL_NOT_EMPTY,
					null, null);
		}

		// Graph, view data, embedding and weighting are taken from the first clustering only; all
		// clusterings are assumed to share that graph, and an empty list throws.
		g = clusterings.getFirst().getGraph();
		if(g instanceof Graph2D) {
			graphView = (Graph2D)g;
			graph2d = true;
		}
		boolean embedded = false;
		de.teltadex.algo.clustering.generators.EmbeddedClusteredGraph ecc	= null;
		if(clusterings.getFirst() instanceof de.teltadex.algo.clustering.generators.EmbeddedClusteredGraph) {
			ecc = (de.teltadex.algo.clustering.generators.EmbeddedClusteredGraph)clusterings.getFirst();
			embedded = true;
		}
		GraphInterpretation gi = clusterings.getFirst().getInterpretation();
		
		try {
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			bw.write("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns/graphml\"  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
			bw.write("xsi:schemaLocation=\"http://graphml.graphdrawing.org/xmlns/graphml http://www.yworks.com/xml/schema/graphml/1.0/ygraphml.xsd\" xmlns:y=\"http://www.yworks.com/xml/graphml\">\n");
			for(int i=0; i<clusterings.size();i++) {
				// One key per clustering, numbered by list position; XMLHandler matches keys by
				// their "cl" prefix and counts them in order.
				bw.write(" <key id=\"clustering" + i + "\" for=\"node\" type=\"int\"/>\n");
				if(clusterings.get(i).hasLabels()) {
					bw.write (" <key id=\"nameOfCluster" + i + "\" for=\"node\" type=\"string\"/>\n");
				}
			}
			if (graph2d)
			bw.write(" <key id=\"d0\" for=\"node\" yfiles.type=\"nodegraphics\"/>\n");
			if(gi.isWeighted())
			bw.write("   <key id=\"d1\" for=\"edge\" yfiles.type=\"edgegraphics\"/>\n");
			bw.write(" <graph id=\"G\" edgedefault=\"undirected\">\n");
			NodeCursor nc = clusterings.getFirst().getGraph().nodes();
			while (nc.ok()) {
				Node n = nc.node();


				bw.write( "  <node id=\"n"+n.index() + "\">\n");
				for(int i=0; i<clusterings.size();i++) {
					if(clusterings.get(i).hasLabels()) {
						String name = clusterings.get(i).getCluster(n).getLabel();
						if(name != null) {
							// The label is placed before the matching clustering entry because
							// XMLHandler stores names under the clustering counter before the
							// cluster entry advances it.
							bw.write("   <data key=\"nameOfCluster"+i + "\" cluster=\"" +  clusterings.get(i).getCluster(n).getLabel() + "\"></data>\n");
						}
					}
					bw.write("   <data key=\"clustering"+i + "\" cluster=\"" +  clusterings.get(i).getCluster(n).getIndex() + "\"></data>\n");
				}
				if(graph2d) {
					bw.write("   <data key=\"d0\">\n");
					bw.write("    <y:ShapeNode>\n");
					bw.write("     <y:Geometry  x=\"" + graphView.getCenterX(n) + "\" y=\"" + graphView.getCenterY(n) + "\" width=\"30.0\" height=\"30.0\"/>\n");
					// getRGB includes alpha as the top two hex digits; substring(2) drops them,
					// leaving RRGGBB, e.g. ff336699 becomes 336699.
					bw.write("     <y:Fill color=\"#" + Integer.toHexString(graphView.getRealizer(n).getFillColor().getRGB()).substring(2) + "\"  transparent=\"false\"/>\n");
					bw.write("     <y:BorderStyle type=\"line\" width=\"5.0\" color=\"#" +  Integer.toHexString(graphView.getRealizer(n).getLineColor().getRGB()).substring(2) + "\"/>\n");
					bw.write("<y:NodeLabel x=\"-2.5\" y=\"4.273193359375\" width=\"35.0\" height=\"21.45361328125\" visible=\"true\" alignment=\"center\" fontFamily=\"Dialog\" fontSize=\"15\" fontStyle=\"plain\" textColor=\"#000000\" hasBackgroundColor=\"false\" hasLineColor=\"false\" modelName=\"internal\" modelPosition=\"c\" autoSizePolicy=\"content\">" +
							graphView.getLabelText(n) +"</y:NodeLabel>");
					bw.write("     <y:Shape type=\"rectangle\"/>\n");

					bw.write("     </y:ShapeNode>\n");
					bw.write("   </data> \n");
				}
				else if(embedded) {
					bw.write("   <data key=\"d0\">\n");
					bw.write("    <y:ShapeNode>\n");
					bw.write("     <y:Geometry  x=\"" + ecc.getPosition(n)[0] + "\" y=\"" + ecc.getPosition(n)[1] + "\" width=\"30.0\" height=\"30.0\"/>\n");
					bw.write("     </y:ShapeNode>\n");
					bw.write("   </data> \n");
				}

				bw.write("  </node>\n");

				nc.next();
			}

			EdgeCursor ec = g.edges();
			while (ec.ok()) {
				Edge e = ec.edge();


				// Node ids are written as "n" plus the node index, which the reader strips and
				// uses as an array position.
				bw.write("  <edge id=\"e" + e.index()+ "\" source=\"n" + e.source().index() + "\" target=\"n"+ e.target().index() + "\">\n");
				if(gi.isWeighted()) {
					bw.write("   <data key=\"d1\">\n    <y:PolyLineEdge>\n     <y:EdgeLabel>" + gi.getWeight(e) + "</y:EdgeLabel>\n"
							+ "    </y:PolyLineEdge>\n" + "   </data>\n");
				}
				bw.write("  </edge>\n");

				ec.next();
			}

			bw.write("</graph>\n");
			bw.write("</graphml>\n");
			bw.close();
		}
		catch (IOException e)
		{
			System.out.println("Failed writing file " + file);
		}
	}
}
