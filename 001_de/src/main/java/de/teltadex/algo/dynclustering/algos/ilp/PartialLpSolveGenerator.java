package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;

import java.util.ArrayList;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import y.base.Node;

/**
 * Methods for generating variables and constraints in form of integer linear programs, using the LpSolve API
 *
 */
public class PartialLpSolveGenerator {
	
	/**
	 * Find position of partial entry x_{i,j} in a one-dimensional array, representing an upper triangular matrix with n rows.
	 * @param i row index
	 * @param j column index
	 * @param n number of rows/columns of the upper triangular matrix
	 * @return position on array, starting at 0
	 */
	public static int getPos(int i, int j, int n){
		// Row-major index of the strict upper triangle, with i < j < n. For example n = 4: (0,1)
		// gives 0, (0,3) gives 2, (1,2) gives 3 and (2,3) gives 5, so entries run 0..n(n-1)/2 - 1.
		return i * n + j - ((i+1) *(i+2) / 2);
	}
	
	/**
	 * Returns position of a partial clustering variable for a node insertion (Y_{i,k}).
	 * @param i index of the pool node
	 * @param k index of the cluster
	 * @param cols number of columns in the conceptual matrix
	 * @return
	 */
	public static int getPos2(int i, int k, int cols){
		// Y variables are stored cluster-major, so the block for cluster k spans cols entries. For
		// example cols = 3: (i = 2, k = 1) gives 5.
		return k*cols + i;
	}
	
	/**
	 * Generates a variable field for a linear program having moreVariables variables
	 * @param moreVariables number of variables
	 * @param coefficients field of coefficients for the objective function
	 * @return the new LP-System
	 * @throws LpSolveException
	 */
	public static LpSolve makeMetricLp(int moreVariables, double[] coefficients) throws LpSolveException {
		// The layout is X block, then Y block (n*k), then Z block; column 0 of the coefficients is
		// unused, so every position is shifted by +1.
		LpSolve lp = LpSolve.makeLp(0, moreVariables);
		coefficients[0] = 0.0;
		// Bounds come from coefficients.length, not moreVariables, so the array must have
		// moreVariables+1 entries, as makeCoefficientsArray gives.
		for (int i = 1; i < coefficients.length; i++){
			lp.setUpbo(i, 1.0);
			lp.setLowbo(i, 0.0);
			lp.setInt(i, true);
		}
		return lp;
	}
	
	/**
	 * Generate coefficient array for "moreVariables" variables where entry 0 belongs to the right side of the equation, thus being 0.
	 * @param moreVariables the number of variables
	 * @return
	 */
	public static double[] makeCoefficientsArray(int moreVariables){
		// Index 0 is skipped by the variable positions, which all add 1.
		double[] coefficients = new double[moreVariables+1];
		for (int i = 0; i < coefficients.length; i++)
			coefficients[i] = 0.0;
		return coefficients;
	}

	/**
	 * Add triangle inequalities for uv, uw, vw for each combination of nodes u, v, w
	 * @param lp
	 * @param coefficients
	 * @param n the number of pool nodes
	 * @param k the number of clusters in the partial clustering
	 * @return
	 * @throws LpSolveException
	 */
	public static LpSolve addMetricNodeTripleConstraints(LpSolve lp, double[] coefficients, int n, int k) throws LpSolveException {

		// The shared coefficients array must be all zero on entry; each triple resets its three
		// entries after use so later rows start clean.
		for (int u = 0; u < n; u++){
			for (int v = u+1; v < n; v++){					// iterate over all node pairs
				for (int w = v+1; w < n; w++){
					int uv = getPos(u, v, n) + 1;
					int uw = getPos(u, w, n) + 1;
					int vw = getPos(v, w, n) + 1;
					coefficients[uv] = 1.0;				// set coefficient for constraint x(i,j)-x(i,k)+x(j,k) >=  0
					coefficients[uw] = -1.0;
					coefficients[vw] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);

					coefficients[uv] = 1.0;				// set coefficient for constraint x(i,j)+x(i,k)-x(j,k) >= 0
					coefficients[uw] = 1.0;
					coefficients[vw] = -1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);

					coefficients[uv] = -1.0;				// set coefficient for constraint -x(i,j)+x(i,k)+x(j,k) >= 0
					coefficients[uw] = 1.0;
					coefficients[vw] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);

					coefficients[uv] = 0.0;				// reset coefficients
					coefficients[uw] = 0.0;
					coefficients[vw] = 0.0;
				}
			}
		}
		return lp;
	}
	
	/**
	 * Add constraints x_{u,v} >= y_{u,c} - y_{v,c} for each combination of nodes u, v and cluster c
	 * @param lp
	 * @param coefficients
	 * @param n the number of pool nodes
	 * @param k the number of clusters in the partial clustering
	 * @return
	 * @throws LpSolveException
	 */
	public static LpSolve addMetricNodePairClusterConstraints(LpSolve lp, double[] coefficients, int n, int k) throws LpSolveException{
		// The Y block starts after the n(n-1)/2 X entries; for example n = 4 puts Y(0,0) at 6+0+1
		// = 7.
		int offset = n*(n-1)/2;				// offset for y-variables in coefficients-Array

		for (int u = 0; u < n; u++){
			for (int v = u+1; v < n; v++){					// iterate over all node pairs
				for (int c = 0; c < k; c++){
					int uv = getPos(u, v, n) + 1;		// access x_{u,v}: -> Position, where x_{u,v} saved in coefficients array
					int uc = offset+getPos2(u, c, n) + 1;
					int vc = offset+getPos2(v, c, n) + 1;
					coefficients[uv] = 1.0;				// set coefficient for constraint x(i,j)-y(i,k)+y(j,k) >=  0
					coefficients[uc] = -1.0;
					coefficients[vc] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[uv] = 1.0;				// set coefficient for constraint x(i,j)+y(i,k)-y(j,k) >= 0
					coefficients[uc] = 1.0;
					coefficients[vc] = -1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[uv] = -1.0;				// set coefficient for constraint -x(i,j)+y(i,k)+y(j,k) >= 0
					coefficients[uc] = 1.0;
					coefficients[vc] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[uv] = 0.0;				// reset coefficients
					coefficients[uc] = 0.0;
					coefficients[vc] = 0.0;
				}
			}
		}
		return lp;
	}
	
	/**
	 * Add uniqueness constraint, that each node may participate in only one cluster
	 * @param lp
	 * @param coefficients
	 * @param n the number of pool nodes
	 * @param k the number of clusters in the partial clustering
	 * @return
	 * @throws LpSolveException
	 */
	public static LpSolve addMetricUniquenessConstraints(LpSolve lp, double[] coefficients, int n, int k) throws LpSolveException{
		int offset = n*(n-1)/2;				// offset for y-variables in coefficients-Array
		for (int u = 0; u < n; u++){
			for (int c = 0; c < k; c++){			// iterate over all clusters
				int uc = getPos2(u, c, n) + offset + 1;
				coefficients[uc] = 1.0;			// set coefficient for one uniqueness constraint
			}
			// With Y = 0 meaning membership, at most one Y per node is 0, the same rule as in the
			// CPLEX version.
			lp.addConstraint(coefficients, LpSolve.GE, k-1);
			for (int c = 0; c < k; c++){			// iterate over all clusters
				int uc = getPos2(u, c, n) + offset + 1;
				coefficients[uc] = 0.0;			// remove previous coefficients
			}
		}
		return lp;
	}
	
	/**
	 * Add triangle inequalities for cd, ce, de for each combination of clusters c, d, e
	 * @param lp
	 * @param coefficients
	 * @param n the number of pool nodes
	 * @param k the number of clusters in the partial clustering
	 * @return
	 * @throws LpSolveException
	 */
	public static LpSolve addMetricClusterTripleConstraints(LpSolve lp, double[] coefficients, int n, int k) throws LpSolveException{
		// The Z block follows X and Y; cluster pairs use getPos with k as the size.
		int offset2 = n*(n-1)/2+n*k;				// offset for z-variables in coefficients-Array

		for (int c = 0; c < k; c++){
			for (int d = c+1; d < k; d++){					// iterate over all cluster pairs
				int cd = getPos(c, d, k) + offset2 + 1;
				for (int e = d+1; e < k; e++){
					int ce = getPos(c, e, k) + offset2 + 1;
					int de = getPos(d, e, k) + offset2 + 1;
					coefficients[cd] = 1.0;				// set coefficient for constraint z(c,d)-z(c,e)+z(d,e) >=  0
					coefficients[ce] = -1.0;
					coefficients[de] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[cd] = 1.0;				// set coefficient for constraint z(c,d)+z(c,e)-z(d,e) >= 0
					coefficients[ce] = 1.0;
					coefficients[de] = -1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[cd] = -1.0;				// set coefficient for constraint -z(c,d)+z(c,e)+z(d,e) >= 0
					coefficients[ce] = 1.0;
					coefficients[de] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[cd] = 0.0;				// reset coefficients
					coefficients[ce] = 0.0;
					coefficients[de] = 0.0;
				}
			}
		}
		return lp;
	}
	
	/**
	 * Add constraints z_{c,d} >= y_{u,c} - y_{u,d} for each combination of clusters c, d  and nodes u
	 * @param lp
	 * @param coefficients
	 * @param n the number of pool nodes
	 * @param k the number of clusters in the partial clustering
	 * @return
	 * @throws LpSolveException
	 */
	public static LpSolve addMetricNodeClusterPairConstraints(LpSolve lp, double[] coefficients, int n, int k) throws LpSolveException{
		int offset = n*(n-1)/2;				// offset for y-variables in coefficients-Array
		int offset2 = offset + n*k;				// offset for z-variables in coefficients-Array
		for (int c = 0; c < k; c++){
			for (int d = c+1; d < k; d++){					// iterate over all cluster pairs
				int cd = PartialLpSolveGenerator.getPos(c, d, k) + offset2 + 1;		// access z_{c,d}: -> Position, where z_{c,d} saved in coefficients array
				for (int u = 0; u < n; u++){
					int uc = PartialLpSolveGenerator.getPos2(u, c, n) + offset + 1;
					int ud = PartialLpSolveGenerator.getPos2(u, d, n) + offset + 1;
					coefficients[cd] = 1.0;				// set coefficient for constraint z(c,d)-y(u,c)+y(u,d) >=  0
					coefficients[uc] = -1.0;
					coefficients[ud] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[cd] = 1.0;				// set coefficient for constraint z(c,d)+y(u,c)-y(u,d) >= 0
					coefficients[uc] = 1.0;
					coefficients[ud] = -1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[cd] = -1.0;				// set coefficient for constraint -z(c,d)+y(u,c)+y(u,d) >= 0
					coefficients[uc] = 1.0;
					coefficients[ud] = 1.0;
					lp.addConstraint(coefficients, LpSolve.GE, 0.0);
					coefficients[cd] = 0.0;				// reset coefficients
					coefficients[uc] = 0.0;
					coefficients[ud] = 0.0;
				}
			}
		}
		return lp;
	}
	

	/**
	 * Set the objective function as specified by a partial metric
	 * @param lp
	 * @param coefficients the coefficients of the objective function (Objective Dissimilarity DM,P or Objective Similarity PM,P)
	 * @param n number of nodes in the pool
	 * @param objF	partial objective function
	 * @param minimize true if partial problem is a minimization problem, false otherwise
	 * @param nodes the pool nodes, where entry i belongs to index i
	 * @param clusters the clusters, , where entry i belongs to index i
	 * @return
	 * @throws LpSolveException
	 */
	public static LpSolve addPartialObjectiveFunction(LpSolve lp, double[] coefficients, int n, PartialObjectiveFunction objF, boolean minimize, ArrayList<Node> nodes, ArrayList<Cluster> clusters) throws LpSolveException{
		// X and Y terms, and Z terms when the array holds the Z block of the Merge variant.
		int offset = n*(n-1)/2;				// offset for y-variables in coefficients-Array
		for (int i = 0; i < n; i++){
			for (int j = i+1; j < n; j++){
				int ij = getPos(i,j, n) + 1;			// iterate over all node pairs
				coefficients[ij] = objF.getCoefficient(nodes.get(i), nodes.get(j));
			}
		}
		for (int i = 0; i < n; i++){
			for (int j = 0; j < clusters.size(); j++){
				int ic = getPos2(i,j,n) + offset + 1;    // iterate over all node-cluster pairs
				coefficients[ic] = objF.getCoefficient(nodes.get(i), clusters.get(j));
			}
		}
		int k = clusters.size();
		int offset2 = offset + n*k;			// offset for z-variables in coefficients-Array
		if (coefficients.length > offset2 + 1)
			for (int c = 0; c < k; c++)
				for (int d = c+1; d < k; d++)
					coefficients[getPos(c, d, k) + offset2 + 1] = objF.getCoefficient(clusters.get(c), clusters.get(d));

		lp.setObjFn(coefficients);
		if (minimize){
			lp.setMinim();
		} else {
			lp.setMaxim();
		}
		return lp;
	}

}
