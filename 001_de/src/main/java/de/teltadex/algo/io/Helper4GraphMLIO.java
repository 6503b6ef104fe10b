package de.teltadex.algo.io;

import java.io.IOException;

import y.view.Graph2D;
import yext.graphml.graph2D.GraphMLIOHandler;

/**
 * Writes graphs with their drawing as GraphML.
 */
public class Helper4GraphMLIO {

	/**
	 * @param graph the graph to write
	 * @param fileName the file to write to
	 * @throws IOException if the file cannot be written
	 */
	public static void writeGraphML(Graph2D graph, String fileName) throws IOException {
		// Each call uses a new handler, so no settings carry over between writes.
		new GraphMLIOHandler().write(graph, fileName);
	}
}
