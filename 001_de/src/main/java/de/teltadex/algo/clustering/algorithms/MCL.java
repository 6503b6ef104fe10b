package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.graphs.linalg.GraphMatrix;
import de.teltadex.algo.graphs.linalg.MarkovianGraphMatrix;
import de.teltadex.algo.math.linalg.generic.Cell1D;
import de.teltadex.algo.math.linalg.generic.Cell2D;
import de.teltadex.algo.math.linalg.generic.Matrix;
import de.teltadex.algo.math.linalg.generic.Vector;
import de.teltadex.algo.math.linalg.matrices.VectorMatrix;
import de.teltadex.algo.math.linalg.vectors.ArrayVector;
import de.teltadex.algo.math.linalg.vectors.HashVector;

import java.util.Iterator;
import java.util.Stack;

import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/**
 * Implementation of the MCL clustering algorithm.
 * The algorithm runs per connected component.
 */
public class MCL implements Algorithm {

    /** In the classic algorithm, all nodes contribute 1. */
    public static final int CLASSIC = 0;
	/**
	 * In contrast, using the simple pruning strategy, a nodes contribution = strategyParameter * its degree.
	 */
    public static final int DEGREEBOUND = 1;
    /**
	 * using the MDPS, a nodes contribution = strategyParameter * deg(v_of_max_deg)
	 */
    public static final int MAXDEGREEBOUND = 2;
    /**
	 * With Naive MCL, a nodes contribution = strategyParameter (constant)
	 */
    public static final int CONSTBOUND = 3;
    
    /**
     * All this happens per cluster (of the components algorithm). It splits the problem into sub-problems.
     */
    private AlgorithmList algorithm = new AlgorithmList();

    /**
     * Generates an algorithm to cluster using the Markov Cluster Algorithm 
     * MCL.
     * 
     * @param matrixPower The order by which to take the matrix product of the   
     *  stochastic matrix with itself. [see MCL Algorithm description].
     * @param entryPower The common factor of each matrix_entry^entryPower. This is the  
     *  INFLATION PARAMETER I used by some people as the <i>main parameter </i> in 
     *  graph clustering problems [see MCL Algorithm description].
     * @param strategy Controls pruning, one of CLASSIC, DEGREEBOUND, MAXDEGREEBOUND, CONSTBOUND
     * @param strategyParameter The parameter of the pruning strategy.
     */
    public MCL(int matrixPower, double entryPower, int strategy, double strategyParameter) {
        // MCLCore runs separately on each connected component.
        algorithm.addAlgorithm(new Components());
        algorithm.addAlgorithm(new RefiningWrapper(new MCLCore(matrixPower, entryPower, strategy, strategyParameter),1));
    }

	/** 
	 * Applies this <code>Algorithm</code> on a clustering of a graph. Implementing classes may 
	 * suppose that this function is applied to singleton clusters only.
	 * @param aClustering the clustering where this algorithm should be applied. 
	 */
	public void run(Clustering aClustering) {
		algorithm.run(aClustering);
    }

	/**
	 * Implements the core of the MCL algorithm. 
	 */
	private class MCLCore implements Algorithm{
		/**
		 * This is the self-loop weight passed to the Markovian matrix.
		 */
		private static final double LOOP_WEIGHT = 0.01;
		/** The order by which to take the matrix product of the stochastic matrix with itself */
	    private int matrixPower;

		/** The common factor of each matrix_entry^entryPower */ 
	    private double entryPower;

	    /**
	     * This tolerance is used both for normalization and for the convergence test.
	     */
	    private final double zero = 1.0e-10;

	    /** Controls pruning behavior*/
	    private double strategyParameter;

	    /** Controls pruning: MDPS, NMCL or none (default) */
	    private int strategy;


		/** The constructor only used in implementing the top class */
		private MCLCore(int matrixPower, double entryPower, int strategy, double strategyParameter) {
			this.matrixPower = matrixPower;
			this.entryPower = entryPower;
			this.strategyParameter = strategyParameter;
			this.strategy = strategy;
		}
		
		/** Applies this <code>Algorithm</code> on a clustering of a graph. The matrix is iterated
		 * until it converges, the connected parts of the resulting matrix become the clusters.
		 * 
		 * @param aClustering the clustering where this algorithm should be applied. 
		 */
		public void run(Clustering aClustering) {
			// The clusters are rebuilt from scratch out of the converged matrix.
			aClustering.reset();
			Graph graph = aClustering.getGraph();
			Node[] nodesAsArray = graph.getNodeArray();
			boolean[] nodesDone = new boolean[nodesAsArray.length];
			
			GraphMatrix normalizedAdjacency = new MarkovianGraphMatrix(graph, aClustering.getInterpretation(), LOOP_WEIGHT);

			VectorMatrix fastMatrixAdapter = null;
			int[] degreeBoundary = new int[graph.nodeCount()];

			Matrix matrix;
			switch (strategy) {
			case DEGREEBOUND:
				matrix = new HashVector.Matrix(normalizedAdjacency);

				// Fix the degree (just do not expand to this point) of the matrix.
				for (int index = 0; index < graph.nodeCount(); index++) {
					int degree = nodesAsArray[index].degree();
					// Worked example: degree 4 with parameter 1.5 gives a bound of 6 for that row.
					degreeBoundary[index] = (int)Math.round(degree * strategyParameter);

				}
				break;
			case MAXDEGREEBOUND:
				matrix = new HashVector.Matrix(normalizedAdjacency);
				int maxFoundDeg = 0;
				for (int index = 0; index < graph.nodeCount(); index++) {
					int degree = nodesAsArray[index].degree();
					maxFoundDeg = Math.max(degree, maxFoundDeg);
				}
				for (int index = 0; index < graph.nodeCount(); index++) {
					// Every row gets the same bound. For example, max degree 10 with parameter 0.5
					// gives 5.
					degreeBoundary[index] = (int)Math.round(maxFoundDeg*strategyParameter);
				}
				break;
			case CONSTBOUND:
				matrix = new HashVector.Matrix(normalizedAdjacency);
				for (int index = 0; index < graph.nodeCount(); index++) {
					degreeBoundary[index] = (int)Math.round(strategyParameter);
				}
				break;
			default:
				// In the classic strategy a dense matrix is used, and the bound equals the node
				// count, which no row can exceed.
				matrix = new ArrayVector.Matrix(normalizedAdjacency);
				for (int index = 0; index < graph.nodeCount(); index++) {
					degreeBoundary[index] = graph.nodeCount();
				}
			}

			// This is a matrix of the same kind, holding the previous iterate for the convergence
			// test.
			VectorMatrix recallLastIteration = (VectorMatrix)((VectorMatrix)matrix).getLike();

			// Each round expands, prunes rows to their bound, then inflates and normalizes. There
			// is no iteration cap; the loop ends only when no entry changes by more than zero.
			do {
				recallLastIteration.assign(matrix);
				((VectorMatrix)matrix).exp(matrixPower);
				((VectorMatrix)matrix).deg(degreeBoundary);
				((VectorMatrix)matrix).emphFixNormalize(entryPower, zero);

			} while (!eq(recallLastIteration, (VectorMatrix)matrix, zero));
	
			// The transposed copy lets columns be read as rows. The search then follows entries in
			// both directions, so clusters are the weakly connected parts of the nonzero pattern.
			VectorMatrix transposedAccess = (VectorMatrix)((VectorMatrix)matrix).getLike();
			transposedAccess.assignTransposed(matrix);
			/**
			 * Collect the connected parts of the graph given by the converged matrix,
			 * following entries in both directions.
			 */
			
			/** Used to collect the nodes for a new cluster */
			NodeList componentNodes = new NodeList();
			
			/** Used to walk iteratively through a connected graph part */
			Stack<Integer> nodesToTraverse = new Stack<Integer>();
			
			for (int i = 0; i < nodesAsArray.length; i++) {
				if (!nodesDone[i]) {
					nodesToTraverse.push(i);
					componentNodes.push(nodesAsArray[i]);
					// Nodes are marked when pushed, so each node is pushed and added only once.
					nodesDone[i] = true;
					while (!nodesToTraverse.isEmpty()) {
						int index = nodesToTraverse.pop().intValue();
						Vector row = ((VectorMatrix)matrix).getRow(index);

						
						Iterator<Cell1D> rowCells = row.nonZeros();
						while (rowCells.hasNext()) {
							Cell1D aCell = rowCells.next();
							int cellIndex = aCell.getIndex();
							// Cells returned by nonZeros are still checked for value 0.
							if (aCell.value != 0 && !nodesDone[cellIndex]) {
								nodesToTraverse.push(new Integer(cellIndex));
								componentNodes.push(nodesAsArray[cellIndex]);
								nodesDone[cellIndex] = true;
								}
						}
						
						row = transposedAccess.getRow(index);
						Iterator<Cell1D> transposedRowCells = row.nonZeros();
						while (transposedRowCells.hasNext()) {
							Cell1D aCell = transposedRowCells.next();
							int cellIndex = aCell.getIndex();
							
							if (aCell.value != 0 && !nodesDone[cellIndex]) {
								nodesToTraverse.push(new Integer(cellIndex));
								componentNodes.push(nodesAsArray[cellIndex]);
								nodesDone[cellIndex] = true;
							}
						}
					}
					// Every unvisited start node opens a new cluster, so each node lands in
					// exactly one cluster.
					aClustering.newCluster(componentNodes.nodes());
					componentNodes.clear();
				}
			}
		}

		/**
		 * trivial equality test, comparing the non-zero entries of both matrices up to useAsZero
		 */
		private boolean eq(VectorMatrix compareTo, VectorMatrix m, double useAsZero) {
			// Both directions are checked, so an entry that is nonzero in only one matrix is
			// compared against 0 in the other.
			Iterator<Cell2D> i = compareTo.nonZeros();
			while (i.hasNext()) {
				Cell2D c = i.next();
				double otherValue = m.get(c.row, c.column);
				// Together with the next test, this rejects an absolute difference greater than
				// useAsZero.
				if (c.value - otherValue > useAsZero)
					return false;
				if (otherValue - c.value > useAsZero)
					return false;
			}
			Iterator<Cell2D> mIterator = m.nonZeros();
			while (mIterator.hasNext()) {
				Cell2D mCell = mIterator.next();
				double mOtherValue = compareTo.get(mCell.row, mCell.column);
				if (mCell.value - mOtherValue > useAsZero)
					return false;
				if (mOtherValue - mCell.value > useAsZero)
					return false;
			}
			return true;
		}
	}
}
