package de.teltadex.algo.math.linalg.generic;

import de.teltadex.algo.math.linalg.WrongDimensionException;
import de.teltadex.algo.math.linalg.vectors.ArrayVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import y.base.YCursor;
import y.base.YList;

/**
 * A read-only matrix of doubles. Subclasses give the dimensions, the cell
 * values and a matrix for fast access; non-zeros, multiplication and
 * eigenvectors are derived from these.
 * 
 * @see Matrix
 */
public abstract class MatrixAdapter {

	/** Maximum number of power iterations per eigenvector. */
	private static final int MAX_ITERATIONS = 100000;

	/** An iteration has converged when the vector moves less than this. */
	private static final double TOLERANCE = 1.0e-10;

	public MatrixAdapter() {
	}

	/**
	 * @return the number of rows
	 */
	public abstract int rows();

	/**
	 * @return the number of columns
	 */
	public abstract int columns();

	/**
	 * Returns the value of cell (row, column).
	 * 
	 * @param row
	 *            the row index
	 * @param column
	 *            the column index
	 * @return the value of the cell
	 */
	public abstract double get(int row, int column);

	/**
	 * Returns a matrix with the same values that is fast to access, or null if
	 * there is none.
	 * 
	 * @return a matrix for fast access
	 */
	public abstract Matrix getFastMatrix();

	/**
	 * Returns an iterator over the cells with a value other than zero. The
	 * default scans all cells row by row.
	 * 
	 * @return iterator over the non-zero cells
	 */
	public Iterator<Cell2D> nonZeros() {
		// Calls get for all rows * columns cells; VectorMatrix overrides this to read only the
		// stored entries. -0.0 equals 0 and is skipped.
		ArrayList<Cell2D> result = new ArrayList<Cell2D>();
		for (int row = 0; row < rows(); row++)
			for (int column = 0; column < columns(); column++) {
				double value = get(row, column);
				if (value != 0)
					result.add(new Cell2D(row, column, value));
			}
		return result.iterator();
	}

	/**
	 * Multiplies this matrix with preimage and writes the result into image.
	 * Cells delivered twice by {@link #nonZeros()} add up.
	 * 
	 * @param preimage
	 *            vector with columns() coordinates
	 * @param image
	 *            vector with rows() coordinates, receives the product
	 * @throws WrongDimensionException
	 *             if the sizes do not fit
	 */
	public void mult(VectorAdapter preimage, Vector image) {
		if (preimage.size() != columns() || image.size() != rows())
			throw new WrongDimensionException();
		// preimage is read as a dense array before image is written, so image may be the same
		// object as preimage.
		double[] preimageAsArray = preimage.getArray();
		double[] result = new double[rows()];
		for (Iterator<Cell2D> ci = nonZeros(); ci.hasNext();) {
			Cell2D cell = ci.next();
			// Adds instead of sets, so duplicate cells sum; e.g. cells (0,1,2) and (0,1,3) with
			// preimage[1] = 1 give 5 in row 0.
			result[cell.row] += cell.value * preimageAsArray[cell.column];
		}
		image.assign(result);
	}

	/**
	 * Computes the leading eigenvectors of the square matrix coefficient * M +
	 * offset * I by power iteration. The eigenvectors are orthogonal to the
	 * vectors of orthogonalizeTo and to each other under the inner product
	 * &lt;x, y&gt; = sum of scalarProduct[i] * x[i] * y[i], or the Euclidean one
	 * if scalarProduct is null; they are normalized under it. The iteration
	 * finds the eigenvalues of largest absolute value, so coefficient and
	 * offset should make the wanted ones largest and the others non-negative,
	 * and M has to be self-adjoint under the inner product.
	 * 
	 * @param coefficient
	 *            the factor for this matrix
	 * @param offset
	 *            the factor for the identity
	 * @param scalarProduct
	 *            the weights of the inner product, or null
	 * @param orthogonalizeTo
	 *            list of {@link VectorAdapter}s the eigenvectors are
	 *            orthogonalized to
	 * @param dimension
	 *            number of eigenvectors to compute
	 * @return a list of at most dimension {@link Vector}s with rows()
	 *         coordinates, fewer if the orthogonal space is exhausted; an empty
	 *         list if the iteration does not converge
	 */
	public YList getEigenVectors(double coefficient, double offset, VectorAdapter scalarProduct,
			YList orthogonalizeTo, int dimension) {
		// Only square matrices qualify; n is the length of every vector used below.
		int n = rows();
		if (n != columns())
			throw new WrongDimensionException();
		double[] weights = new double[n];
		for (int i = 0; i < n; i++)
			weights[i] = (scalarProduct == null) ? 1 : scalarProduct.get(i);
		ArrayList<double[]> prohibited = new ArrayList<double[]>();
		for (YCursor c = orthogonalizeTo.cursor(); c.ok(); c.next())
			prohibited.add(((VectorAdapter) c.current()).getArray());

		// Falls back to this matrix when there is no fast copy.
		MatrixAdapter operator = getFastMatrix();
		if (operator == null)
			operator = this;
		ArrayVector x = new ArrayVector(n);
		ArrayVector image = new ArrayVector(n);
		// a fixed seed makes the results reproducible
		Random random = new Random(4711);
		ArrayList<double[]> found = new ArrayList<double[]>();
		YList result = new YList();

		for (int k = 0; k < dimension; k++) {
			double[] current = new double[n];
			for (int i = 0; i < n; i++)
				current[i] = random.nextDouble() - 0.5;
			// nothing orthogonal left: all eigenvectors are found
			if (!orthonormalize(current, weights, prohibited, found))
				break;
			boolean converged = false;
			for (int iteration = 0; iteration < MAX_ITERATIONS && !converged; iteration++) {
				x.assign(current);
				// Together with the loop below this computes coefficient * M * x + offset * x; the
				// offset adds offset to every eigenvalue.
				operator.mult(x, image);
				double[] next = image.getArray();
				// next is a fresh copy from getArray, so overwriting it leaves image unchanged.
				for (int i = 0; i < n; i++)
					next[i] = coefficient * next[i] + offset * current[i];
				// nothing remains of the image: current is an eigenvector of eigenvalue 0
				if (!orthonormalize(next, weights, prohibited, found)) {
					converged = true;
					break;
				}
				// Measured after normalizing, so the tolerance applies to a unit vector; if the
				// image flips sign every step, as for a negative dominant eigenvalue, the
				// difference stays near 2 and it never converges.
				double[] difference = new double[n];
				for (int i = 0; i < n; i++)
					difference[i] = next[i] - current[i];
				converged = Math.sqrt(product(difference, difference, weights)) < TOLERANCE;
				current = next;
			}
			// One eigenvector failing discards all found ones; the caller gets an empty list, no
			// exception.
			if (!converged)
				return new YList();
			// Later start vectors are orthogonalized to this one, so the iteration moves on to the
			// next eigenvalue.
			found.add(current);
			ArrayVector eigenVector = new ArrayVector(n);
			eigenVector.assign(current);
			result.add(eigenVector);
		}
		return result;
	}

	/**
	 * Orthogonalizes vector to the prohibited and the found vectors (the latter
	 * are normalized) and normalizes it, all under the weighted inner product.
	 * 
	 * @return false if nothing (numerically) remains of the vector
	 */
	private static boolean orthonormalize(double[] vector, double[] weights, ArrayList<double[]> prohibited,
			ArrayList<double[]> found) {
		// The starting length; the final test is relative to it, so the threshold scales with the
		// input.
		double before = Math.sqrt(product(vector, vector, weights));
		if (before == 0)
			return false;
		// twice, since a single pass leaves rounding errors of the size of the removed parts
		for (int pass = 0; pass < 2; pass++) {
			for (double[] p : prohibited) {
				double pp = product(p, p, weights);
				// A zero prohibited vector has no direction and is skipped, avoiding a division by
				// zero.
				if (pp != 0)
					subtract(vector, p, product(vector, p, weights) / pp);
			}
			for (double[] f : found)
				subtract(vector, f, product(vector, f, weights));
		}
		double norm = Math.sqrt(product(vector, vector, weights));
		// Less than 1e-12 of the starting length left means the vector lay in the spanned space.
		if (norm <= before * 1.0e-12)
			return false;
		for (int i = 0; i < vector.length; i++)
			vector[i] /= norm;
		return true;
	}

	/**
	 * Loops over a.length, so b and weights need at least that many entries.
	 */
	private static double product(double[] a, double[] b, double[] weights) {
		double result = 0;
		for (int i = 0; i < a.length; i++)
			result += weights[i] * a[i] * b[i];
		return result;
	}

	private static void subtract(double[] vector, double[] other, double factor) {
		for (int i = 0; i < vector.length; i++)
			vector[i] -= factor * other[i];
	}
}
