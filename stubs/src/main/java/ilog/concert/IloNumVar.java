// Stand-in for the CPLEX interface ilog.concert.IloNumVar (CPLEX cannot be had here); written from the project's calls.
package ilog.concert;

/** A variable of a model, made by {@link ilog.cplex.IloCplex#numVar} or {@link ilog.cplex.IloCplex#boolVar}. */
public interface IloNumVar {
}
