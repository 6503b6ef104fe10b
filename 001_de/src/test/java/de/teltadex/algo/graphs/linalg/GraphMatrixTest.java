package de.teltadex.algo.graphs.linalg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.teltadex.algo.clustering.TwoCliques;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.math.linalg.generic.VectorAdapter;
import de.teltadex.algo.math.linalg.matrices.VectorMatrix;
import de.teltadex.algo.math.linalg.vectors.ArrayVector;
import de.teltadex.algo.math.linalg.vectors.HashVector;

import y.base.Graph;
import y.base.Node;
import y.base.YList;

/** The graph matrices of the two-cliques graph and the matrix operations behind MCL. */
public class GraphMatrixTest {

	@Test
	public void laplacianSpectralOrderPutsTheCliquesOnEitherSide() {
		Graph g = TwoCliques.graph();
		LaplacianGraphMatrix laplacian = new LaplacianGraphMatrix(g, new SimpleGraph(g));
		Node[] order = laplacian.getSpectralNodeList().toNodeArray();
		// An eigenvector's sign is arbitrary, so either clique may come first; only the split
		// after four nodes is checked.
		boolean leftFirst = order[0].index() < 4;
		for (int i = 0; i < 8; i++)
			assertEquals(leftFirst == (i < 4), order[i].index() < 4);
		// the order comes from the Fiedler vector, whose signs split the cliques
		double[] fiedler = ((VectorAdapter) laplacian.getEigenVectors(1).first()).getArray();
		// Node 1's entry sets the sign; a zero entry would fail.
		for (int i = 0; i < 8; i++)
			assertEquals(i < 4, fiedler[i] * fiedler[0] > 0);
	}

	@Test
	public void markovianEigenvectorsAreDegreeOrthogonalEigenvectors() {
		Graph g = TwoCliques.graph();
		// With loop weight 0.5 each row is divided by degree + 0.5.
		MarkovianGraphMatrix p = new MarkovianGraphMatrix(g, new SimpleGraph(g), 0.5);
		double[][] entries = p.toArray();
		// row 4 (node 4, degree 4): the four neighbours and the loop, each over 4.5
		assertArrayEquals(new double[] { 1 / 4.5, 1 / 4.5, 1 / 4.5, 0.5 / 4.5, 1 / 4.5, 0, 0, 0 }, entries[3], 1e-12);
		YList vectors = p.getEigenVectors(3);
		assertEquals(3, vectors.size());
		double[][] v = new double[3][];
		for (int k = 0; k < 3; k++)
			v[k] = ((VectorAdapter) vectors.toArray()[k]).getArray();
		// Row sums of A + 0.5 I: degree 3 gives 3.5, and nodes 4 and 5, of degree 4, give 4.5.
		double[] weights = { 3.5, 3.5, 3.5, 4.5, 4.5, 3.5, 3.5, 3.5 };
		double[] ones = { 1, 1, 1, 1, 1, 1, 1, 1 };
		for (int k = 0; k < 3; k++) {
			// an eigenvector: P v = lambda v
			double[] image = new double[8];
			for (int i = 0; i < 8; i++)
				for (int j = 0; j < 8; j++)
					image[i] += entries[i][j] * v[k][j];
			// With v normalized under these weights, the weighted product of Pv and v equals
			// lambda.
			double lambda = product(image, v[k], weights);
			for (int i = 0; i < 8; i++)
				assertEquals(lambda * v[k][i], image[i], 1e-6);
			// orthogonal to the trivial eigenvector and the others, normalized, under the row sums
			assertEquals(0, product(v[k], ones, weights), 1e-9);
			for (int l = 0; l < 3; l++)
				assertEquals(k == l ? 1 : 0, product(v[k], v[l], weights), 1e-9);
		}
		// the first one separates the cliques
		assertEquals(Math.signum(v[0][0]), -Math.signum(v[0][7]), 0);
	}

	/**
	 * Product weighted by the row sums, under which P is self-adjoint, so its eigenvectors are
	 * orthogonal. The length is taken from a.
	 */
	private static double product(double[] a, double[] b, double[] weights) {
		double result = 0;
		for (int i = 0; i < a.length; i++)
			result += weights[i] * a[i] * b[i];
		return result;
	}

	@Test
	public void vectorMatrixPowerPruningAndInflation() {
		double[][] m = { { 0.5, 0.25, 0.25 }, { 0, 0.5, 0.5 }, { 1, 0, 0 } };
		double[][] square = { { 0.5, 0.25, 0.25 }, { 0.5, 0.25, 0.25 }, { 0.5, 0.25, 0.25 } };
		// Both implementations must give the same results.
		for (VectorMatrix matrix : new VectorMatrix[] { new ArrayVector.Matrix(3, 3), new HashVector.Matrix(3, 3) }) {
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					matrix.assign(i, j, m[i][j]);
			// The entry m[2][0] = 1 appears at (0, 2) of the transpose.
			VectorMatrix transposed = (VectorMatrix) matrix.getLike();
			transposed.assignTransposed(matrix);
			assertEquals(1.0, transposed.get(0, 2), 0);
			// Squares in place: row 0 times m gives 0.25 + 0 + 0.25 = 0.5 in column 0, and every
			// row of the square is the same.
			matrix.exp(2);
			for (int i = 0; i < 3; i++)
				assertArrayEquals(square[i], matrix.getRow(i).getArray(), 1e-12);
			// keep the largest entry of row 0 and the two largest of row 1
			matrix.deg(new int[] { 1, 2, 3 });
			assertArrayEquals(new double[] { 0.5, 0, 0 }, matrix.getRow(0).getArray(), 0);
			assertArrayEquals(new double[] { 0.5, 0.25, 0 }, matrix.getRow(1).getArray(), 0);
			// squares 0.25, 0.0625, 0.0625; with zero = 0.1 the small ones vanish
			matrix.emphFixNormalize(2, 0.1);
			assertArrayEquals(new double[] { 1, 0, 0 }, matrix.getRow(1).getArray(), 1e-12);
			assertArrayEquals(new double[] { 1, 0, 0 }, matrix.getRow(2).getArray(), 1e-12);
			// without zeroing: 0.25, 0.0625, 0.0625 over their sum
			matrix.assign(0, 0, 0.5);
			matrix.assign(0, 1, 0.25);
			matrix.assign(0, 2, 0.25);
			matrix.emphFixNormalize(2, 0);
			assertArrayEquals(new double[] { 4.0 / 6, 1.0 / 6, 1.0 / 6 }, matrix.getRow(0).getArray(), 1e-12);
		}
	}
}
