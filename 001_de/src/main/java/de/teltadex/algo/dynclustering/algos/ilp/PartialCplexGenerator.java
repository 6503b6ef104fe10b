package de.teltadex.algo.dynclustering.algos.ilp;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.linearprogram.CplexGenerator;
import de.teltadex.algo.dynclustering.util.YUtils;

import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;

import java.util.ArrayList;
import java.util.Map;

import y.base.Graph;
import y.base.Node;

/**
 * Methods for generating variables and constraints in form of integer linear programs, using the IlogCPlex API.
 * This class is an extension of the CplexGenerator and partial clustering algorithm oriented.
 *
 */
public class PartialCplexGenerator extends CplexGenerator {
	
	/**
	 * Generates variables Y(u,c), for each combination of node u and cluster c.
	 * Y(u,c) = 0 iff u shall belong to cluster c
	 * @param myLP
	 * @param	zeta the inspected partial clustering
	 * @param asILP true => make an integer linear program, false => make a linear program
	 * @param name2variable the system of variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex generateNodeClusterVariables(IloCplex myLP, Clustering zeta, boolean asILP, Map<String, IloNumVar> name2variable) throws IloException{
		// Variables are keyed by pool index i and cluster index l, so names stay stable only while
		// the pool and cluster order stay the same between generation and constraint building.
		int k = zeta.clusterCount();
		int n = zeta.poolSize();
		for (int i = 0; i < n; i++){
			for (int l = 0; l < k; l++){
				String name = new StringBuilder("Y(").append(i).append(",").append(l).append(")").toString();
				IloNumVar o;
				// Booleans give the integer program; the 0..1 continuous bounds give its
				// relaxation with the same names.
				if (asILP){
					o = myLP.boolVar(name);
				} else {
					o = myLP.numVar(0.0, 1.0, name);
				}
				name2variable.put(name, o);
			}
		}
		return myLP;
	}

	/**
	 * Add triangle inequalities for uv, uw, vw for each combination of nodes u, v, w
	 * @param myLp the ILP
	 * @param zeta	the partial clustering
	 * @param asILP true => make an integer linear program, false => make a linear program
	 * @param names2variables	the system of variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addMetricNodeTripleConstraints(IloCplex myLp, Clustering zeta, boolean asILP, Map<String, IloNumVar> names2variables) throws IloException{
		// X(u,v) is looked up only for u < v, so generateNodePairVariables must run first, or
		// lookups return null.
		int n = zeta.poolSize();
		// With n < 3 no triple exists and no constraints are added; n triples give 3 *
		// n(n-1)(n-2)/6 rows, e.g. n = 4 gives 12.
		for (int u = 0; u < n; u++){
			for (int v = u+1; v < n; v++){
				IloNumVar Xuv = names2variables.get(new StringBuilder("X(").append(u).append(",").append(v).append(")").toString());
				for (int w = v+1; w < n; w++){
					IloNumVar Xvw = names2variables.get(new StringBuilder("X(").append(v).append(",").append(w).append(")").toString());
					IloNumVar Xuw = names2variables.get(new StringBuilder("X(").append(u).append(",").append(w).append(")").toString());
					IloLinearNumExpr constraint = myLp.linearNumExpr();
					// Each of the three rows says one distance is at most the sum of the other
					// two, so being in the same cluster (0) is transitive.
					constraint.addTerm(Xuv, 1.0);
					constraint.addTerm(Xvw, 1.0);
					constraint.addTerm(Xuw, -1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Xuv, -1.0);
					constraint.addTerm(Xvw, 1.0);
					constraint.addTerm(Xuw, 1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Xuv, 1.0);
					constraint.addTerm(Xvw, -1.0);
					constraint.addTerm(Xuw, 1.0);
					myLp.addGe(constraint, 0.0);
				}
			}
		}
		return myLp;
	}
	
	/**
	 * Add constraints X(u,v) >= Y(u,c) - Y(v,c) for each combination of nodes u, v and cluster c
	 * @param myLp the ILP
	 * @param zeta	the partial clustering
	 * @param asILP	true => make an integer linear program, false => make a linear program
	 * @param names2variables the system of variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addMetricNodePairClusterConstraints(IloCplex myLp, Clustering zeta, boolean asILP, Map<String, IloNumVar> names2variables) throws IloException{
		// Needs both X and Y variables already in the map; the asserts only fire with assertions
		// enabled.
		int n = zeta.poolSize();
		int k = zeta.clusterCount();
		for (int u = 0; u < n; u++){
			for (int v = u+1; v < n; v++){
				IloNumVar Xuv = names2variables.get(new StringBuilder("X(").append(u).append(",").append(v).append(")").toString());
				assert Xuv != null;
				for (int c = 0; c < k; c++){
					IloNumVar Yuc = names2variables.get(new StringBuilder("Y(").append(u).append(",").append(c).append(")").toString());
					IloNumVar Yvc = names2variables.get(new StringBuilder("Y(").append(v).append(",").append(c).append(")").toString());
					assert Yuc != null;
					assert Yvc != null;
					// The first two rows give X(u,v) >= |Y(u,c) - Y(v,c)|; the third gives X(u,v)
					// <= Y(u,c) + Y(v,c), so two nodes both at 0 for c are forced together.
					IloLinearNumExpr constraint = myLp.linearNumExpr();
					constraint.addTerm(Xuv, 1.0);
					constraint.addTerm(Yuc, -1.0);
					constraint.addTerm(Yvc, 1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Xuv, 1.0);
					constraint.addTerm(Yuc, 1.0);
					constraint.addTerm(Yvc, -1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Xuv, -1.0);
					constraint.addTerm(Yuc, 1.0);
					constraint.addTerm(Yvc, 1.0);
					myLp.addGe(constraint, 0.0);
				}
			}
		}
		return myLp;
	}
	
	/**
	 *Add uniqueness constraint, that each node may participate in only one cluster
	 * @param myLp the ILP
	 * @param graph the associated graph
	 * @param zeta the partial clustering
	 * @param asILP	true => make an integer linear program, false => make a linear program
	 * @param names2variables the system of variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addMetricUniquenessConstraints(IloCplex myLp, Graph graph, Clustering zeta, boolean asILP, Map<String, IloNumVar> names2variables) throws IloException{
		// The graph parameter is not used here.
		int n = zeta.poolSize();
		int k = zeta.clusterCount();
		IloLinearNumExpr constraint = null;
		for (int u = 0; u < n; u++){
			// With Y = 0 meaning membership, sum over c of Y(u,c) >= k-1 lets at most one Y be 0.
			// For example k = 3 allows one zero, or none, leaving u free.
			constraint = myLp.linearNumExpr();
			for (int c = 0; c < k;  c++){
				IloNumVar YuC = names2variables.get(new StringBuilder("Y(").append(u).append(",").append(c).append(")").toString());
				constraint.addTerm(YuC, 1.0);
			}
			// For k = 0 the row is the empty sum >= -1 and always holds.
			myLp.addGe(constraint, k-1);
		}
		return myLp;
	}

	/**
	 * Set the objective function as specified by a partial metric
	 * @param myLp the ILP
	 * @param zeta the clustering
	 * @param objF the objectiv value DM of u belonging to cluster C
	 * @param asMinimization	true => minimization objective function, false => maximization, 
	 * @param names2variables the system of variables
	 * @param merge true => metric must be initialized for merging the free nodes and the clusters of this partial clustering
	 * @return
	 */
	public static IloCplex addPartialObjectiveFunction(IloCplex myLp, Clustering zeta, PartialObjectiveFunction objF, boolean asMinimization, Map<String, IloNumVar> names2variables, boolean merge){
		// extract free nodes and clusters
		ArrayList<Node> freeNodes = YUtils.nodeCursor2ArrayList(zeta.poolNodes());
		// Indices here must match the order used when the variables were named from zeta; the
		// names are built with string concatenation but match the StringBuilder names.
		ArrayList<Cluster> clusters = YUtils.gYCursor2ArrayList(zeta.clusters());
		int n = freeNodes.size();
		int k = clusters.size();
		try {
			IloLinearNumExpr objectiveFunction = myLp.linearNumExpr();
			for (int u = 0; u < n; u++){
				for (int v = u+1; v < n; v++){
					IloNumVar Xuv = names2variables.get("X("+u+","+v+")");
					objectiveFunction.addTerm(Xuv, objF.getCoefficient(freeNodes.get(u), freeNodes.get(v)));
				}
			}
			for (int u = 0; u < n; u++){
				for (int c = 0; c < k; c++){
					IloNumVar Yuc = names2variables.get("Y("+u+","+c+")");
					objectiveFunction.addTerm(Yuc, objF.getCoefficient(freeNodes.get(u), clusters.get(c)));
				}
			}
			// Z variables exist only if generateClusterPairVariables ran; without merge they take
			// no objective term.
			if (merge){
				for (int c = 0; c < k; c++){
					for (int d = c+1; d < k; d++){
						IloNumVar Zcd = names2variables.get("Z("+c+","+d+")");
						objectiveFunction.addTerm(Zcd, objF.getCoefficient(clusters.get(c), clusters.get(d)));
					}
				}
			}
			if (asMinimization){
				myLp.addMinimize(objectiveFunction);
			} else {
				myLp.addMaximize(objectiveFunction);
			}
		} catch (IloException ex){
			ex.printStackTrace();
		}
		return myLp;
	}
	
	 /**
     * Generates new variables X(u,v), which are 0 iff u, v belong to the same cluster 
     * @param 	myLp the ILP
     * @param 	zeta	the partial clustering
     * @param 	asILP	true => make an integer linear program, false => make a linear program
     * @param 	name2variable the system of variables
     * @return
     * @throws 	IloException
     */
	public static IloCplex generateNodePairVariables(IloCplex myLp, Clustering zeta, boolean asILP, Map<String, IloNumVar> name2variable) throws IloException {
		// Creates n(n-1)/2 variables, only for u < v; for example n = 4 gives 6.
		int n = zeta.poolSize();
		for (int u = 0; u < n; u++){
			for (int v = u+1; v < n; v++){
				String name = new StringBuilder("X(").append(u).append(",").append(v).append(")").toString();
				IloNumVar o;
				if (asILP){
					o = myLp.boolVar(name);
				} else {
					o = myLp.numVar(0.0, 1.0, name);
				}
				name2variable.put(name, o);
			}
		}
		return myLp;
	}
	
	/**
	 * Generates new variables Z(c,d), which are 0 iff c, d belong to the same cluster 
	 * @param 	myLP	the ILP
	 * @param 	zeta	the partial clustering
	 * @param 	asILP	true => make an integer linear program, false => make a linear program
	 * @param 	name2variable the system of variables
	 * @return
	 * @throws 	IloException
	 */
	public static IloCplex generateClusterPairVariables(IloCplex myLP, Clustering zeta, boolean asILP, Map<String, IloNumVar> name2variable) throws IloException {
		// Creates k(k-1)/2 variables for c < d; for k <= 1 none.
		int k = zeta.clusterCount();
		for (int c = 0; c < k; c++){
			for (int d = c+1; d < k; d++){
				String name = new StringBuilder("Z(").append(c).append(",").append(d).append(")").toString();
				IloNumVar o;
				if (asILP){
					o = myLP.boolVar(name);
				} else {
					o = myLP.numVar(0.0, 1.0, name);
				}
				name2variable.put(name, o);
			}
		}
		return myLP;
	}
	
	/**
	 * 	Add constraints Z(c,d) >= Y(u,c) - Y(u,d) for each combination of clusters c, d  and nodes u
	 * @param myLp the ILP
	 * @param zeta	the partial clustering
	 * @param asILP	true => make an integer linear program, false => make a linear program
	 * @param names2variables the system of variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addMetricNodeClusterPairConstraints(IloCplex myLp, Clustering zeta, boolean asILP, Map<String, IloNumVar> names2variables) throws IloException{
		int n = zeta.poolSize();
		int k = zeta.clusterCount();
		for (int c = 0; c < k; c++){
			for (int d = c+1; d < k; d++){
				IloNumVar Zcd = names2variables.get(new StringBuilder("Z(").append(c).append(",").append(d).append(")").toString());
				assert Zcd != null;
				for (int u = 0; u < n; u++){
					IloNumVar Yuc = names2variables.get(new StringBuilder("Y(").append(u).append(",").append(c).append(")").toString());
					IloNumVar Yud = names2variables.get(new StringBuilder("Y(").append(u).append(",").append(d).append(")").toString());
					assert Yuc != null;
					assert Yud != null;
					// Same pattern as the node pair rows: Z(c,d) >= |Y(u,c) - Y(u,d)| and Z(c,d)
					// <= Y(u,c) + Y(u,d), so a node joining both c and d forces Z(c,d) to 0.
					IloLinearNumExpr constraint = myLp.linearNumExpr();
					constraint.addTerm(Zcd, 1.0);
					constraint.addTerm(Yuc, -1.0);
					constraint.addTerm(Yud, 1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Zcd, 1.0);
					constraint.addTerm(Yuc, 1.0);
					constraint.addTerm(Yud, -1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Zcd, -1.0);
					constraint.addTerm(Yuc, 1.0);
					constraint.addTerm(Yud, 1.0);
					myLp.addGe(constraint, 0.0);
				}
			}
		}
		return myLp;
	}
	
	/**
	 * Add triangle inequalities for cd, ce, de for each combination of clusters c, d, e
	 * @param myLp the ILP
	 * @param zeta	the partial clustering
	 * @param asILP true => make an integer linear program, false => make a linear program
	 * @param names2variables	the system of variables
	 * @return
	 * @throws IloException
	 */
	public static IloCplex addMetricClusterTripleConstraints(IloCplex myLp, Clustering zeta, boolean asILP, Map<String, IloNumVar> names2variables) throws IloException{
		// Only Z(c,d) with c < d is looked up; triples need k >= 3.
		int k = zeta.clusterCount();
		for (int c = 0; c < k; c++){
			for (int d = c+1; d < k; d++){
				IloNumVar Zcd = names2variables.get(new StringBuilder("Z(").append(c).append(",").append(d).append(")").toString());
				for (int e = d+1; e < k; e++){
					IloNumVar Zce = names2variables.get(new StringBuilder("Z(").append(c).append(",").append(e).append(")").toString());
					IloNumVar Zde = names2variables.get(new StringBuilder("Z(").append(d).append(",").append(e).append(")").toString());
					IloLinearNumExpr constraint = myLp.linearNumExpr();
					constraint.addTerm(Zcd, 1.0);
					constraint.addTerm(Zce, -1.0);
					constraint.addTerm(Zde, 1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Zcd, 1.0);
					constraint.addTerm(Zce, 1.0);
					constraint.addTerm(Zde, -1.0);
					myLp.addGe(constraint, 0.0);
					constraint = myLp.linearNumExpr();
					constraint.addTerm(Zcd, -1.0);
					constraint.addTerm(Zce, 1.0);
					constraint.addTerm(Zde, 1.0);
					myLp.addGe(constraint, 0.0);
				}
			}
		}
		return myLp;
	}
	

}
