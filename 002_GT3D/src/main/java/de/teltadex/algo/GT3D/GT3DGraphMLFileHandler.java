/*
 * Builds a JUNG graph from GraphML through SAX callbacks. The graph element chooses a directed or
 * undirected graph. Node elements become vertices labelled by their id, and edge elements connect
 * vertices looked up by those labels. Key elements map key ids to attribute names, and the text of
 * a data element inside a node or edge is stored as shared user data under that name.
 * currentVertex and currentEdge track the open element and reject nesting. The file must open with
 * graphml, then graph, and each node must come before any edge that refers to it.
 */
package de.teltadex.algo.GT3D;

import de.teltadex.algo.GT3D.exceptions.FileFormatException;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.SparseVertex;
import edu.uci.ics.jung.graph.impl.UndirectedSparseGraph;
import edu.uci.ics.jung.io.GraphMLFileHandler;
import edu.uci.ics.jung.utils.GraphUtils;
import edu.uci.ics.jung.utils.UserData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GT3DGraphMLFileHandler extends GraphMLFileHandler {

  private Graph mGraph;
  private StringLabeller mLabeller;

  /**
   * Edge whose element is currently open; it is non-null between the edge start and end tags, and
   * while it is set a node or edge cannot start.
   */
  Edge currentEdge = null;

  Vertex currentVertex = null;

  /**
   * Attribute name for the data element being read; it is cleared after the first character chunk
   * is stored or at the end of the data element.
   */
  String currentKey = null;

  /**
   * Maps GraphML key ids to their attr.name. The map is created at the graphml element, so key
   * elements must come after it.
   */
  Map<String, String> keyMap = null;

  protected Graph getGraph() {
    return mGraph;
  }

  protected StringLabeller getLabeller() {
    return mLabeller;
  }

  private Map<String, String> getAttributeMap(Attributes attrs) {

    Map<String, String> map = new HashMap<String, String>();

    if (attrs != null) {
      for (int i=0; i<attrs.getLength(); i++) {
        map.put(attrs.getQName(i), attrs.getValue(i));
      }
      return map;
    } else {
      return map;
    }
  }

  protected void createGraph(Map attributeMap) {
    // edgedefault is removed so that it is not copied into the graph's user data below; every
    // other attribute of the graph element is copied there.
    String edgeDefaultType = (String)attributeMap.remove("edgedefault");
    if ("directed".equals(edgeDefaultType)) {
      mGraph = new DirectedSparseGraph();
    } else if ("undirected".equals(edgeDefaultType)) {
      mGraph = new UndirectedSparseGraph();
    } else {
      throw new FileFormatException("Error parsing graph. Edge default type not specified.");
    }

    mLabeller = StringLabeller.getLabeller(mGraph);

    // place all remaining attributes in the user data
    Iterator keyIt = attributeMap.keySet().iterator();
    while (keyIt.hasNext()) {
      Object key = keyIt.next();
      Object value = attributeMap.get(key);
      mGraph.setUserDatum(key, value, UserData.SHARED);
    }
  }

  protected Vertex startVertex(Map attributeMap) {

    if (mGraph == null)
      throw new FileFormatException("Error parsing graph. Graph element must be specified before node element.");

    Vertex vertex = mGraph.addVertex(new SparseVertex());

    // find the id of the node and use it as label
    String idString = (String)attributeMap.remove("id");

    // The node id becomes the vertex's unique label, which startEdge later looks up; a repeated id
    // is reported as FileFormatException.
    try {
      mLabeller.setLabel(vertex, idString);
    } catch (StringLabeller.UniqueLabelException ule) {
      throw new FileFormatException("Ids must be unique");
    }

    return vertex;
  }

  protected Edge startEdge(Map attributeMap) {

    if (mGraph == null)
      throw new FileFormatException("Error parsing graph. Graph element must be specified before edge element.");

    String sourceId = (String)attributeMap.remove("source");

    // Source and target are resolved through the labels set in startVertex, so an edge must appear
    // after both of its nodes in the file.
    Vertex sourceVertex = mLabeller.getVertex(sourceId);

    String targetId = (String)attributeMap.remove("target");

    Vertex targetVertex = mLabeller.getVertex(targetId);

    Edge e = null;
    if (targetVertex != null && sourceVertex != null) {
      e = GraphUtils.addEdge(mGraph, sourceVertex, targetVertex);
    }
    // Null here covers an unknown source or target id as well as a null result from
    // GraphUtils.addEdge.
    if (e == null) {
      throw new FileFormatException("Error parsing graph. GraphML file invalid.");
    }

    return e;

  }

  /**
   * An end node tag with no open vertex means the elements are unbalanced.
   */
  protected void endVertex() {
    if (currentVertex != null) {
      currentVertex = null;
    } else {
      throw new FileFormatException("Error parsing graph. GraphML file invalid.");
    }
  }

  protected void endEdge() {
    if (currentEdge != null) {
      currentEdge = null;
    } else {
      throw new FileFormatException("Error parsing graph. GraphML file invalid.");
    }
  }

  protected void insertKey(Map<String, String> attributeMap) {

    String id = attributeMap.get("id");
    String target = attributeMap.get("for");
    String type = attributeMap.get("attr.type");
    String name = attributeMap.get("attr.name");

    // Only the id and name are kept; data values are stored under the name, not under the key id.
    keyMap.put(id, name);

  }


    protected void startData(Map attributeMap) {
        String key = (String)attributeMap.get("key");
        // Data outside a node or edge, such as on the graph, is ignored because currentKey stays
        // null; an unknown key id also leaves it null.
        if (currentEdge != null || currentVertex != null)
            currentKey = keyMap.get(key); // attribute name the following character data is stored under
    }


    protected void endData() {
        currentKey = null;
    }


    public void startElement(String lName, String namespaceURI, String qName, Attributes attrs)
    throws SAXException {

        Map<String, String> attributeMap = getAttributeMap(attrs);

        // Element names are matched case-insensitively on the qualified name; unmatched elements
        // are skipped.
        if (qName.toLowerCase().equals("graphml")) {
            keyMap = new HashMap<String, String>();
        } else if (qName.toLowerCase().equals("graph")) {
            createGraph(attributeMap);
        } else if (qName.toLowerCase().equals("node")) {
            // A node may not start while another node or edge is open.
            if (currentEdge == null && currentVertex == null) {
                currentVertex = startVertex(attributeMap);
            } else {
                throw new FileFormatException("Error parsing graph. GraphML file invalid.");
            }

        } else if (qName.toLowerCase().equals("edge")) {

            if (currentEdge == null && currentVertex == null) {
                currentEdge = startEdge(attributeMap);
            } else {
                throw new FileFormatException("Error parsing graph. GraphML file invalid.");
            }
        } else if (qName.toLowerCase().equals("key")) {
            insertKey(attributeMap);
        } else if (qName.toLowerCase().equals("data")) {
            startData(attributeMap);
        }
    }


    public void endElement(String uri, String localName, String qName) {

        // End tags for graph, key and graphml need no action; end tags for node, edge and data
        // close the open state.
        if (qName.toLowerCase().equals("graph")) {
            // ignore end graph elements
        } else if (qName.toLowerCase().equals("node")) {
            endVertex();
        } else if (qName.toLowerCase().equals("edge")) {
            endEdge();
        } else if (qName.toLowerCase().equals("data")) {
            endData();
        }
    }


    public void characters(char[] ch, int start, int length) {
        String content = new String(ch, start, length);
        // SAX may deliver text in several chunks, but only the first chunk after a data start tag
        // is stored, trimmed, because currentKey is cleared afterwards.
        if (currentKey == null)
            return; // not interested in any data
        if (currentVertex != null) {
            currentVertex.setUserDatum(currentKey, content.trim(), UserData.SHARED);
            currentKey = null;
        } else if (currentEdge != null) {
            currentEdge.setUserDatum(currentKey, content.trim(), UserData.SHARED);
            currentKey = null;
        } else {
            throw new FileFormatException("Error parsing graph. GraphML file invalid.");
        }
    }


}
