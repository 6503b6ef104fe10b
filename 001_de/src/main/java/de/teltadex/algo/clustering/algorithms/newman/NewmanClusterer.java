package de.teltadex.algo.clustering.algorithms.newman;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.newman.internal.DendrogrammStorage;
import de.teltadex.algo.clustering.algorithms.newman.internal.MeasurementAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.UpdateStrategy;
import de.teltadex.algo.clustering.algorithms.newman.util.MaximumPair;
import de.teltadex.algo.graphs.WeightedGraph;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.NavigationMode;

/**
 * <code>NewmanClusterer</code> is a modularized Newman-like clusterer. The
 * core of the algorithm - the aggregating hierarchical principle - is
 * implemented here. Using different {@link MeasurementAdapter}s, you may
 * cluster with different measurements.
 * 
 * @see de.teltadex.algo.clustering.algorithms.newman.util.MaximumPair MaximumPair
 * @see de.teltadex.algo.clustering.algorithms.newman.internal.MeasurementAdapter MeasurementAdapter
 * 
 */
public class NewmanClusterer implements Algorithm {

    /**
     * Agglomerative loop: repeatedly merges the pair the measure rates best, until a peak, the
     * target count, or no pair remains.
     */
    static Logger logger = Logger.getLogger(NewmanClusterer.class);

    // the used MeasurementAdapter
    MeasurementAdapter measure;

    // if set, NC stops on peak
    boolean stopOnPeak = true;

    // storing the dendrogram information
    DendrogrammStorage dendroStore;

    // should a dendrogramm be created?
    boolean createDendro = false;

    // max desired clusters
    int desiredClusters = 0;
    
    // changing the clustering dynamically?
    UpdateStrategy us = null;
    
    /**
     * Graph of the previous run; with an update strategy it lets the next run continue from the
     * previous clustering instead of singletons.
     */
    WeightedGraph oldGraph = null;

    Clustering ourClustering;

    MaximumPair maxPair;

    

    /**
     * Constructor.
     * 
     * @param measure
     *            the MeasurementAdapter
     */
    public NewmanClusterer(MeasurementAdapter measure) {
        this.measure = measure;
    }

    /**
     * Do the clustering!
     */
    public void run(Clustering aClustering) {
        logger.info("doCluster started.");
        // cloning and working on it
        ourClustering = aClustering.clone();
        if (createDendro) {
            logger.debug("dendrogram will be created.");
            if (dendroStore == null)
                dendroStore = new DendrogrammStorage();

        } else
            dendroStore = null;

        logger.info("preparing clustering");
        if (us != null && oldGraph != null) {
            us.prepareClustering(ourClustering, oldGraph);
        }
        else {
            ourClustering.resetSingletons();
            if (us != null) {
                us.init(ourClustering);
            }
        }
        
        // Remembered after preparation so the next run with a strategy can compare against it.
        oldGraph = new WeightedGraph(ourClustering.getInterpretation());
        

        logger.info("clustering has " + ourClustering.clusterCount()
                + " clusters.");

        // push initial clustering to a dendrogramm if we want one
        if (dendroStore != null)
            dendroStore.init(ourClustering);

        // number of merges performed so far
        int mergeCount = 0;

        // desired clusters determine stop; for 0 or 1 it is never reached!
        int remainingClusters = desiredClusters;
        
        // Clamps the target into 1..clusterCount; for example desired 0 gives 1, and desired 50
        // with 20 clusters gives 20.
        if (remainingClusters > ourClustering.clusterCount())
            remainingClusters = ourClustering.clusterCount();
        else if (remainingClusters < 1)
            remainingClusters = 1;

        // initializing measure
        measure.initialize(ourClustering);
        // used to hand a pair - this is the max one - over to the used measure
        maxPair = new MaximumPair();
        // used to track if final copy has been made
        boolean resultCopied = false;
        while (true) {
            logger.info("started next pass");
            logger.info("remaining clusters: "
                    + ourClustering.clusterCount());
            logger.info("measure: " + measure.getMeasure());
            // get the next maximum pair - how pair is found depends on the
            // MeasurementAdapter
            measure.getMaximumPair(maxPair);
            // With no pair left, the current clustering is copied unless a result was already
            // stored.
            if (maxPair.exists) {
                // if not set, a peak just warns you that there exists a local
                // peak - otherwise it stops!
                if (stopOnPeak) {
                    if (measure.hasPeak()) {
                        logger.info("measure reached its peak.");                        
                        // just copy once
                        if (!resultCopied) {
                            // The result is copied once at the first peak; with a dendrogram the
                            // merging goes on to complete it.
                            aClustering.setToClustering(ourClustering);
                            resultCopied = true;
                            if (!createDendro)
                                break;
                            else
                                dendroStore.setHasPeak();
                        }
                        
                    }
                }

                // desired clusters reached - just copy result and stop
                if (ourClustering.clusterCount() == remainingClusters) {
                    logger.info("Desired fixed number of clusters reached.");
                    if (!resultCopied) {
                        aClustering.setToClustering(ourClustering);
                        resultCopied = true;
                        if (!createDendro) {                            
                            break;
                        } else {
                            dendroStore.setHasPeak();
                        }

                    }
                }

                // merge clusters stored in a maximum pair
                if (us != null)
                    us.mergingClusters(maxPair.c1,maxPair.c2);
                // The strategy is told before the measure merges, while both clusters are still
                // separate.
                measure.mergeClusters(maxPair.c1, maxPair.c2);

                mergeCount++;
                logger.info("merges so far:" + mergeCount);

                // see above - create dendrogram if set
                if (createDendro)
                    dendroStore.setLatestModularity(measure.getMeasure());
            } else {
                logger.info("no further pair exists.");
                if (!resultCopied)
                    aClustering.setToClustering(ourClustering);
                resultCopied = true;
                break;
            }
        }

        // create the dendrogram view if we want it
        if (createDendro) {
            logger.info("Now creating dendrogram.");
            dendroStore.detach();
            new DendrogramWindow(dendroStore
                    .createDendrogrammRectangularEdgesDown()).setVisible(true);
        }

        // Only the clone is disposed; the caller's clustering keeps the copied result.
        ourClustering.dispose();
    }

    public class DendrogramWindow extends JFrame {

        private static final long serialVersionUID = 3258409551756734777L;

        private Graph2D dendro;

        private Graph2DView view;

        public DendrogramWindow(Graph2D dendro) {

            super("Dendrogramwindow");

            this.dendro = dendro;

            setLayout(new BorderLayout());

            // This local view shadows the field, so the field stays null.
            Graph2DView view = new Graph2DView(dendro);

            add(view, BorderLayout.CENTER);

            view.fitContent();

            view.addViewMode(new NavigationMode());

            pack();

        }
    }

    /**
     * Is creation of dendrogram on?
     * 
     * @return if dendrogram will be created
     */
    public boolean isCreatingDendro() {
        return createDendro;
    }

    /**
     * Creation of dendrogram on or off?
     * 
     * @param createDendro
     *            true for on, false for off
     */
    public void setCreatingDendro(boolean createDendro) {
        this.createDendro = createDendro;
    }

    /**
     * How many clusters are you maximum looking for (default is 0 for no limit)
     * 
     * @return desired clusters (&lt;= 1 means no limit)
     */
    public int getDesiredClusters() {
        return desiredClusters;
    }

    /**
     * How many clusters shall there be left for you? (default is 0 for no
     * limit)
     * 
     * @param desiredClusters
     *            desired clusters (&lt;= 1 means no limit)
     */
    public void setDesiredClusters(int desiredClusters) {
        this.desiredClusters = desiredClusters;
    }

    /**
     * If NC stops on peak.
     * 
     * @return is NC stopping on peak of Measurement?
     * 
     */
    public boolean isStoppingOnPeak() {
        return stopOnPeak;
    }

    /**
     * Sets if the NC stops on peak of Measurement?
     * 
     * @param stopOnPeak
     *            stop on peak, or not?
     */
    public void setStoppingOnPeak(boolean stopOnPeak) {
        this.stopOnPeak = stopOnPeak;
    }

    
    public UpdateStrategy getUpdateStrategy() {
        return us;
    }

    public void setUpdateStrategy(UpdateStrategy us) {
        this.us = us;
    }

}
