// Stand-in for the CPLEX interface ilog.concert.IloConstraint (CPLEX cannot be had here); written from the project's calls.
package ilog.concert;

/** A constraint of a model, as returned by {@link ilog.cplex.IloCplex#addGe} and its siblings. */
public interface IloConstraint {
}
