/*
 * Runs breadth-first search one step at a time over a directed JUNG graph. An init variant sets or
 * loads the graph, then resets the queue and the visited map. Each nextStep dequeues one vertex,
 * queues its unvisited neighbours and reports the vertex through markNode. When the queue empties,
 * the next unvisited vertex is seeded so that every component is reached, and finished() becomes
 * true once none remain.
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

import javax.vecmath.Point3d;

/**
 * 
 * Implementation of the breadth-first-search algorithm as a demo algorithm for GT3D
 *
 */
public  class BreadthFirstSearchDemo implements StepwiseAlgorithm{

   
    private DirectedGraph theGraph=null;
    LinkedList<Vertex> candidates=null;
    Map<Vertex, Boolean> visited=null;
    boolean initialized=false;
    boolean ready=false;

    public void init(DirectedGraph aGraph) {
        theGraph = aGraph;
        init();
    }
    
    /**
     * Every vertex starts unvisited. The queue is then seeded with the last vertex the iterator
     * returned; with no vertices, ready is set at once.
     */
    public void init() {
        if (theGraph == null) {
            throw new BadStateException("Graph not initialized.");
        }
        candidates = new LinkedList<Vertex>();
        visited = new HashMap<Vertex, Boolean>();
        Vertex e = null;
        if (theGraph != null) {
            Iterator nodes = theGraph.getVertices().iterator();
            while(nodes.hasNext()){
                e=(Vertex)nodes.next();
                visited.put(e, new Boolean(false));
            }
            if (e==null) {
                ready = true;
            } else {
                candidates.addLast(e);
                visited.put(e, true);
            }
        } else {
            ready = true;
        }

        // the algorithm is now initialized
        initialized=true;
            
    }

    /**
     * Loads GraphML through GT3DGraphMLFileHandler and throws FileFormatException unless the
     * result is a DirectedSparseGraph.
     */
    public void init(String filename) throws FileFormatException {
        GraphMLFile file = new GraphMLFile(new GT3DGraphMLFileHandler());
        Graph aGraph = file.load(filename);
        if (!(aGraph instanceof DirectedSparseGraph)){throw new FileFormatException();}
        theGraph = (DirectedGraph)aGraph;
        init();
    }

    
    /**
     * Callers must check finished() first: on an empty queue, removeFirst throws
     * NoSuchElementException instead of returning null. Vertices are marked visited when queued,
     * so each enters the queue at most once.
     */
    public void nextStep() {
        if(initialized!=true){throw new BadStateException("Graph must be initilized befor it is run.");}
        Vertex currentVertex = candidates.removeFirst();
        if (currentVertex!=null) {
            Iterator neighbours=currentVertex.getNeighbors().iterator();
            while(neighbours.hasNext()){
            Vertex currentNeighbour = (Vertex) neighbours.next();
                if(visited.get(currentNeighbour).booleanValue()==false){
                    candidates.addLast(currentNeighbour);
                    visited.put(currentNeighbour, true);
                }
            }
            markNode(currentVertex);
        } else {
            throw new RuntimeException(
                    "unexpected error");
        }
        
        // continue with the next unvisited node, if any
        if (candidates.isEmpty()==true) { 
            Iterator nodes = theGraph.getVertices().iterator();
            while (nodes.hasNext()) {
                Vertex v = (Vertex)nodes.next();
                if (visited.get(v)==false) {
                    candidates.addLast(v);
                    visited.put(v, true);
                    return;
                }
            }
            ready=true;
            return;
       }
    }
    
    /**
     * Called once for each vertex processed; this version prints the vertex's toString.
     */
    protected void markNode(Vertex v) {
        System.out.println(v);
    }

    public void previousStep() {
        //We dont need this one.
        
    }

    public boolean finished() {
        return ready;
    }
    

    /**
     * Always false, matching a previousStep that never moves back.
     */
    public boolean atStart() {
        //We dont need this one.
        return false;
    }

    /**
     * Supplies no bounding box.
     */
    public Point3d getBoundingBox() {
        return null;
    }
}
