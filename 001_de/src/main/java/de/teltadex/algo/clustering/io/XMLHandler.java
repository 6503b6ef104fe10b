package de.teltadex.algo.clustering.io;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.graphs.WeightedGraph;
import de.teltadex.algo.util.ColorProvider;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.view.Graph2D;
import y.view.LineType;

public class XMLHandler extends DefaultHandler
{
	/**  Graph g*/
	private Graph g;
	/** Graph2D of g (if possible) */
	private Graph2D g2;
	/** True if g is a Graph2D */
	private boolean graph2d = false;
	/** For each Node get it's index */
	private NodeMap index = null;
	/** For each Edge get it's weight */
	private EdgeMap costs = null;
	/** n is the current Node*/
	private Node n;
	/** Source of the current edge */
	private Node s;
	/** Target of the current edge */
	private Node t;
	/** To each index return the corrosponding Node */
	private Node[] nodes = null;
	/** Clustering of the graph file */
	private LinkedList<Clustering> clusterings;
	/** Graph Interpretation of <code> g </code>*/
	private GraphInterpretation gi;
	/** True if edge costs are allowed in <code> g </code> */
	private boolean weighted = false;
	/** The last visited Node, which is also the Node which is visited currently */
	private Node lastNode = null;
	/** The last visited Edge */
	private Edge lastEdge = null;
	/** The number of clustering which is handled right now */
	private int currentClustering = 0;
	/** All clusters, which are handled */
	private LinkedList<NodeMap> clusters = null;
	/** All names, which are handled */
	private LinkedList<NodeMap> clusterNames = null;
	/** Handling the edge costs */
	private String writeEdgeWeight = null;
	/** Handling the node labels */
	private String writeNodeLabel = null;
	/** To convert a String into a Color */
	private ColorProvider cp = null;
	/**
	 * Constructor of a SAX handler
	 * 
	 * @param g
	 * 			empty <code> g </code> to be filled with all informations from the XML file
	 */
	public XMLHandler(Graph g)
	{
		this.g = g;
		if(g instanceof Graph2D) {
			g2 = (Graph2D) g;
			graph2d = true;
		}
		index = g.createNodeMap();
		cp = new ColorProvider();
	}
	
	/**
	 * 
	 * @return the first clustering, contained in the input file.
	 */
	protected Clustering getFirstClustering() {
		return clusterings.getFirst();
	}
	/**
	 * 
	 * @return all clusterings, contained in the input file.
	 */
	protected LinkedList<Clustering> getClustering() {
		return clusterings;
	}

	@Override
	public void startDocument()
	throws SAXException
	{
		super.startDocument();
		clusters = new LinkedList<NodeMap>(); 
		clusterNames = new LinkedList<NodeMap>(); 
		clusterings = new LinkedList<Clustering>();
	}
	
	@Override
	public void startElement(String namespaceURI, String lName,
							 String qName,  Attributes attrs)
	throws SAXException
	{
		if (qName.equals("node")) {
			createNode(attrs);
		} else if(qName.equals("key")) {
			keyHandler(attrs);
		} else if(qName.equals("data")) {
			dataHandler(attrs);
		} else if(qName.equals("edge")) {
			createEdge(attrs);
		} else if(qName.equals("y:EdgeLabel")) {
			writeEdgeWeight = "";
		} else if(qName.equals("y:Fill")) {
			setColor(attrs);
		} else if(qName.equals("y:BorderStyle")) {
			setBorderColor(attrs);
		} else if(qName.equals("y:Geometry")) {
			setLocation(attrs);
		} else if(qName.equals("y:NodeLabel")) {
			writeNodeLabel = "";
		} else {
			System.out.println(lName);
		}
	}
	@Override
	public void endElement(
			String uri, String localName, String qName)
	throws SAXException
	{
		if(qName.equals("y:EdgeLabel")) {
			// Collected text is parsed as the weight of the most recent edge; it fails if no "d1"
			// key came earlier.
			costs.setDouble(lastEdge, Double.parseDouble(writeEdgeWeight));
			writeEdgeWeight = null; 
		} 
		if(qName.equals("y:NodeLabel")) {
			if(g2 != null) {
				g2.setLabelText(lastNode,  writeNodeLabel);
			}
			writeNodeLabel = null;
		}
		  
	}
	
	
	/** Set the color of the border of an visited Node (if <code> g </code> is a Graph2D) */
	private void setBorderColor(Attributes attrs)
	{
		if(graph2d) {
			// Reads the third attribute by position, so it depends on the attribute order that
			// ClusteringIOHandler writes; the leading '#' is cut off.
			String color = attrs.getValue(2).substring(1);
			g2.getRealizer(n).setLineColor(cp.hexToColor(color));
			g2.getRealizer(n).setLineType(LineType.LINE_5);
		}
	}
	/** Set the color of an visited Node (if <code> g </code> is a Graph2D) */
	private void setColor(Attributes attrs)
	{
		if(graph2d) {
			String color = attrs.getValue(0).substring(1);
			g2.getRealizer(n).setFillColor(cp.hexToColor(color));
		}
	}
	/** Set the location of an visited node (if <code> g </code> is a Graph2D) */
	private void setLocation(Attributes attrs)
	{
		if(graph2d) {
			g2.setCenter(lastNode, Double.parseDouble(attrs.getValue(0)), Double.parseDouble(attrs.getValue(1)));
		}
	}
	/** Results in initialisation of the clusters and the edge weights*/
	private void keyHandler(Attributes attrs)
	{
		// Keys are told apart by id prefix: each "cl..." key adds one node map for indices and one
		// for names, in file order.
		if(attrs.getValue(0).substring(0, 2).equals("cl")) {
			clusters.add(g.createNodeMap()); 
			clusterNames.add(g.createNodeMap()); 
		} 
		else if(attrs.getValue(0).equals("d1")) {
			costs = g.createEdgeMap();
			weighted = true;
		}


	}
	
	/** Get the clustering and label of a Node */
	private void dataHandler(Attributes attrs)
	{
		if(attrs.getValue(0).substring(0, 2).equals("cl")) {
			// Clustering entries for a node must appear in key order, since the counter, reset per
			// node, selects the map by position.
			clusters.get(currentClustering).setInt(lastNode, Integer.parseInt(attrs.getValue(1)));
			currentClustering++;
		} 
		if(attrs.getValue(0).substring(0, 2).equals("na")) {
			// Uses the counter before the following clustering entry advances it, so a name must
			// come just before its clustering entry.
			clusterNames.get(currentClustering).set(lastNode, attrs.getValue(1));
		} 
	}
	/** Generates a Node*/
	private void createNode(Attributes attrs)
	{
		// The "n" prefix is dropped and the number kept to resolve edge endpoints later.
		int id = Integer.parseInt(attrs.getValue(0).substring(1));
		n = g.createNode();
		index.setInt(n, id);
		lastNode = n;
		currentClustering = 0;
	}


	/** Creates a Edge */
	private void createEdge(Attributes attrs)
	{
		//if it's the first edge start with filling the values of nodes
		if(g.edgeCount() == 0) { 
			// Built at the first edge, so all nodes must come before any edge and ids must lie in
			// 0 to node count minus 1.
			nodes = new Node[g.nodeCount()];
			y.base.NodeCursor nc = g.nodes();
			while(nc.ok()) {
				n = nc.node();
				nodes[index.getInt(n)] = n;
				nc.next();
			}
		}
		//Get source and target and create edge
		s =nodes[Integer.parseInt(attrs.getValue(1).substring(1))];
		t =nodes[Integer.parseInt(attrs.getValue(2).substring(1))];
		lastEdge = g.createEdge(s, t);

	}


	@Override
	public void endDocument()
	throws SAXException
	{
		super.endDocument();
		//creates the graph interpretation
		if(weighted) {
			gi = new WeightedGraph(g, costs);
		}
		else {
			gi = new SimpleGraph(g);
		}
		for(int i=0;i<clusters.size(); i++) {
			// build the clustering
			Clustering cl = new Clustering(g, gi);
			
			TreeMap<Integer, NodeList> clusterNodes = new TreeMap<Integer, NodeList>();
			TreeMap<Integer, String> clusterLabels = new TreeMap<Integer, String>();
			y.base.NodeCursor nc = g.nodes();
			
			while (nc.ok())
			{
				// Nodes with no entry read as 0 from the map, so they fall into cluster 0.
				int clusterIndex = clusters.get(i).getInt(nc.node());
				NodeList members = clusterNodes.get(clusterIndex);
				if(members == null) {
					members = new NodeList();
					clusterNodes.put(clusterIndex, members);
				}
				members.add(nc.node());
				// The last node seen in a cluster decides its label, and may set it to null.
				clusterLabels.put(clusterIndex, (String) clusterNames.get(i).get(nc.node()));
				nc.next();
			}
			// TreeMap makes clusters be created in ascending index order.
			for (Map.Entry<Integer, NodeList> entry : clusterNodes.entrySet())
			{
				Cluster c = cl.newCluster(entry.getValue().nodes());
				String clusterName = clusterLabels.get(entry.getKey());
				if(clusterName != null) {
					c.setLabel(clusterName);
				}
			}
			clusterings.addLast(cl);


		}
	}
	
	@Override
	public void characters(char ch[], int start, int length)  
	{
		if(this.writeEdgeWeight != null) {

			// SAX may deliver text in several chunks, so characters are appended until the end
			// tag.
			for (int i = start; i < start + length; i++)
				this.writeEdgeWeight += ch[i];
		}
		if(this.writeNodeLabel != null && g2 != null) {

			for (int i = start; i < start + length; i++)
				this.writeNodeLabel += ch[i];
		}

	}
}
