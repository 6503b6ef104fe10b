/*
 * Base for clustering algorithms that build a linear program from the graph and its
 * interpretation, solve it, and let the subclass read the solution back into the clustering. The
 * name-to-variable map starts empty, is filled by createLP, and is passed on to the second run so
 * both agree on the variables. On any solver exception the clustering is reset to singletons.
 */
package de.teltadex.algo.clustering.linearprogram;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.graphs.GraphInterpretation;

import ilog.concert.IloException;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import y.base.Graph;

public abstract class CplexAlgorithm implements Algorithm {
  public static Logger logger = Logger.getLogger(CplexAlgorithm.class);

  public void run(Clustering clustering) {
    Graph myGraph = clustering.getGraph();
    GraphInterpretation myGraphInt = clustering.getInterpretation();
    Map<String, IloNumVar> name2variable = new HashMap<String, IloNumVar>();

    try {
      IloCplex myLP = createLP(myGraph, myGraphInt, name2variable);

      myLP.solve();
      run(clustering, myLP, name2variable);
      myLP.end();
    } catch (IloException e) {
      StringBuffer cache = new StringBuffer();

      cache.append("could not process (I)LP: " + e.toString());
      // Stack frames are appended without separators, so the whole trace ends up in one warning
      // line.
      for (StackTraceElement ste : e.getStackTrace())
        cache.append(ste.toString());
      logger.warn(cache.toString());
      // fall back to singletons when the LP fails
      clustering.resetSingletons();
    }
  }

  protected abstract IloCplex createLP(Graph myGraph, GraphInterpretation myGraphInt,
      Map<String, IloNumVar> name2variable) throws IloException;

  protected abstract void run(Clustering clustering, IloCplex myLP, Map<String, IloNumVar> name2variable)
      throws IloException;
}
