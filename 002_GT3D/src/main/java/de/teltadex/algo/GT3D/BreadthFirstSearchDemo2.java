/*
 * Runs a breadth-first traversal over a directed JUNG graph, processing one vertex per nextStep
 * call and highlighting it in a 3D scene. Both init overloads set the graph and then call the
 * shared init(). That method resets the queue and visited map, seeds the queue with one vertex and
 * builds the visualizer. nextStep takes the next vertex from the queue and enqueues its unvisited
 * neighbours. When the queue runs dry, it restarts from an unvisited vertex of another component.
 * The ready flag, read through finished(), reports when every vertex has been processed.
 */
package de.teltadex.algo.GT3D;

import de.teltadex.algo.GT3D.exceptions.BadStateException;
import de.teltadex.algo.GT3D.exceptions.FileFormatException;

import edu.uci.ics.jung.graph.DirectedGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.io.GraphMLFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Vector3d;

public class BreadthFirstSearchDemo2 implements StepwiseAlgorithm, Scene3DProvider {

    /**
     * Graph being traversed; each init overload sets it before the shared init() runs.
     */
    private DirectedGraph theGraph = null;

    /**
     * FIFO queue of vertices waiting to be processed; a vertex is marked visited when it is
     * enqueued, so it enters the queue at most once.
     */
    LinkedList<Vertex> candidates = null;

    /**
     * True once a vertex has been enqueued, not once it has been processed; init gives every
     * vertex of the graph an entry.
     */
    Map<Vertex, Boolean> visited = null;

    boolean initialized = false;

    /**
     * Set when no unvisited vertex remains, or during init for a graph with no vertices.
     */
    boolean ready = false;

    private BFSVisualizer visualizer = null;

    public BreadthFirstSearchDemo2() { }

    public void init(String filename) {
        GraphMLFile file = new GraphMLFile(new GT3DGraphMLFileHandler());
        Graph aGraph = file.load(filename);
        // Only DirectedSparseGraph is accepted, so a file whose graph element declares edgedefault
        // undirected is rejected here.
        if (!(aGraph instanceof DirectedSparseGraph)) {
            throw new FileFormatException();
        } else {
            theGraph = (DirectedGraph)aGraph;
            init();
        }
    }

    public void init(DirectedGraph aGraph) {
        theGraph = aGraph;
        init();
    }

    public void init() {
        if (theGraph == null)
            throw new BadStateException("Graph not initialized.");
        candidates = new LinkedList<Vertex>();
        visited = new HashMap<Vertex, Boolean>();

        if (theGraph != null) {
            Vertex e = null;
            // After the loop, e holds the last vertex returned by the iterator, and that vertex
            // becomes the start vertex. If the graph has no vertices, e stays null and the
            // traversal is finished at once.
            for (Iterator nodes = theGraph.getVertices().iterator(); nodes.hasNext(); ) {
                e = (Vertex)nodes.next();
                visited.put(e, new Boolean(false));
            }
            if (e == null) {
                ready = true;
            } else {
                candidates.addLast(e);
                visited.put(e, new Boolean(true));
            }
        } else {
            ready = true;
        }

        visualizer = this.createSceneGraph();

        initialized = true;
    }


    public void nextStep() {
        if (!initialized)
            throw new BadStateException("nextStep() called before init().");

        // Callers must check finished() first, because LinkedList.removeFirst throws
        // NoSuchElementException on an empty queue.
        Vertex currentVertex = candidates.removeFirst();
        if (currentVertex == null)
            throw new RuntimeException("unexpected error");
        for (Iterator<Vertex> neighbours = currentVertex.getNeighbors().iterator(); neighbours.hasNext(); ) {
            Vertex currentNeighbour = neighbours.next();
            // The visited map is filled from the same graph's vertices, so every neighbour is
            // expected to have an entry here.
            if (!visited.get(currentNeighbour).booleanValue()) {
                candidates.addLast(currentNeighbour);
                visited.put(currentNeighbour, new Boolean(true));
            }
        }
        markNode(currentVertex);
        // Example: with components {A,B} and {C} and a start at A, the queue is empty after B and
        // the scan enqueues C. After C the scan finds nothing, so ready is set.
        if (candidates.isEmpty()) {
            // continue with the first vertex of another, not yet visited component
            for (Iterator<Vertex> nodes = theGraph.getVertices().iterator(); nodes.hasNext(); ) {
                Vertex v = nodes.next();
                if (!visited.get(v).booleanValue()) {
                    candidates.addLast(v);
                    visited.put(v, new Boolean(true));
                    return;
                }
            }
            ready = true;
            return;
        }
    }


    protected void markNode(Vertex v) {
        System.out.println(v);
        visualizer.highlight(v);

    }


    public void previousStep() { }


    public boolean finished() { return ready; }

    public BranchGroup getChild() {
        return visualizer.getChild();
    }

    public Vector3d getStartPosition() {
        return visualizer.getStartPosition();
    }


    /**
     * Builds the visualizer for the whole graph and shows it; init calls this after the queue is
     * seeded.
     */
    protected BFSVisualizer createSceneGraph() {
    BFSVisualizer vis = new BFSVisualizer(theGraph);

    vis.showGraph();
    return vis;
    }

    public boolean atStart() {
        return true;
    }

 }
