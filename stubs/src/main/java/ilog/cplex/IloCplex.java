// Stand-in for the CPLEX class ilog.cplex.IloCplex (CPLEX cannot be had here); written from the project's calls.
// It collects the model and solves it with lp_solve through the lpsolve.LpSolve wrapper.
package ilog.cplex;

import ilog.concert.IloConstraint;
import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumVar;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

/**
 * A linear or mixed integer model: variables, linear constraints and one linear objective.
 * {@link #solve()} hands the model to lp_solve and keeps the variable values it finds. Lazy
 * constraints and user cuts are kept as ordinary constraints.
 */
public class IloCplex {

	/** Thrown by {@link IloCplex#getValue} for a variable that is not in this model. */
	public static class UnknownObjectException extends IloException {
		private static final long serialVersionUID = 1L;

		public UnknownObjectException(String message) {
			super(message);
		}
	}

	private static final class Var implements IloNumVar {
		final IloCplex model;
		final int column;
		final double lb, ub;
		final boolean isInt;
		final String name;

		Var(IloCplex model, int column, double lb, double ub, boolean isInt, String name) {
			this.model = model;
			this.column = column;
			this.lb = lb;
			this.ub = ub;
			this.isInt = isInt;
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private static final class Expr implements IloLinearNumExpr {
		/** coefficient per variable; a variable added twice gets the sum */
		final Map<Var, Double> terms = new LinkedHashMap<Var, Double>();

		public void addTerm(IloNumVar var, double coef) {
			terms.merge((Var) var, coef, Double::sum);
		}
	}

	private static final class Row implements IloConstraint {
		final Expr expr;
		final int type;
		final double rhs;

		Row(Expr expr, int type, double rhs) {
			this.expr = expr;
			this.type = type;
			this.rhs = rhs;
		}
	}

	private List<Var> vars = new ArrayList<Var>();
	private Set<Row> rows = new LinkedHashSet<Row>();
	private Expr objective;
	private boolean maximize;
	private double[] values;
	private PrintStream out = System.out;

	/**
	 * This never throws here, unlike CPLEX, whose constructor can throw IloException, for instance
	 * without a licence.
	 */
	public IloCplex() throws IloException {
	}

	/** A new variable with values in [lb, ub]. */
	public IloNumVar numVar(double lb, double ub, String name) throws IloException {
		return addVar(lb, ub, false, name);
	}

	/** A new variable with value 0 or 1. */
	public IloNumVar boolVar(String name) throws IloException {
		return addVar(0., 1., true, name);
	}

	private Var addVar(double lb, double ub, boolean isInt, String name) {
		Var var = new Var(this, vars.size() + 1, lb, ub, isInt, name);
		vars.add(var);
		return var;
	}

	/** A new empty sum. */
	public IloLinearNumExpr linearNumExpr() throws IloException {
		return new Expr();
	}

	/** Adds expr >= rhs. */
	public IloConstraint addGe(IloLinearNumExpr expr, double rhs) throws IloException {
		return addRow(expr, LpSolve.GE, rhs);
	}

	/** Adds expr <= rhs. */
	public IloConstraint addLe(IloLinearNumExpr expr, double rhs) throws IloException {
		return addRow(expr, LpSolve.LE, rhs);
	}

	/** Adds expr == rhs. */
	public IloConstraint addEq(IloLinearNumExpr expr, double rhs) throws IloException {
		return addRow(expr, LpSolve.EQ, rhs);
	}

	private Row addRow(IloLinearNumExpr expr, int type, double rhs) {
		Row row = new Row((Expr) expr, type, rhs);
		rows.add(row);
		return row;
	}

	/** Adds the constraints that are not yet in the model as ordinary constraints. */
	public void addLazyConstraints(IloConstraint[] constraints) throws IloException {
		for (IloConstraint c : constraints)
			rows.add((Row) c);
	}

	/** Adds the constraints that are not yet in the model as ordinary constraints. */
	public void addUserCuts(IloConstraint[] constraints) throws IloException {
		addLazyConstraints(constraints);
	}

	/** Sets the objective to minimizing expr. */
	public void addMinimize(IloLinearNumExpr expr) throws IloException {
		objective = (Expr) expr;
		maximize = false;
	}

	/** Sets the objective to maximizing expr. */
	public void addMaximize(IloLinearNumExpr expr) throws IloException {
		objective = (Expr) expr;
		maximize = true;
	}

	/** Sets where {@link #solve()} reports the solver status; null for nowhere. */
	public void setOut(OutputStream stream) {
		out = stream == null ? null : new PrintStream(stream, true);
	}

	/**
	 * Solves the model with lp_solve.
	 * @return whether a (optimal or, if lp_solve stopped early, feasible) solution was found
	 */
	public boolean solve() throws IloException {
		values = null;
		int n = vars.size();
		try {
			LpSolve lp = LpSolve.makeLp(0, n);
			try {
				// lp_solve's own log stays off; the status line below goes to the stream of setOut
				lp.setVerbose(LpSolve.NEUTRAL);
				for (Var var : vars) {
					lp.setLowbo(var.column, var.lb);
					lp.setUpbo(var.column, var.ub);
					if (var.isInt)
						lp.setInt(var.column, true);
				}
				for (Row row : rows)
					lp.addConstraint(dense(row.expr, n), row.type, row.rhs);
				lp.setObjFn(dense(objective, n));
				if (maximize)
					lp.setMaxim();
				else
					lp.setMinim();
				int status = lp.solve();
				if (out != null)
					out.println("lp_solve status " + status + " for " + n + " variables and " + rows.size() + " constraints");
				if (status == LpSolve.OPTIMAL || status == LpSolve.SUBOPTIMAL)
					values = lp.getPtrVariables();
			} finally {
				lp.deleteLp();
			}
		} catch (LpSolveException e) {
			throw new IloException("lp_solve failed: " + e.getMessage());
		}
		return values != null;
	}

	/** The row as lp_solve takes it: index 0 unused, column c at index c. */
	private double[] dense(Expr expr, int n) throws IloException {
		double[] row = new double[n + 1];
		if (expr != null)
			for (Map.Entry<Var, Double> term : expr.terms.entrySet()) {
				checkKnown(term.getKey());
				row[term.getKey().column] += term.getValue();
			}
		return row;
	}

	private void checkKnown(Var var) throws UnknownObjectException {
		if (var.model != this || var.column > vars.size() || vars.get(var.column - 1) != var)
			throw new UnknownObjectException("variable " + var + " is not in this model");
	}

	/** The value of var in the solution found by the last {@link #solve()}. */
	public double getValue(IloNumVar var) throws IloException {
		checkKnown((Var) var);
		if (values == null)
			throw new IloException("no solution exists");
		return values[((Var) var).column - 1];
	}

	/** Removes all variables, constraints and the objective. */
	public void clearModel() throws IloException {
		vars = new ArrayList<Var>();
		rows = new LinkedHashSet<Row>();
		objective = null;
		values = null;
	}

	/** Releases the model; it must not be used afterwards. */
	public void end() {
		vars = null;
		rows = null;
		objective = null;
		values = null;
	}
}
