// Stand-in for the CPLEX interface ilog.concert.IloLinearNumExpr (CPLEX cannot be had here); written from the project's calls.
package ilog.concert;

/** A linear sum of variables with coefficients, made by {@link ilog.cplex.IloCplex#linearNumExpr()}. */
public interface IloLinearNumExpr {
	/** Adds coef * var to this sum. */
	void addTerm(IloNumVar var, double coef);
}
