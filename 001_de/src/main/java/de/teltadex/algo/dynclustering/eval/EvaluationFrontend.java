/*
 * Collects a selection of dynamic clustering algorithms, quality indices and distance measures as
 * factory lists, then hands them to an Evaluation run on one graph file. Each use method appends
 * factories only when its flag is true, turning numeric menu codes into strategy objects or enum
 * constants. No method here removes entries, so calling one twice adds a duplicate, and the lists
 * outlive a run. setGraph comes before run, which builds a fresh Evaluation, imports the graph,
 * registers the three lists and returns its results.
 */
package de.teltadex.algo.dynclustering.eval;

import de.teltadex.algo.clustering.comparison.ComparatorFactory;
import de.teltadex.algo.clustering.comparison.graphbased.counting.FowlkesMallowsGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.counting.JaccardGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.counting.RandGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.informationTheory.FredJainGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.overlaps.MaximumMatchGraphExt;
import de.teltadex.algo.clustering.comparison.nodebased.counting.FowlkesMallows;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Jaccard;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.comparison.nodebased.informationTheory.FredJain;
import de.teltadex.algo.clustering.comparison.nodebased.overlaps.MaximumMatch;
import de.teltadex.algo.clustering.index.Coverage;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.clustering.index.InterClusterConductance;
import de.teltadex.algo.clustering.index.IntraClusterConductance;
import de.teltadex.algo.clustering.index.Modularity;
import de.teltadex.algo.clustering.index.OperationIndex;
import de.teltadex.algo.clustering.index.PerformanceConventional;
import de.teltadex.algo.clustering.index.Significance;
import de.teltadex.algo.dynclustering.algos.Blondel;
import de.teltadex.algo.dynclustering.algos.EOO;
import de.teltadex.algo.dynclustering.algos.Newman;
import de.teltadex.algo.dynclustering.algos.Newman2;
import de.teltadex.algo.dynclustering.algos.OneClustering;
import de.teltadex.algo.dynclustering.algos.PartialILP;
import de.teltadex.algo.dynclustering.algos.Randomly;
import de.teltadex.algo.dynclustering.algos.Reference;
import de.teltadex.algo.dynclustering.algos.Singleton;
import de.teltadex.algo.dynclustering.algos.StaticBlondel;
import de.teltadex.algo.dynclustering.algos.StaticNewman;
import de.teltadex.algo.dynclustering.algos.StaticNewman2;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.newman.DynBacktrackStrategy;
import de.teltadex.algo.dynclustering.algos.newman.DynStonePitStrategy;
import de.teltadex.algo.dynclustering.update.BoundedNeighborhoodStrategy;
import de.teltadex.algo.dynclustering.update.BreakUpStrategy;
import de.teltadex.algo.dynclustering.update.NeighborhoodStrategy;
import de.teltadex.algo.graphs.cut.ConductanceCutter;
import de.teltadex.algo.traversal.implementations.MultiSourceBFS;
import de.teltadex.algo.traversal.implementations.MultiSourcePrioritySearch;
import de.teltadex.algo.traversal.priorities.DegreePriority;
import de.teltadex.algo.traversal.priorities.DistanceBeforeDegreePriority;
import de.teltadex.algo.traversal.priorities.DistanceDegreePriority;
import de.teltadex.algo.traversal.priorities.StackPriority;

import java.util.ArrayList;

public class EvaluationFrontend {

	/**
	 * Registration in run follows insertion order, so the order of use calls is the order in which
	 * algorithms, indices and measures are handed to the Evaluation.
	 */
	public ArrayList<AlgorithmFactory> selectedAlgos = new ArrayList<AlgorithmFactory>();
	public ArrayList<IndexFactory> selectedQIs = new ArrayList<IndexFactory>();
	public ArrayList<ComparatorFactory> selectedDMs = new ArrayList<ComparatorFactory>();
	/**
	 * Null until run is first called; each run replaces it with a new Evaluation.
	 */
	private Evaluation eval;
	/**
	 * Public, so it can also be set directly instead of through setGraph; run reads it both for
	 * import and for the journal suffix check.
	 */
	public String graphPath;

	public void useStaticNewman(boolean on) {
		if (on) {
			StaticNewman.Factory staticNewman = new StaticNewman.Factory();
			selectedAlgos.add(staticNewman);
		}
	}

	public void useStaticNewman2(boolean on) {
		if (on) {
			StaticNewman2.Factory staticNewman2 = new StaticNewman2.Factory();
			selectedAlgos.add(staticNewman2);
		}
	}

	/**
	 * Maps updateStrategy 1, 2 and 3 to backtrack, stone-and-pit and break-up strategies, 4 to a
	 * bounded neighborhood strategy and 5 to an unbounded one. For 4, temp_traversalStrategy 1
	 * picks plain multi-source BFS and 2 picks a priority search chosen by priority 1, 3, 4 or 5.
	 * Combinations matched by no branch leave the factory's strategy untouched, yet the factory is
	 * still added. alpha is read only for priorities 1 and 3, beta only for 3.
	 */
	public void useNewman(boolean on, int updateStrategy,
			int temp_traversalStrategy, int priority, int upStrategyStep,
			double alpha, double beta) {
		if (on) {
			Newman.Factory newman = new Newman.Factory();

			// Example: updateStrategy 4, temp_traversalStrategy 2, priority 3, alpha 0.5, beta 2
			// builds a BoundedNeighborhoodStrategy over a MultiSourcePrioritySearch with
			// DistanceDegreePriority(0.5, 2), bounded by upStrategyStep.
			if (updateStrategy == 1) {
				// DynBacktrack
				newman.strategy = new DynBacktrackStrategy();
			} else if (updateStrategy == 2) {
				// DynStoneAndPit
				newman.strategy = new DynStonePitStrategy();
			} else if (updateStrategy == 3) {
				// NewFinding
				newman.strategy = new BreakUpStrategy();
			} else if (updateStrategy == 4) {
				// LocalNewman

				if (temp_traversalStrategy == 1) {
					// LND
					newman.strategy = new BoundedNeighborhoodStrategy(
							new MultiSourceBFS(), upStrategyStep);

				} else if (temp_traversalStrategy == 2) {
					// V2

					if (priority == 1) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DegreePriority(alpha)),
								upStrategyStep);
					} else if (priority == 2) {
						// UnitPriority
					} else if (priority == 3) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DistanceDegreePriority(alpha, beta)),
								upStrategyStep);

					} else if (priority == 4) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DistanceBeforeDegreePriority()),
								upStrategyStep);
					} else if (priority == 5) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new StackPriority()), upStrategyStep);
					}

				}

			} else if (updateStrategy == 5) {
				// Neighborhood
				if (temp_traversalStrategy == 1) {
					// LND
					newman.strategy = new NeighborhoodStrategy(
							new MultiSourceBFS(), upStrategyStep);
				}

			}

			// Reached for every code combination, including those that set no strategy.
			selectedAlgos.add(newman);
		}
	}

	/**
	 * Uses the same code table as useNewman, item for item, but configures and adds a Newman2
	 * factory.
	 */
	public void useNewman2(boolean on, int updateStrategy,
			int temp_traversalStrategy, int priority, int upStrategyStep,
			double alpha, double beta) {
		if (on) {
			Newman2.Factory newman = new Newman2.Factory();

			if (updateStrategy == 1) {
				// DynBacktrack
				newman.strategy = new DynBacktrackStrategy();
			} else if (updateStrategy == 2) {
				// DynStoneAndPit
				newman.strategy = new DynStonePitStrategy();
			} else if (updateStrategy == 3) {
				// NewFinding
				newman.strategy = new BreakUpStrategy();
			} else if (updateStrategy == 4) {
				// LocalNewman

				if (temp_traversalStrategy == 1) {
					// LND
					newman.strategy = new BoundedNeighborhoodStrategy(
							new MultiSourceBFS(), upStrategyStep);

				} else if (temp_traversalStrategy == 2) {
					// V2

					if (priority == 1) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DegreePriority(alpha)),
								upStrategyStep);
					} else if (priority == 2) {
						// UnitPriority
					} else if (priority == 3) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DistanceDegreePriority(alpha, beta)),
								upStrategyStep);

					} else if (priority == 4) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DistanceBeforeDegreePriority()),
								upStrategyStep);
					} else if (priority == 5) {
						newman.strategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new StackPriority()), upStrategyStep);
					}

				}

			} else if (updateStrategy == 5) {
				// Neighborhood
				if (temp_traversalStrategy == 1) {
					// LND
					newman.strategy = new NeighborhoodStrategy(
							new MultiSourceBFS(), upStrategyStep);
				}

			}
			selectedAlgos.add(newman);
		}
	}

	/**
	 * Both codes are 1-based positions in the enum's declaration order: 1 selects the first
	 * constant, 2 the second. A code of 0 or one above the constant count throws
	 * ArrayIndexOutOfBoundsException before anything is added.
	 */
	public void useStaticBlondel(boolean on, int nodeOrderStrategy,
			int stoppingCriterion) {
		if (on) {
			StaticBlondel.Factory staticBlondel = new StaticBlondel.Factory();

			staticBlondel.nodeOrderStrategy = Blondel.NodeOrderStrategy.values()[nodeOrderStrategy - 1];
			staticBlondel.stoppingCriterion = Blondel.StoppingCriterion.values()[stoppingCriterion - 1];

			selectedAlgos.add(staticBlondel);
		}
	}

	/**
	 * Uses a different updateStrategy table than the Newman methods: 1 is break-up, 2 is the
	 * bounded neighborhood family and 3 is the unbounded neighborhood strategy. The result goes
	 * into subsetStrategy rather than strategy. The priority and traversal codes keep the same
	 * meaning as in useNewman.
	 */
	public void useBlondel(boolean on, int nodeOrderStrategy,
			int updatePolicy, int stoppingCriterion, int updateStrategy,
			int temp_traversalStrategy, int priority, int upStrategyStep,
			double alpha, double beta) {
		if (on) {
			Blondel.Factory blondel = new Blondel.Factory();
			// The three enum lookups run first, so an out-of-range code aborts the call before the
			// strategy branch and before the factory is added.
			blondel.nodeOrderStrategy = Blondel.NodeOrderStrategy.values()[nodeOrderStrategy - 1];
			blondel.stoppingCriterion = Blondel.StoppingCriterion.values()[stoppingCriterion - 1];
			blondel.updatePolicy = Blondel.UpdatePolicy.values()[updatePolicy - 1];

			if (updateStrategy == 1) {
				blondel.subsetStrategy = new BreakUpStrategy();
			} else if (updateStrategy == 2) {
				// LocalBlondel

				if (temp_traversalStrategy == 1) {
					// LND
					blondel.subsetStrategy = new BoundedNeighborhoodStrategy(
							new MultiSourceBFS(), upStrategyStep);

				} else if (temp_traversalStrategy == 2) {
					// V2

					if (priority == 1) {
						blondel.subsetStrategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DegreePriority(alpha)),
								upStrategyStep);
					} else if (priority == 2) {
						// UnitPriority
					} else if (priority == 3) {
						blondel.subsetStrategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DistanceDegreePriority(alpha, beta)),
								upStrategyStep);

					} else if (priority == 4) {
						blondel.subsetStrategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new DistanceBeforeDegreePriority()),
								upStrategyStep);
					} else if (priority == 5) {
						blondel.subsetStrategy = new BoundedNeighborhoodStrategy(
								new MultiSourcePrioritySearch(
										new StackPriority()), upStrategyStep);
					}

				}

			} else if (updateStrategy == 3) {
				// Neighborhood

				if (temp_traversalStrategy == 1) {
					// LND
					blondel.subsetStrategy = new NeighborhoodStrategy(
							new MultiSourceBFS(), upStrategyStep);

				}

			}

			selectedAlgos.add(blondel);
		}
	}

	/**
	 * solver, objectiveFunction and partialILPVariant are 1-based enum positions. updateStrategy 1
	 * gives break-up and 2 gives a BFS-bounded neighborhood; any other value leaves the strategy
	 * as the factory has it. temp_traversalStrategy, priority, alpha and beta are accepted but
	 * never read.
	 */
	public void usePartialILP(boolean on, int solver, int objectiveFunction,
			int partialILPVariant, int updateStrategy,
			int temp_traversalStrategy, int priority, int upStrategyStep,
			double alpha, double beta) {
		if (on) {
			PartialILP.Factory pilp = new PartialILP.Factory();

			pilp.solver = PartialILP.Solver.values()[solver - 1];

			pilp.obj = PartialILP.Objective.values()[objectiveFunction - 1];
			// Echoes the chosen objective constant to standard output.
			System.out.println(pilp.obj);

			if (updateStrategy == 1) {
				pilp.strategy = new BreakUpStrategy();
			} else if (updateStrategy == 2) {
				pilp.strategy = new BoundedNeighborhoodStrategy(
						new MultiSourceBFS(), upStrategyStep);
			}

			// The variant lookup comes after the strategy is set, but an out-of-range code still
			// throws before add, so nothing half-configured is registered.
			pilp.variant = PartialILP.Variant.values()[partialILPVariant - 1];

			selectedAlgos.add(pilp);
		}

	}

	public void useRandomly(boolean on) {
		if (on) {
			Randomly.Factory rand = new Randomly.Factory();
			selectedAlgos.add(rand);
		}

	}

	public void useReference(boolean on) {
		if (on) {
			Reference.Factory ref = new Reference.Factory();
			selectedAlgos.add(ref);
		}

	}

	public void useSingleton(boolean on) {
		if (on) {
			Singleton.Factory singleton = new Singleton.Factory();
			selectedAlgos.add(singleton);
		}

	}

	public void useOneClustering(boolean on) {
		if (on) {
			OneClustering.Factory oneCluster = new OneClustering.Factory();
			selectedAlgos.add(oneCluster);
		}
	}

	/**
	 * strategy is a 1-based EOO.Strategy position. quality 1 installs a Coverage factory and 2 a
	 * Modularity factory; other values keep the factory's own quality. maxOps and the three allow
	 * flags are copied unchanged.
	 */
	public void useEOO(boolean on, int strategy, int quality, int maxOps,
			boolean allowMerge, boolean allowShift, boolean allowSplit) {
		if (on) {
			EOO.Factory eoo = new EOO.Factory();
			eoo.strategy = EOO.Strategy.values()[strategy - 1];
			if (quality == 1) {
				eoo.quality = new Coverage.Factory();
			} else if (quality == 2) {
				eoo.quality = new Modularity.Factory();
			}
			eoo.maxOps = maxOps;
			eoo.allowMerge = allowMerge;
			eoo.allowShift = allowShift;
			eoo.allowSplit = allowSplit;
			selectedAlgos.add(eoo);
		}
	}

	/**
	 * The two flags are independent: both true adds two entries, node-based first and graph-based
	 * second; both false adds nothing.
	 */
	public void useRand(boolean on, boolean onGraph) {
		if (on) {
			ComparatorFactory f = new Rand.Factory();
			selectedDMs.add(f);
		}
		if (onGraph) {
			ComparatorFactory f = new RandGraphExt.Factory();
			selectedDMs.add(f);
		}
	}

	/**
	 * Follows the same two-flag pattern as useRand, for the Jaccard comparators.
	 */
	public void useJaccard(boolean on, boolean onGraph) {
		if (on) {
			ComparatorFactory f = new Jaccard.Factory();
			selectedDMs.add(f);
		}
		if (onGraph) {
			ComparatorFactory f = new JaccardGraphExt.Factory();
			selectedDMs.add(f);
		}
	}

	/**
	 * Follows the same two-flag pattern, for the Fowlkes-Mallows comparators.
	 */
	public void useFowlkesMallows(boolean on, boolean onGraph) {
		if (on) {
			ComparatorFactory f = new FowlkesMallows.Factory();
			selectedDMs.add(f);
		}
		if (onGraph) {
			ComparatorFactory f = new FowlkesMallowsGraphExt.Factory();
			selectedDMs.add(f);
		}
	}

	/**
	 * Follows the same two-flag pattern, for the FredJain comparators.
	 */
	public void useFredJain(boolean on, boolean onGraph) {
		if (on) {
			ComparatorFactory f = new FredJain.Factory();
			selectedDMs.add(f);
		}
		if (onGraph) {
			ComparatorFactory f = new FredJainGraphExt.Factory();
			selectedDMs.add(f);
		}
	}

	/**
	 * Follows the same two-flag pattern, for the maximum-match comparators.
	 */
	public void useMaximumMatch(boolean on, boolean onGraph) {
		if (on) {
			ComparatorFactory f = new MaximumMatch.Factory();
			selectedDMs.add(f);
		}
		if (onGraph) {
			ComparatorFactory f = new MaximumMatchGraphExt.Factory();
			selectedDMs.add(f);
		}
	}

	public void useModularity(boolean on) {
		if (on) {
			IndexFactory i = new Modularity.Factory();
			selectedQIs.add(i);
		}
	}

	public void useCoverage(boolean on) {
		if (on) {
			IndexFactory i = new Coverage.Factory();
			selectedQIs.add(i);
		}
	}
	
	/**
	 * Builds a Significance factory parameterised with the coverage index and the sub operation.
	 * This makes it a separate entry from plain coverage.
	 */
	public void useSignificanceCoverage(boolean on) {
		if (on) {
			IndexFactory i = new Significance.Factory(
					Significance.Indizes.coverage, OperationIndex.Operations.sub);
			selectedQIs.add(i);
		}
	}

	public void usePerformance(boolean on) {
		if (on) {
			IndexFactory i = new PerformanceConventional.Factory();
			selectedQIs.add(i);
		}
	}
	
	/**
	 * Same construction as useSignificanceCoverage, but over the performance index.
	 */
	public void useSignificancePerformance(boolean on) {
		if (on) {
			IndexFactory i = new Significance.Factory(
					Significance.Indizes.performance, OperationIndex.Operations.sub);
			selectedQIs.add(i);
		}
	}
	
	public void useInterClusterConductance(boolean on) {
		if (on) {
			IndexFactory i = new InterClusterConductance.Factory();
			selectedQIs.add(i);
		}
	}
	
	public void useIntraClusterConductance(boolean on) {
		if (on) {
			// Fixes the conductance cutter to its Markovian strategy; no parameter lets a caller
			// choose another.
			IndexFactory i = new IntraClusterConductance.Factory(ConductanceCutter.ConductanceStrategies.Markovian);
			selectedQIs.add(i);
		}
	}

	/**
	 * Only stores the path. Nothing is read or checked until run.
	 */
	public void setGraph(String string) {
		graphPath = string;
	}

	/**
	 * The steps must stay in this order. The graph is imported before the clustering journal, and
	 * both come before registration and the run. getResults is read only after eval.run has
	 * finished.
	 */
	public Results run() {
        eval = new Evaluation();
        eval.importGraph(graphPath);

        // The journal is read from the same path as the graph, and only when that path ends in
        // .graphj.
        if (this.graphPath.endsWith(".graphj"))
            eval.importClusteringJournal(this.graphPath);


        // The lists are passed as they stand, so algorithms selected before an earlier run are
        // registered again here.
        eval.registerAlgorithms(selectedAlgos);
        eval.registerQualityIndices(selectedQIs);
        eval.registerDistanceMeasures(selectedDMs);
        eval.run();

        return eval.getResults();
	}

	/**
	 * Returns the Evaluation from the most recent run, or null if run has not been called.
	 */
	public Evaluation getEvaluation() {
		return eval;	
	}
}
