/*
 * Keeps a static registry of facades and offers shared helpers to them. Facades added through
 * addVisualization are filtered by getExtractors and getVisualizer according to the interface each
 * implements, so a class implementing both appears in both arrays, in registration order.
 * getGraph2D and setEdgeLabels let subclasses work on the Graph2D behind a clustering.
 */
package de.teltadex.algo.clustering.visualization;

import de.teltadex.algo.clustering.Clustering;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Graph;
import y.view.Graph2D;

/**
 * @tags Clustering,Plugin,Visualization,Abstract,Facade
 * 
 */
public abstract class Graph2DFacade {
	/**
	 * Shared across the JVM; registration order decides array order, and FacadeModule takes index
	 * 0 of getExtractors as its default extractor. Adding the same facade twice lists it twice.
	 */
	private static LinkedList<Graph2DFacade> facades = new LinkedList<Graph2DFacade>();

	public static void addVisualization(Graph2DFacade facadeToAdd) {
		facades.add(facadeToAdd);
	}

	/**
	 * Builds a fresh array on each call from the registrations made so far; an empty registry
	 * gives an empty array.
	 */
	public static Graph2DExtractor[] getExtractors() {
		LinkedList<Graph2DExtractor> extractors = new LinkedList<Graph2DExtractor>();
		Iterator<Graph2DFacade> registeredFacades = facades.iterator();
		Graph2DFacade currentFacade;
		while (registeredFacades.hasNext()) {
			currentFacade = registeredFacades.next();
			if (currentFacade instanceof Graph2DExtractor) {
				extractors.add((Graph2DExtractor) currentFacade);
			}
		}
		return extractors.toArray(new Graph2DExtractor[0]);
	}

	public static Graph2DVisualizer[] getVisualizer() {
		LinkedList<Graph2DVisualizer> visualizers = new LinkedList<Graph2DVisualizer>();
		Iterator<Graph2DFacade> registeredFacades = facades.iterator();
		Graph2DFacade currentFacade;
		while (registeredFacades.hasNext()) {
			currentFacade = registeredFacades.next();
			if (currentFacade instanceof Graph2DVisualizer) {
				visualizers.add((Graph2DVisualizer) currentFacade);
			}
		}
		return visualizers.toArray(new Graph2DVisualizer[0]);
	}
	
	/**
	 * Only Graph2D carries drawing data, so a clustering on any other graph type raises a
	 * RuntimeException.
	 */
	protected static Graph2D getGraph2D(Clustering aClustering) {
		Graph graph = aClustering.getGraph();
		if (graph instanceof Graph2D) {
			return (Graph2D) graph;
		} else {
			throw new RuntimeException("Visualizations must operate on Graph2D.");
		}
	}
	
	protected void setEdgeLabels(Clustering clustering, boolean performRounding) {
		Graph2D graph = getGraph2D(clustering);
		EdgeCursor ec = graph.edges();
		while (ec.ok()) {
			Edge currentEdge = ec.edge();
			double value = clustering.getInterpretation().getWeight(currentEdge);
			String label = "";
			// Weight 1 is left unlabelled; with rounding 0.12345 shows as 0.123, without it %f
			// prints 0.123450. Locale.US keeps the decimal point a dot.
			if (value != 1) {
				if (performRounding) {
					label = String
							.format(Locale.US, "%.3f", Double.valueOf(value));
				} else {
					label = String.format(Locale.US, "%f", Double.valueOf(value));
				}
			}
			graph.setLabelText(currentEdge, label);
			ec.next();
		}
	}
}
