package de.teltadex.algo.clustering.generators;

import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;
import y.geom.YPoint;

/**
 * This is the super class for a clustered graph having nodes being embedded in
 * a two-dimensional layout, i.e. each node has an (x,y)-position.
 */
public abstract class EmbeddedClusteredGraph extends ClusteredGraph {
    /**
     * x-coordinates of the {@code Node}s.
     */
    private NodeMap xCoord;
    /**
     * y-coordinates of the {@code Node}s.
     */
    private NodeMap yCoord;

    /**
     * Constructor.
     * 
     * @param graph
     *            the underlying graph
     */
    public EmbeddedClusteredGraph(Graph graph) {
        super(graph);
        // The coordinate maps belong to this object and are released in dispose; nodes that are
        // never positioned read the map's default value.
        this.xCoord = graph.createNodeMap();
        this.yCoord = graph.createNodeMap();
    }

    /**
     * Constructor with a specified {@code GraphInterpretation}.
     * 
     * @param graph
     *            the underlying graph
     * @param gi
     *            the {@code GraphInterpretation}
     */
    public EmbeddedClusteredGraph(Graph graph, GraphInterpretation gi) {
        super(graph, gi);
        this.xCoord = graph.createNodeMap();
        this.yCoord = graph.createNodeMap();
    }

    /**
     * Called to free references.
     */
    @Override
    public void dispose() {
        // Maps must be disposed before super.dispose so the graph still exists while they are
        // released.
        this.getGraph().disposeNodeMap(xCoord);
        this.getGraph().disposeNodeMap(yCoord);
        super.dispose();
    }

    /**
     * Set the x and y-positions of a node.
     * 
     * @param v
     *            the node to deal with
     * @param x
     *            the x-position
     * @param y
     *            the y-position
     */
    public void setPosition(Node v, double x, double y) {
        // A null node is ignored silently instead of raising an error.
        if (v != null) {
            this.xCoord.setDouble(v, x);
            this.yCoord.setDouble(v, y);
        }
    }

    /**
     * Set the position via the coordinates of a {@code YPoint}.
     * 
     * @param v
     *            node to deal with
     * @param p
     *            {@code YPoint} containing the coordinates.
     */
    public void setPosition(Node v, YPoint p) {
        if (v != null && p != null) {
            this.setPosition(v, p.getX(), p.getY());
        }
    }

    /**
     * Retrieves positions for a given node.
     * 
     * @param v
     *            node for which x and y should be retrieved
     * @return double array containing the x (at index 0) and y (at index 1).
     */
    public double[] getPosition(Node v) {
        // Returns a fresh array on every call, so callers may modify it without affecting stored
        // coordinates.
        return new double[] { xCoord.getDouble(v), yCoord.getDouble(v) };
    }

    /**
     * Retrieve position as a point object.
     * 
     * @param v
     *            node to deal with
     * @return point representing the position.
     */
    public YPoint getPositionAsPoint(Node v) {
        return new YPoint(xCoord.getDouble(v), yCoord.getDouble(v));
    }

    /**
     * Euclidian distance between two nodes.
     * 
     * @param v
     *            first node
     * @param w
     *            second node
     * @return a number representing the Euclidian distance
     */
    protected double distance(Node v, Node w) {
        // A missing node is treated as infinitely far away, so nearest-node searches never pick
        // it.
        if (v != null && w != null) {
            return YPoint.distance(xCoord.getDouble(v), yCoord
                    .getDouble(v), xCoord.getDouble(w), yCoord.getDouble(w));
        } else
            return Double.MAX_VALUE;
    }

    /**
     * Euclidian distance between a point and a node.
     * 
     * @param p
     *            the point
     * @param w
     *            the node
     * @return a number representing the Euclidian distance
     */
    protected double distance(YPoint p, Node w) {
        // Same rule as above: a null point or node yields Double.MAX_VALUE.
        if (p != null && w != null) {
            return YPoint.distance(p, this.getPositionAsPoint(w));
        } else
            return Double.MAX_VALUE;
    }

    /**
     * Rescale the embedding by multiplying all coordinates with sqrt(n).
     */
    protected void rescale() {
        // Scaling by sqrt(n) grows the layout with node count; with 400 nodes every coordinate is
        // multiplied by 20.
        double scale = Math.sqrt(getGraph().nodeCount());
        NodeCursor c = getGraph().nodes();
        while (c.ok()) {
            YPoint p = getPositionAsPoint(c.node());
            p = new YPoint(scale * p.getX(), scale * p.getY());
            // Writes back through setPosition while iterating; only coordinates change, the node
            // set stays the same, so the cursor remains valid.
            this.setPosition(c.node(), p);
            c.next();
        }
    }

}
