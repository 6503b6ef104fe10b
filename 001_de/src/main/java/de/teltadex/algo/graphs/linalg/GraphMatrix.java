package de.teltadex.algo.graphs.linalg;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.math.linalg.IterationFailedException;
import de.teltadex.algo.math.linalg.WrongDimensionException;
import de.teltadex.algo.math.linalg.generic.Cell2D;
import de.teltadex.algo.math.linalg.generic.CellAggregator;
import de.teltadex.algo.math.linalg.generic.Matrix;
import de.teltadex.algo.math.linalg.generic.MatrixAdapter;
import de.teltadex.algo.math.linalg.generic.Vector;
import de.teltadex.algo.math.linalg.generic.VectorAdapter;
import de.teltadex.algo.math.linalg.vectors.ArrayVector;
import de.teltadex.algo.math.linalg.vectors.HashVector;

import java.util.Iterator;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.YCursor;
import y.base.YList;

/**
 * Common superclass for matrices related to a graph's adjacencies.
 * {@link GraphMatrix#mult(VectorAdapter, Vector)} is implemented by iterating
 * over the non-zeros. Spectral orders of nodes and edges are computed from the
 * matrix's eigenvectors.
 * 
 * @see MatrixAdapter
 */
public abstract class GraphMatrix extends MatrixAdapter {
	/**
	 * The represented graph.
	 */
	protected Graph graph = null;

	/**
	 * The interpretation of the graph's node and edge flags.
	 */
	protected GraphInterpretation interpretation = null;

	/** Coefficient used for the eigenvector computation. */
	protected double coefficientEV;

	/** Offset used for the eigenvector computation. */
	protected double offsetEV;

	/** A scalar product to use for eigenvector calculation. */
	protected VectorAdapter scalarProductEV;

	/** A collection of prohibited vectors to additionally orthogonalize for eigenvector calculation. */
	protected YList prohibitedEV;

	/**
	 * Constructor with graph and interpretation.
	 * 
	 * @param aGraph represented graph
	 * @param anInterpretation interpretation for graph's node and edge flags
	 */
	public GraphMatrix(Graph aGraph, GraphInterpretation anInterpretation) {
		this.graph = aGraph;
		this.interpretation = anInterpretation;
		coefficientEV = 0;
		offsetEV = 0;
		scalarProductEV = null;
		prohibitedEV = null;
	}

	/**
	 * Copy constructor, just a simple lightweight alias creation (finally only
	 * holding a reference to a graph instance).
	 */
	public GraphMatrix(GraphMatrix other) {
		graph = other.graph;
		interpretation = other.interpretation;
		coefficientEV = other.coefficientEV;
		offsetEV = other.offsetEV;
		scalarProductEV = other.scalarProductEV;
		prohibitedEV = other.prohibitedEV;
	}

	/**
	 * Multiplies this matrix with preimage and writes the result into image,
	 * iterating over the non-zeros.
	 */
	public void mult(VectorAdapter preimage, Vector image) {
		// for safety compare size of the matrix and preimage vector
		if (preimage == null || image == null)
			throw new NullPointerException();
		// The preimage must have columns() entries and the image rows() entries.
		if (preimage.size() != columns() || image.size() != rows())
			throw new WrongDimensionException();

		double[] preimageAsArray = preimage.getArray();
		double[] resultAsArray = new double[image.size()];

		// iterate over all nonzero Cell2D objects thus obtaining their values 
		for (Iterator<Cell2D> ci = nonZeros(); ci.hasNext();) {
			Cell2D cell = ci.next();
			// Cells at the same position add up here, whereas toArray keeps only the last one.
			resultAsArray[cell.row] += preimageAsArray[cell.column] * cell.value;
		}

		// The product is built in a separate array and assigned at the end, so preimage and image
		// may be the same vector.
		image.assign(resultAsArray);
	}

	/**
	 * Translates the graph matrix into a two-dimensional array.
	 * 
	 * @return a 2-array with zeroes instead of nulls
	 */
	public double[][] toArray() {
		double result[][] = new double[rows()][];
		for (int initRow = 0; initRow < rows(); initRow++)
			result[initRow] = new double[columns()];
		// iterate over all nonzero Cell2D objects thus obtaining their values 
		for (Iterator<Cell2D> ci = nonZeros(); ci.hasNext();) {
			Cell2D cell = ci.next();
			result[cell.row][cell.column] = cell.value;
		}

		return result;
	}

	/**
	 * Returns the nodes of the graph ordered by their values in the first
	 * computed eigenvector.
	 * 
	 * @return the nodes in spectral order
	 */
	public NodeList getSpectralNodeList() {
		YList eigenVectors;
		// with n<=1 always just that single node remains
		if (graph.nodeCount() <= 1)
			return new NodeList(graph.nodes());
		else {
			eigenVectors = getEigenVectors(1);
			NodeMapVector eigenVector = new NodeMapVector(graph);
			if (eigenVectors.isEmpty())
				throw new IterationFailedException("Could not determine an eigenvector ");

			// the first eigenvector determines the order
			eigenVector.assign((Vector) eigenVectors.first());
			return eigenVector.orderedList();
		}
	}

	/**
	 * Returns the edges of the graph ordered by their squared spectral
	 * distance, i.e., the sum over the computed eigenvectors of the squared
	 * differences of the values at the edge's end nodes.
	 * 
	 * @param dimension
	 *            number of eigenvectors to use
	 * @return the edges in spectral order
	 */
	public EdgeList getSpectralEdgeList(int dimension) {
		// with m<=1 the order is trivial
		if (graph.edgeCount() <= 1)
			return new EdgeList(graph.edges());
		else {
			EdgeMapVector spectralDistances = new EdgeMapVector(graph);
			YList eigenVectors = getEigenVectors(dimension);
			if (eigenVectors.isEmpty())
				throw new IterationFailedException("Could not determine an eigenvector");
			// compute each edge's spectral distance
			else {
				for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
					Edge edge = ec.edge();
					Node source = edge.source();
					Node target = edge.target();
					// node indices as coordinates in the eigenvectors
					int sourceIndex = source.index();
					int targetIndex = target.index();
					// overall distance of current edge
					double overallDist = 0;
					for (YCursor c = eigenVectors.cursor(); c.ok(); c.next()) {
						VectorAdapter current = (VectorAdapter) c.current();
						// Squared difference summed over all eigenvectors, e.g. end values (1, 3)
						// and (0, 1) in two vectors give 4 + 1 = 5.
						double thisDist = Math.abs(current.get(sourceIndex) - current.get(targetIndex));
						overallDist += thisDist * thisDist;
					}
					spectralDistances.assign(edge, overallDist);
				}
			}
			return spectralDistances.orderedList();
		}
	}

	/**
	 * This is a simple heuristic for computing either a HashVector.Matrix or an
	 * ArrayVector.Matrix depending on the density of given graph.
	 * 
	 * @return a matrix for fast access
	 */
	public Matrix getFastMatrix() {
		// Sparsity test: with m <= n·sqrt(n), e.g. 100 nodes and up to 1000 edges, the hash-based
		// matrix is used, else the dense array one.
		if (graph.edgeCount() <= graph.nodeCount() * Math.sqrt(graph.nodeCount()))
			return new HashVector.Matrix(this);
		else
			return new ArrayVector.Matrix(this);
	}


	/**
	 * Computes eigenvectors of this matrix using the parameters set by
	 * {@link #setEigenvectorParameters(double, double, VectorAdapter, YList)}.
	 * 
	 * @param dimension
	 *            number of eigenvectors to compute
	 * @return a list of eigenvectors
	 */
	public YList getEigenVectors(int dimension) {
		// With no prohibited vectors set, an empty list is passed so the eigenvector code always
		// gets a list.
		YList orthogonalizeTo = prohibitedEV;
		if (orthogonalizeTo == null)
			orthogonalizeTo = new YList();
		return getEigenVectors(coefficientEV, offsetEV, scalarProductEV, orthogonalizeTo, dimension);
	}

	/**
	 * Parameters for internal eigenvector computation for this matrix.
	 * 
	 * @param coefficient
	 *            the coefficient
	 * @param offset
	 *            the offset
	 * @param scalarProduct
	 *            the inner-product to use
	 * @param prohibited
	 *            vectors that should be orthogonalized to
	 */
	protected void setEigenvectorParameters(double coefficient, double offset, VectorAdapter scalarProduct, YList prohibited) {
		coefficientEV = coefficient;
		offsetEV = offset;
		scalarProductEV = scalarProduct;
		prohibitedEV = prohibited;
	}

	/**
	 * Returns an iterator over the adjacency cells of the graph: one cell per
	 * out-edge of each node, weighted by the interpretation, and for undirected
	 * interpretations also the mirrored cell.
	 * 
	 * @return iterator over the adjacency cells
	 */
	public Iterator<Cell2D> getAdjacencies() {
		return new AdjacencyCellAggregator();
	}

	private class AdjacencyCellAggregator extends CellAggregator {
		public AdjacencyCellAggregator() {
			// The third argument is the average out-degree m/n by integer division; a graph with
			// no nodes throws ArithmeticException here.
			super(graph.nodeCount(), graph.nodeCount(), graph.edgeCount() / graph.nodeCount());
			// load cellwise
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
				Node source = nc.node();
				int sourceIndex = source.index();
				for (EdgeCursor ec = source.outEdges(); ec.ok(); ec.next()) {
					Edge e = ec.edge();
					Node target = e.opposite(source);
					int targetIndex = target.index();
					// puts the current weight in as common graph cell
					put(sourceIndex, targetIndex, interpretation.getWeight(e));
					// undirected case: the matrix is symmetric
					if (!interpretation.isDirected())
						put(targetIndex, sourceIndex, interpretation.getWeight(e));
				}
			}
			// Cells are only loaded once every put above is done, so the iterator sees the full
			// set.
			load();
		}
	}

}
