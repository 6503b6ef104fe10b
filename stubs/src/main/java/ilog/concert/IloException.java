// Stand-in for the CPLEX class ilog.concert.IloException (CPLEX cannot be had here); written from the project's calls.
package ilog.concert;

/** Thrown when a model cannot be built or solved. */
public class IloException extends Exception {
	private static final long serialVersionUID = 1L;

	public IloException(String message) {
		super(message);
	}
}
