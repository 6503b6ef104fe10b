package de.teltadex.algo.clustering.generators;

import de.teltadex.algo.graphs.GraphInterpretation;

import java.util.List;
import java.util.Vector;

import y.base.Edge;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.geom.YPoint;

/**
 * This is an extension of the {@link EmbeddedClusteredGraph} that uses a
 * geometric aspect to determine edges, namely Euclidian distance.
 */
public abstract class GeometricClusteredGraph extends EmbeddedClusteredGraph {
	/**
	 * Side length of the square in which random positions are placed. Default
	 * is 100.
	 */
	protected double stretchFactor = 100;

	/**
	 * Constructor.
	 * 
	 * @param graph
	 *            the graph to be worked on
	 */
	public GeometricClusteredGraph(Graph graph) {
		super(graph);
	}

	/**
	 * Constructor with a {@code GraphInterpretation}.
	 * 
	 * @param graph
	 *            the {@code Graph} to work on.
	 * @param gi
	 *            the {@code GraphInterpretation} to work with.
	 */
	public GeometricClusteredGraph(Graph graph, GraphInterpretation gi) {
		super(graph, gi);
	}

	/**
	 * Method to retrieve a random position in the plane, multiplied with the
	 * specified stretchFactor.
	 * 
	 * @return a double array with random x-position at index 0 and random
	 *         y-position at index 1.
	 */
	protected double[] getRandomPosition() {
		YPoint p = this.getRandomPositionAsPoint();
		return new double[] { p.getX(), p.getY() };
	}

	/**
	 * get a random point within the plane, in this case within a square of size
	 * stretchFactor x stretchFactor.
	 * 
	 * @return {@code YPoint} with random coordinates
	 */
	protected YPoint getRandomPositionAsPoint() {
		// Each coordinate is uniform in [0, stretchFactor), so points fall inside a square whose
		// corner is at the origin.
		return new YPoint(stretchFactor * this.ran.nextDouble(), stretchFactor
				* this.ran.nextDouble());
	}

	/**
	 * Gets the node closest to a given point chosen from a set of nodes
	 * contained in a cursor.
	 * 
	 * @param pos
	 *            the {@code YPoint} to find the closest node to.
	 * @param possibleNodes
	 *            some {@code NodeCursor} containing nodes you want to choose
	 *            from, or null for all nodes of the graph
	 * @return the closest node, or null if there is none.
	 */
	protected Node getClosestNode(YPoint pos, NodeCursor possibleNodes) {
		Node closestNode = null;
		double distance = Double.MAX_VALUE;
		// A null cursor falls back to all graph nodes.
		if (possibleNodes == null)
			possibleNodes = getGraph().nodes();
		// The cursor is rewound first, so a cursor already consumed by an earlier search can be
		// reused.
		possibleNodes.toFirst();
		while (possibleNodes.ok()) {
			Node current = possibleNodes.node();
			double currentDistance = distance(pos, current);
			// Strict comparison keeps the first of several equally close nodes. An empty cursor
			// leaves the result null.
			if (distance > currentDistance) {
				closestNode = current;
				distance = currentDistance;
			}
			possibleNodes.next();
		}
		return closestNode;
	}

	/**
	 * Standard variant to get the closest node from a given position from all
	 * nodes of the graph.
	 * 
	 * @param pos
	 *            the {@code YPoint} to find the closest node to.
	 * @return closest node to the specified point
	 */
	protected Node getClosestNode(YPoint pos) {
		return this.getClosestNode(pos, this.getGraph().nodes());

	}

	/**
	 * Get the closest point to a given position.
	 * 
	 * @param pos
	 *            the position in question
	 * @param otherPositions
	 *            positions to choose the closest one from
	 * @return the closest point
	 */
	protected YPoint getClosestNode(YPoint pos, List<YPoint> otherPositions) {
		YPoint closestPoint = null;
		double distance = Double.MAX_VALUE;
		// A null list yields null; an empty list also yields null, because the loop never runs.
		if (otherPositions == null)
			return null;
		for (YPoint currentP : otherPositions) {
			if (currentP.distanceTo(pos) < distance) {
				closestPoint = currentP;
				distance = currentP.distanceTo(pos);
			}
		}
		return closestPoint;
	}

	/**
	 * Method to get some $k$ (cluster-many) random distributed positions within
	 * the embeddings square, which are reasonably far away from each other.
	 * This is achieved by rejection sampling, i.e. the next position needs to
	 * be at least minimumDistance far away from the rest. This, admittedly,
	 * requires some tuning, since the case that the function does not find
	 * positions is not handled.
	 * 
	 * @param k
	 *            number of positions.
	 * @param minimumDistance
	 *            the distance in between positions
	 * @return some distributed positions, as required.
	 */
	protected List<YPoint> getRandomPositionDistribution(int k,
			double minimumDistance) {
		// Rejection sampling loops without bound: if k points at minimumDistance apart do not fit
		// in the square, this never returns.
		List<YPoint> clusterCenterPositions = new Vector<YPoint>(k);
		for (int i = 0; i < k; i++) { // chose k such distributed random
										// positions
			boolean valid; // needed for rejection sampling
			YPoint currentPos;
			do {
				valid = true; // by default, we have a valid position
				currentPos = this.getRandomPositionAsPoint(); // get a random
																// position

				// check whether the new position is too close to the other
				// positions
				for (YPoint other : clusterCenterPositions) {
					// Every earlier center is compared, so the accepted point is at least
					// minimumDistance from all of them, not only the nearest.
					valid = valid
							&& (currentPos.distanceTo(other) >= minimumDistance);
				}
				// Adding only after all checks keeps the list free of rejected candidates, which
				// later comparisons rely on.
				if (valid) {
					// if the position is valid, add it and make next iteration
					clusterCenterPositions.add(currentPos);
				}
			} while (!valid);
		}
		return clusterCenterPositions;
	}

	/**
	 * Given several points, insert a corresponding node at these positions.
	 * 
	 * @param positions
	 *            the positions to insert nodes at.
	 * @return a {@code NodeList} with inserted nodes at given positions.
	 */
	protected NodeList insertNodesAtPositions(List<YPoint> positions) {
		NodeList nodes = new NodeList();
		for (YPoint p : positions) {
			Node v = this.getGraph().createNode();
			nodes.add(v);
			this.setPosition(v, p);
		}
		return nodes;
	}

	/**
	 * This method creates an edge set for a given set of nodes. A pair of nodes
	 * is connected if the according points are within the given distance of
	 * each other.
	 * 
	 * @param nodes
	 *            the node to deal with
	 * @param maxDistance
	 *            the maximum distance for which two nodes should be connected.
	 */
	protected void createEdgeset(NodeList nodes, double maxDistance) {
		// find for each node all other nodes in range and connect them
		for (NodeCursor c = nodes.nodes(); c.ok(); c.next()) {
			Node v = c.node();
			// second loop is higher than first, so we do not connect edges
			// twice.
			boolean reachedCurrentNode = false;
			// The inner cursor starts over from the front and skips nodes up to and including v,
			// so each unordered pair is tested exactly once and self-loops cannot occur.
			for (NodeCursor c2 = nodes.nodes(); c2.ok(); c2.next()) {
				if (!reachedCurrentNode) { // node not reached yet
					reachedCurrentNode = c2.node() == v;
				} else {
					// Scheme that uses geometric distance, Euclidian.
					if (distance(v, c2.node()) < maxDistance) {
						// Checked to avoid a duplicate edge when the node list already has
						// connected nodes.
						Edge e = v.getEdge(c2.node());
						if (e == null)
							this.getGraph().createEdge(v, c2.node());

					}
				}
			}
		}
	}

	/**
	 * create a voronoi embedding.
	 * 
	 * @param k
	 *            number of clusters
	 * @param n
	 *            number of nodes
	 * @param minDistance
	 *            minimum distance in between to clusters
	 * @return the attractor nodes
	 */
	protected NodeList createVoronoiEmbedding(int k, int n, double minDistance) {
		// pick several random positions for clusters and maintain a link to
		// corresponding clusters
		List<YPoint> attractorPos = this.getRandomPositionDistribution(k,
				minDistance);
		// Attractors are created before pool2Singletons so each of them gets its own cluster for
		// later nodes to join.
		NodeList attractorNodes = this.insertNodesAtPositions(attractorPos);
		// singletons for attractors
		this.pool2Singletons();

		// insert nodes randomly in voronoi cells around the attractorNodes
		for (int i = 0; i < n; i++) {
			// this variable is needed for the rejection sampling loop
			boolean validPosition = true;
			do {
				validPosition = true;
				YPoint pos = this.getRandomPositionAsPoint();
				// The closest attractor defines the Voronoi cell, and therefore the cluster of the
				// new node.
				Node clusterCenter = this.getClosestNode(pos, attractorNodes
						.nodes());
				double distance = this.distance(pos, clusterCenter);

				// accept the position only if it lies within a random fraction
				// of minDistance around its closest attractor
				double p = ran.nextDouble() * minDistance;
				if (distance > p) {
					validPosition = false;
				} else {
					Node v = this.getGraph().createNode();
					this.setPosition(v, pos);
					// The node joins its attractor's cluster only after acceptance, so rejected
					// positions leave the graph unchanged.
					this.add(this.getCluster(clusterCenter), v);
				}
			} while (!validPosition);
		}
		return attractorNodes;
	}

}
