/*
 * Collects three lists of factories (clustering algorithms, quality indices and distance measures)
 * through use methods that add entries only when their flag is true, using integer codes to pick
 * strategies, traversals, priorities and 1-based enum constants. run then builds a fresh
 * Evaluation2, copies timeStepAggregation into it, imports the graph at graphPath and registers
 * the three lists before running it and returning its results. graphPath must be set to a non-null
 * path before run, since run calls endsWith on it. Entries build up in call order and are never
 * removed, so a second run evaluates everything selected so far.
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
import de.teltadex.algo.dynclustering.algos.TDStaticBlondel;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.newman.DynBacktrackStrategy;
import de.teltadex.algo.dynclustering.algos.newman.DynStonePitStrategy;
import de.teltadex.algo.dynclustering.update.BoundedNeighborhoodStrategy;
import de.teltadex.algo.dynclustering.update.BreakUpStrategy;
import de.teltadex.algo.dynclustering.update.NeighborhoodStrategy;
import de.teltadex.algo.graphs.cut.ConductanceCutter;
import de.teltadex.algo.traversal.MultiSourceTraversal;
import de.teltadex.algo.traversal.implementations.MultiSourceBFS;
import de.teltadex.algo.traversal.implementations.MultiSourcePrioritySearch;
import de.teltadex.algo.traversal.priorities.DegreePriority;
import de.teltadex.algo.traversal.priorities.DistanceBeforeDegreePriority;
import de.teltadex.algo.traversal.priorities.DistanceDegreePriority;
import de.teltadex.algo.traversal.priorities.StackPriority;
import de.teltadex.algo.traversal.priorities.TraversalPriority;

import java.util.ArrayList;

/**
 * Possibility to execute the evaluation from an external place.
 * Overwrite the graphPath after creating the frontend.
 */
public class EvaluationFrontend2 {
	
	/**
	 * Appended in call order by the use methods; calling the same method twice with its flag true
	 * registers two factories.
	 */
	public ArrayList<AlgorithmFactory> selectedAlgos = new ArrayList<AlgorithmFactory>();
	public ArrayList<IndexFactory> selectedQIs = new ArrayList<IndexFactory>();
	public ArrayList<ComparatorFactory> selectedDMs = new ArrayList<ComparatorFactory>();
	/**
	 * Null until run is called; each run replaces it with a new Evaluation2.
	 */
	private Evaluation2 eval;
	public String graphPath;
	
	/**
	 * Not read until run copies it into the Evaluation2; it stays 0 unless assigned.
	 */
	public int timeStepAggregation;
		
	//Adding Algorithms
	
		public void useStaticNewman(boolean use) {
			if(use) {
				this.selectedAlgos.add(new StaticNewman.Factory());				
			}
		}
				
		public void useStaticNewman2(boolean use) {
			if(use) {
				this.selectedAlgos.add(new StaticNewman2.Factory());
			}
		}
		
		/**
		 * updatePolicy 1 to 3 pick a fixed strategy, 4 builds a BoundedNeighborhoodStrategy and 5
		 * a NeighborhoodStrategy, which is only built when updateStrategy is 1. Under policy 4,
		 * updateStrategy 1 uses BFS and 2 uses priority search, whose priority comes from
		 * updateImportantArg 1, 3, 4 or 5. Any other combination leaves the factory's strategy
		 * unassigned but still adds the factory. Example: (true, 4, 2, 10, 3, 0.5, 2.0) builds
		 * DistanceDegreePriority(0.5, 2.0) inside a priority search, with updateArg 10 passed to
		 * the strategy.
		 */
		public void useNewman(boolean use, int updatePolicy, int updateStrategy, int updateArg, int updateImportantArg, 
				double updateConstant, double updateConstant2) {
			if(use) {
				Newman.Factory newmanFac = new Newman.Factory();
				if(updatePolicy == 1) {
					newmanFac.strategy = new DynBacktrackStrategy();
				}
				else if(updatePolicy == 2) {
					newmanFac.strategy = new DynStonePitStrategy();
				}
				else if(updatePolicy == 3) {
					newmanFac.strategy = new BreakUpStrategy();
				}
				else if(updatePolicy == 4) {
					if(updateStrategy == 1) {
						newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourceBFS(), updateArg);
					}
					else if(updateStrategy == 2) {
						if(updateImportantArg == 1) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DegreePriority(updateConstant)), updateArg);
						}
						else if(updateImportantArg == 3) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DistanceDegreePriority(updateConstant, updateConstant2)), updateArg);
						}
						else if(updateImportantArg == 4) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DistanceBeforeDegreePriority()), updateArg);
						}
						else if(updateImportantArg == 5) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new StackPriority()), updateArg);
						}
					}
				}
				else if(updatePolicy == 5 && updateStrategy == 1) {
					newmanFac.strategy = new NeighborhoodStrategy(new MultiSourceBFS(), updateArg);
				}
				
				this.selectedAlgos.add( newmanFac );
			}
		}
				
		/**
		 * Applies the same code mapping as useNewman but configures and adds a Newman2 factory.
		 */
		public void useNewman2(boolean use, int updatePolicy, int updateStrategy, int updateArg, int updateImportantArg, 
				double updateConstant, double updateConstant2) {
			if(use) {
				Newman2.Factory newmanFac = new Newman2.Factory();
				if(updatePolicy == 1) {
					newmanFac.strategy = new DynBacktrackStrategy();
				}
				else if(updatePolicy == 2) {
					newmanFac.strategy = new DynStonePitStrategy();
				}
				else if(updatePolicy == 3) {
					newmanFac.strategy = new BreakUpStrategy();
				}
				else if(updatePolicy == 4) {
					if(updateStrategy == 1) {
						newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourceBFS(), updateArg);
					}
					else if(updateStrategy == 2) {
						if(updateImportantArg == 1) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DegreePriority(updateConstant)), updateArg);
						}
						else if(updateImportantArg == 3) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DistanceDegreePriority(updateConstant, updateConstant2)), updateArg);
						}
						else if(updateImportantArg == 4) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DistanceBeforeDegreePriority()), updateArg);
						}
						else if(updateImportantArg == 5) {
							newmanFac.strategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new StackPriority()), updateArg);
						}
					}
				}
				else if(updatePolicy == 5 && updateStrategy == 1) {
					newmanFac.strategy = new NeighborhoodStrategy(new MultiSourceBFS(), updateArg);
				}
				
				this.selectedAlgos.add( newmanFac );
			}
		}
				
		/**
		 * orderStrategy and stoppingCriterion are 1-based positions in the enums' values(), so 1
		 * picks the first constant. A value of 0 or above the constant count throws
		 * ArrayIndexOutOfBoundsException before anything is added.
		 */
		public void useStaticBlondel(boolean use, int orderStrategy, int stoppingCriterion) {
			if(use) {
				StaticBlondel.Factory blondelFac = new StaticBlondel.Factory();
				blondelFac.nodeOrderStrategy = Blondel.NodeOrderStrategy.values()[orderStrategy-1];
				blondelFac.stoppingCriterion = Blondel.StoppingCriterion.values()[stoppingCriterion-1];
				this.selectedAlgos.add( blondelFac );
			}
		}
				
		/**
		 * Same 1-based enum lookup as useStaticBlondel; alpha is copied unchanged onto the
		 * TDStaticBlondel factory.
		 */
		public void useTDStaticBlondel(boolean use, int orderStrategy, int stoppingCriterion, double alpha) {
			if(use) {
				TDStaticBlondel.Factory thileBlondelFac = new TDStaticBlondel.Factory();
				thileBlondelFac.nodeOrderStrategy = Blondel.NodeOrderStrategy.values()[orderStrategy-1];
				thileBlondelFac.stoppingCriterion = Blondel.StoppingCriterion.values()[stoppingCriterion-1];
				thileBlondelFac.alpha = alpha;
				this.selectedAlgos.add( thileBlondelFac );
			}
		}
				
		/**
		 * Codes are arranged differently from useNewman. updateStrategy picks the subset strategy
		 * (1 break-up, 2 bounded neighborhood, 3 neighborhood), updateArg picks the traversal (1
		 * BFS, 2 priority search, with only BFS for strategy 3), updateThirdArg picks the priority
		 * (1, 3, 4 or 5), and updateImportantArg is what the strategy constructor receives. For
		 * example, (3, 1, updateImportantArg 7) gives a NeighborhoodStrategy over BFS with 7.
		 */
		public void useBlondel(boolean use, int orderStrategy, int updatePolicy, int stoppingCriterion, int updateStrategy, int updateArg,
				int updateImportantArg, int updateThirdArg, double updateConstant, double updateConstant2) {
			if(use) {
				Blondel.Factory blondelFac = new Blondel.Factory();
				blondelFac.nodeOrderStrategy = Blondel.NodeOrderStrategy.values()[orderStrategy-1];
				blondelFac.stoppingCriterion = Blondel.StoppingCriterion.values()[stoppingCriterion-1];
				// These three lookups run before any strategy is built, so an out-of-range
				// orderStrategy, stoppingCriterion or updatePolicy throws with nothing added.
				blondelFac.updatePolicy = Blondel.UpdatePolicy.values()[updatePolicy-1];
				
				if(updateStrategy == 1) {
					blondelFac.subsetStrategy = new BreakUpStrategy();
				}
				else if(updateStrategy == 2) {
					if(updateArg == 1) {
						blondelFac.subsetStrategy = new BoundedNeighborhoodStrategy(new MultiSourceBFS(), updateImportantArg);
					}
					else if(updateArg == 2) {
						if(updateThirdArg == 1) {
							blondelFac.subsetStrategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
																new DegreePriority(updateConstant)), updateImportantArg);
						}
						else if(updateThirdArg == 3) {
							blondelFac.subsetStrategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DistanceDegreePriority(updateConstant, updateConstant2)), updateImportantArg);
						}
						else if(updateThirdArg == 4) {
							blondelFac.subsetStrategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new DistanceBeforeDegreePriority()), updateImportantArg);
						}
						else if(updateThirdArg == 5) {
							blondelFac.subsetStrategy = new BoundedNeighborhoodStrategy(new MultiSourcePrioritySearch(
									new StackPriority()), updateImportantArg);
						}
					}
				} 
				else if(updateStrategy == 3) {
					if(updateArg == 1) {
						blondelFac.subsetStrategy = new NeighborhoodStrategy(new MultiSourceBFS(), updateImportantArg);
					}
				}
				
				this.selectedAlgos.add( blondelFac );
			}
		}
				
	
		/**
		 * solver, obj and variant are 1-based positions in PartialILP's enums. priority and subset
		 * build a traversal that is shared by strategies 2 and 3, while strategy 1 ignores it, and
		 * size is passed to those two strategy constructors.
		 */
		public void usePartialILP(boolean use, int solver, int obj, int variant, int strategy, 
				int subset, int priority, int size, double parameter1, double parameter2) {
			
			if(use) {
				PartialILP.Factory ilpFac = new PartialILP.Factory();
				
				ilpFac.solver = PartialILP.Solver.values()[solver-1];
				ilpFac.obj = PartialILP.Objective.values()[obj-1];
				
				//Prepare the priority for neighborhoods or subsetForLP
				TraversalPriority tP = null;
				
				// Only codes 1, 3 and 4 create a priority; any other code leaves tP null, and tP
				// is used only when subset is 2.
				if(priority == 1) {
					//degree priority
					tP = new DegreePriority(parameter1);
				}
				else if(priority == 3) {
					//distance degree priority
					tP = new DistanceDegreePriority(parameter1, parameter2);
				}
				else if(priority == 4) {
					//distance before degree priority
					tP = new DistanceBeforeDegreePriority();
				}
				
				//Traversal used to fill neighborhoods or subsetForLPs
				MultiSourceTraversal traversal = null;
				
				// Built before the strategy code is checked; a subset other than 1 or 2 leaves
				// traversal null, and that null is what strategies 2 and 3 receive.
				if(subset == 1) {
					//If BFS, directly instantiate class
					traversal = new MultiSourceBFS();
				}
				else if(subset == 2) {
					//If PrioritySearch, instantiate with correct priority
					traversal = new MultiSourcePrioritySearch(tP);
				}
				
				//Take the chosen strategy and set the parameters
				if(strategy == 1) {
					ilpFac.strategy = new BreakUpStrategy();
				}
				else if(strategy == 2) {
					ilpFac.strategy = new BoundedNeighborhoodStrategy(traversal, size);
				}
				else if(strategy == 3) {
					ilpFac.strategy = new NeighborhoodStrategy(traversal, size);
				}
				
				// Looked up after the strategy is assigned but before the factory is added, so an
				// out-of-range variant throws with nothing registered.
				ilpFac.variant = PartialILP.Variant.values()[variant-1];
				
				this.selectedAlgos.add(ilpFac);
			}
		}
		
		/**
		 * Each of these four methods adds one factory with no settings when its flag is true.
		 */
		public void useRandomly(boolean use) {
			if(use) {
				this.selectedAlgos.add(new Randomly.Factory() );
			}
		}
		public void useReference(boolean use) {
			if(use) {
				this.selectedAlgos.add(new Reference.Factory() );
			}
		}
		public void useSingleton(boolean use) {
			if(use) {
				this.selectedAlgos.add(new Singleton.Factory() );
			}
		}
		public void useOneClustering(boolean use) {
			if(use) {
				this.selectedAlgos.add(new OneClustering.Factory() );
			}
		}
		
		/**
		 * strategy is a 1-based position in EOO.Strategy.values(). quality 1 selects Coverage and
		 * 2 Modularity; any other value leaves the factory's own quality setting. maxOps and the
		 * three operation flags are copied over unchanged.
		 */
		public void useEOO(boolean use, int strategy, int quality, int maxOps, boolean merging, boolean shifting, boolean splitting) {
			if(use) {
				EOO.Factory eooFac = new EOO.Factory();
				eooFac.strategy = EOO.Strategy.values()[strategy-1];
				if(quality == 1) {
					eooFac.quality = new Coverage.Factory();
				}
				else if(quality == 2) {
					eooFac.quality = new Modularity.Factory();
				}
				eooFac.maxOps = maxOps;
				eooFac.allowMerge = merging;
				eooFac.allowShift = shifting;
				eooFac.allowSplit = splitting;				
				this.selectedAlgos.add(eooFac);
			}
		}
				
	//Adding Distance Measures
	
		public void useRand(boolean partition, boolean overlap) {
			// Each distance-measure method adds the node-based comparator for partition and the
			// graph-based variant for overlap. With both flags true it adds two entries,
			// node-based first.
			if(partition) { this.selectedDMs.add(new Rand.Factory()); }
			if(overlap) { this.selectedDMs.add(new RandGraphExt.Factory()); }
		}
		public void useJaccard(boolean partition, boolean overlap) {
			if(partition) { this.selectedDMs.add(new Jaccard.Factory()); }
			if(overlap) { this.selectedDMs.add(new JaccardGraphExt.Factory()); }
		}
		public void useFowlkesMallows(boolean partition, boolean overlap){
			if(partition) { this.selectedDMs.add(new FowlkesMallows.Factory()); }
			if(overlap) {this.selectedDMs.add(new FowlkesMallowsGraphExt.Factory()); }
		}
		public void useFredJain(boolean partition, boolean overlap) {
			if(partition) { this.selectedDMs.add(new FredJain.Factory()); }
			if(overlap) { this.selectedDMs.add(new FredJainGraphExt.Factory()); }
		}
		public void useMaximumMatch(boolean partition, boolean overlap) {
			if(partition) { this.selectedDMs.add(new MaximumMatch.Factory()); }
			if(overlap) { this.selectedDMs.add(new MaximumMatchGraphExt.Factory()); }
		}
	
	//Adding Quality Indices
	
		public void useModularity(boolean use) {
			if(use) { this.selectedQIs.add(new Modularity.Factory()); }
		}
		public void useCoverage(boolean use) {
			if(use) { this.selectedQIs.add(new Coverage.Factory()); }
		}
		public void useSignificanceCoverage(boolean use) {
			// Registers a Significance index configured with the coverage index and the sub
			// operation; useSignificancePerformance does the same with performance.
			if(use) { this.selectedQIs.add(new Significance.Factory(Significance.Indizes.coverage, OperationIndex.Operations.sub)); }
		}
		public void usePerformance(boolean use) {
			if(use) { this.selectedQIs.add(new PerformanceConventional.Factory());  }
		}
		public void useSignificancePerformance(boolean use){
			if(use) { this.selectedQIs.add(new Significance.Factory(Significance.Indizes.performance, OperationIndex.Operations.sub));  }
		}
		public void useInterClusterConductance(boolean use){
			if(use) { this.selectedQIs.add(new InterClusterConductance.Factory()); }
		}
		public void useIntraClusterConductance(boolean use){
			// Intra-cluster conductance is set up with the Markovian strategy from
			// ConductanceCutter.
			if(use) { this.selectedQIs.add(new IntraClusterConductance.Factory(ConductanceCutter.ConductanceStrategies.Markovian)); }
		}
	
		
		/**
		 * Has the same effect as assigning the public graphPath field; either must happen before
		 * run.
		 */
		public void setGraph(String graphPath) {
			this.graphPath = graphPath;
		}

		/**
		 * Runs one full evaluation. The order is fixed: create, configure aggregation, import the
		 * graph (plus the journal if any), register the selections, execute, then collect results.
		 */
		public Results run() {
			
			this.eval = new Evaluation2();
			// Copied before the graph import, so the aggregation value is already in place while
			// the graph and journal are read.
			this.eval.timeStepAggregation = this.timeStepAggregation;
			this.eval.importGraph(graphPath);
			// The suffix check is case-sensitive, so only paths ending exactly in ".graphj" also
			// load a clustering journal, from the same file as the graph.
			if(graphPath.endsWith(".graphj")) this.eval.importClusteringJournal(graphPath);
			// The lists themselves are passed, not copies made here, so later use calls affect
			// what a future run registers.
			this.eval.registerAlgorithms(this.selectedAlgos);
			this.eval.registerQualityIndices(this.selectedQIs);
			this.eval.registerDistanceMeasures(this.selectedDMs);
			
			this.eval.run();
			
			return this.eval.getResults();
		}
		
		/**
		 * Returns null before the first run; afterwards it returns the Evaluation2 from the most
		 * recent run.
		 */
		public Evaluation2 getEvaluation() {
			return this.eval;
		}
		
}
