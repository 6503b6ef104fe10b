package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.ClusterAdjacencyMatrix;
import de.teltadex.algo.clustering.algorithms.newman.util.FractionOfEdgeWeights;
import de.teltadex.algo.clustering.algorithms.newman.util.MaximumPair;
import de.teltadex.algo.graphs.GraphInterpretation;

import org.apache.log4j.Logger;

import y.base.Graph;

/**
 * An adapter for generic clustering measurements.
 * Needs both an QInterface for computation of the actual measurement value and an GenericDeltaQMatrix for efficient
 * internal bookkeeping of the values in the measurement function matrix.
 */
public class GenericAdditiveAdapter implements MeasurementAdapter {
  
  //The next few members are CLustering - BE related 

  Clustering clustering;
  Graph graph;
  GraphInterpretation graphInt;
  boolean weighted; //whether we can use the weights or not
  boolean considerWeightsOverride; //set to true if you want to fix the weighting
  double edgeWeightSum;

  //Modularity measure specific variables

  /* peakIsReached is a flag, set to true when the pair with max dQ is < 0 or no pair is left.
   * Hence, all succeeding clusters must have dQ <= 0. */
  boolean peakIsReached=false;

  /* Interface connected to the deltaQ - matrix
  */
  QInterface measurementInterface;

  ClusterAdjacencyMatrix adj;
  GenericDeltaQMatrix deltaQ;
  FractionOfEdgeWeights frac;


  /**
   * Constructor with fixed edge weighting, using the given measurement interface and delta matrix.
   * @param considerEdgeWeights True for weighted, false for unweighted.
   */
  public GenericAdditiveAdapter(boolean considerEdgeWeights, QInterface modI,GenericDeltaQMatrix matrix){

    weighted = considerEdgeWeights;
    // With this set, initialize() keeps the given weighting rather than reading it from the graph
    // interpretation.
    considerWeightsOverride = true;

    measurementInterface = modI;
    deltaQ = matrix;
  }

   /**
   * Constructor without measurement interface and matrix.
   */
  public GenericAdditiveAdapter() {
  }




  /**
   * Initializes the internal structures.
   * @param aClustering The clustering.
   */
  public void initialize(Clustering aClustering) {

    peakIsReached=false;
    clustering = aClustering;
    graph = aClustering.getGraph();
    graphInt = aClustering.getInterpretation();
    if (!considerWeightsOverride)
      //Set new weight value if we do not keep the old one.
      weighted = graphInt.isWeighted();

    edgeWeightSum = graphInt.getEdgeWeightSum();

    //Initialize helper structures
    frac = new FractionOfEdgeWeights();
    frac.init(aClustering, weighted);

    adj = new ClusterAdjacencyMatrix();
    adj.init(aClustering);

    // deltaQ depends on adj and frac, so those two must be set up first; deltaQ itself must have
    // been given to the constructor.
    deltaQ.init(aClustering, adj, frac, weighted);
    
  }

  /**
   * Gets the merge candidate clusters with maximal value dQ.
   * Precondition: matrix has been set or updated before. Hence, GetMaximumPair can only
   * be called after initialize() or mergeClusters()
   * @param maxPair Filled with the maximum pair.
   */
  public void getMaximumPair(MaximumPair maxPair) {
    
    Logger logger = Logger.getLogger(getClass() );
    boolean recompute = false;

    if (clustering.clusterCount() == 1 ) {
      //No more mergeable pair.
      maxPair.exists = false;
      return;
    }

    // An empty matrix means no connected pair remains; after the peak is flagged the matrix is
    // rebuilt to include disconnected pairs, so a pair can still be picked.
    if (deltaQ.isEmpty()) {
      /*=== All numbers must be <= 0 since we include ALL disconnected clusters.
       * Per definition, any pair with value "not regarded" i.e. belonging to a disconnected cluster, has numeric value "negative infinity".
       * We will also set the flag "peakIsReached" to disallow the computation of values for pairs in disconnected clusters. ===*/
      peakIsReached = true;
      deltaQ.setPeakIsReached();
      recompute = true;
    } else {
      double maxValue = deltaQ.getMaximumValue();
      //== Note that we do NOT stop even if we encounter Q <= 0.
      if (maxValue < 0 && !peakIsReached) {
        //Recompute entire structure
        peakIsReached = true;
        deltaQ.setPeakIsReached();
        recompute = true;
      }
    }

    if (recompute) {
      deltaQ.recomputeForAll();
    }
      
    // Merging goes on even past the peak until a single cluster remains, so the full dendrogram
    // can be drawn.
    if (!deltaQ.isEmpty()) {
      // Works in any case (dQ < 0 or dQ >= 0)
      Cluster c1 = deltaQ.getMaximumCluster1();
      Cluster c2 = deltaQ.getMaximumCluster2();

      maxPair.c1 = c1;
      maxPair.c2 = c2;
      maxPair.value = deltaQ.getMaximumValue();
      logger.info("maximum deltaQ: " + maxPair.value);

      maxPair.exists = true;

      return;
    } else {
      //Someone messed up.
      throw new RuntimeException("Something has gone terribly wrong ...");
    }
  }


  
  /**
   * Merges two clusters and recomputes/updates the internal data structures.
   * @param c1
   * @param c2
   */
  public void mergeClusters(Cluster c1, Cluster c2) {
         
    // The clustering merges first, so the helper structures get the actual combined cluster;
    // deltaQ is updated before adj and frac.
    Cluster combinedCluster = clustering.merge(c1, c2);   
    deltaQ.merge(c1, c2, combinedCluster);
    adj.merge(c1, c2, combinedCluster);
    frac.merge(c1, c2, combinedCluster);
  }
  
  /**
   * Tests whether the clustering has already reached the peak.
   * Must be called AFTER mergeClusters().
   * Uses the maximum value of the deltaQ matrix to decide whether the peak has been reached.
   * @return True if peak has been reached.
   */

  public boolean hasPeak() {
    // Zero counts as the peak too, since no further merge would raise the measure.
    if (deltaQ.getMaximumValue() <= 0.0)
      return true;
    return false;
  }

  /**
   * Returns the value of the measurement for the clustering.
   * Not to be used for computations, only for diagrams etc.
   *
   * @return The current value of the measurement.
   */
  public double getMeasure(){
  return  measurementInterface.getModularity();
  }


}
