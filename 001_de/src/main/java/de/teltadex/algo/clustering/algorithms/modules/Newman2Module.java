/*
 * Exposes the Newman-style clusterer as a configurable module. createOptionHandler() registers the
 * settings, and algorithm() reads them back by the same label strings. algorithm() picks one of
 * four measurement adapters (coverage or performance, each additive or quotient) and wraps it in a
 * NewmanClusterer. It then sets the dendrogram, stop-on-peak and fixed-cluster-count behaviour on
 * that clusterer. When updates are enabled, it also opens an UpdateWindow whose button re-extracts
 * the clustering from the current graph and re-runs that same clusterer instance.
 */
package de.teltadex.algo.clustering.algorithms.modules;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.Algorithm;
import de.teltadex.algo.clustering.algorithms.newman.NewmanClusterer;
import de.teltadex.algo.clustering.algorithms.newman.internal.CoverageQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericAdditiveDeltaQMatrix;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericQuotientAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.GenericQuotientDeltaQMatrix;
import de.teltadex.algo.clustering.algorithms.newman.internal.MeasurementAdapter;
import de.teltadex.algo.clustering.algorithms.newman.internal.PerformanceQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.QInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.QQInterface;
import de.teltadex.algo.clustering.algorithms.newman.internal.ResetUpdateStrategy;
import de.teltadex.algo.clustering.algorithms.newman.internal.UpdateStrategy;
import de.teltadex.algo.clustering.visualization.Graph2DExtractor;
import de.teltadex.algo.clustering.visualization.Graph2DVisualizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import y.base.NodeCursor;
import y.option.OptionHandler;
import y.view.Graph2D;
import y.view.hierarchy.HierarchyManager;

public class Newman2Module extends AlgorithmModule {

    // labels for the option handler
    private static final String STOPONPEAK = "stop on peak";
    private static final String CONSIDEREDGEWEIGTHS = "Consider Edge Weigths";
    private static final String DENDRO = "Create dendrogram";
    private static final String CLUSTERER = "Use which clusterer?";
    private static final String CL_DIFF_MOD = "DiffModularityAdapter";
    private static final String CL_DIFFMOD_REFACTORED = "DiffModularityAdapterRefactored";
    private static final String CL_MOD = "Modularity Adapter";
    private static final String CL_MOD_REFACTORED = "Modularity Adapter Refactored";
    private static final String CL_MOD_WITH_GENERIC_ADDITIVE = "MAR + Generic Additive";
    /**
     * The order of CL2 to CL5 in the enum array gives the indices 0 to 3 that algorithm() switches
     * on: coverage then performance with additive adapters, then the same two with quotient
     * adapters.
     */
    private static final String CL2 = "MAR mit Coverage";
    private static final String CL3 = "MAR mit Performance";
    private static final String CL4 = "MAR mit Coverage (Q)";
    private static final String CL5 = "MAR mit Performance (Q)";
    /**
     * Only when this flag is set is CLUSTERZAHL read and handed to the clusterer as the desired
     * cluster count.
     */
    private static final String CLUSTERZAHLABBRUCH = "fixed clustercount (overrides ff)";
    private static final String CLUSTERZAHL = "number of clusters";
    private static final String UPDATE = "enable update of clustering";
    private static final String UPDATESTRATEGY = "update strategy";

    /**
     * The single %s is filled with the description of the chosen update strategy.
     */
    private static final String UPDATEINCOMPATIBILITYMESSAGE = "You have chosen the %s update strategy.\nAt present, it only works with the original modularity index\n"
        + "and without creating a dendrogram. Your settings will be adjusted.";

    public Newman2Module() {
        super("new Newman", "Alex Baker",
              "Newman-like algorithms", true, WEIGHTS_ASK);
    }

    /* (non-Javadoc)
     * @see de.teltadex.algo.clustering.algorithms.modules.AlgorithmModule#createOptionHandler()
     */
    protected OptionHandler createOptionHandler() {
        // Every label added here must exactly match the string algorithm() later reads, or the
        // lookup fails.
        OptionHandler op = new OptionHandler("");

        op.useSection("Newman");

        op.addBool(STOPONPEAK, true);

        String[] args = { CL2, CL3, CL4, CL5 };
        op.addEnum(CLUSTERER, args, 0);
        op.addBool(CLUSTERZAHLABBRUCH, false);
        // The default of 1 means merging continues down to one cluster unless the peak stops it
        // first, because NewmanClusterer clamps values below 1 to 1 and values above the current
        // cluster count to that count.
        op.addInt(CLUSTERZAHL, 1);

        op.addBool(DENDRO, false);

        op.useSection("Dynamics");
        op.addBool(UPDATE, false);
        // Index 0 is the default, and only indices above 0 trigger the compatibility check in
        // algorithm().
        op.addEnum(UPDATESTRATEGY, UpdateStrategy.getDescriptions(), 0);


        // Nests the base class options into the same handler after the two sections defined here.
        op.addOptionHandler(super.createOptionHandler(), "");

        return op;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.teltadex.algo.clustering.algorithms.modules.AlgorithmModule#algorithm()
     */
    protected Algorithm algorithm() {
        OptionHandler op = getOptionHandler();

        // These are local copies so that an incompatible update strategy can override them without
        // touching the stored options.
        boolean dendro = op.getBool(DENDRO);
        int clustermethod = op.getEnum(CLUSTERER);

        int usindex = op.getEnum(UPDATESTRATEGY);
        UpdateStrategy us = UpdateStrategy.create(usindex);
        // Falls back to a reset strategy when no strategy is created for the index.
        if (us == null)
            us = new ResetUpdateStrategy();
        // For example, strategy index 1 together with dendrogram on, or with clusterer index 2,
        // shows the dialog and forces dendro to false and clustermethod to 0. Because the options
        // themselves stay unchanged, the dialog reappears on every later run with those settings.
        if (usindex > 0) {
            if ((op.getBool(DENDRO)) || (op.getEnum(CLUSTERER) != 0)) {
                String msg = String.format(UPDATEINCOMPATIBILITYMESSAGE,
                                           UpdateStrategy
                                               .getDescriptions()[usindex]);
                JOptionPane.showMessageDialog(null, msg);
                dendro = false;
                clustermethod = 0;
            }
        }

        MeasurementAdapter ma = null;

        switch (clustermethod) {
        case 0: {
            // The same Q interface instance is given to both the adapter and its delta matrix, so
            // both evaluate one measure.
            QInterface modI = new CoverageQInterface();
            ma = new GenericAdditiveAdapter(true, modI,
                                            new GenericAdditiveDeltaQMatrix(
                                                                            modI));
        }
            break;
        case 1: {
            QInterface modI = new PerformanceQInterface();
            ma = new GenericAdditiveAdapter(true, modI,
                                            new GenericAdditiveDeltaQMatrix(
                                                                            modI));
        }
            break;
        case 2: {
            System.out.println("MAR case 2: modularity quotient");
            // CoverageQInterface also serves as a QQInterface, which is what the quotient adapter
            // and matrix require.
            QQInterface modIQ = new CoverageQInterface();
            ma = new GenericQuotientAdapter(true, modIQ,
                                            new GenericQuotientDeltaQMatrix(
                                                                            modIQ));
        }
            break;
        case 3: {
            System.out.println("MAR case 3: performance quotient");
            QQInterface modIQ = new PerformanceQInterface();
            ma = new GenericQuotientAdapter(true, modIQ,
                                            new GenericQuotientDeltaQMatrix(
                                                                            modIQ));
        }
            break;

        }
        // combining NC with measure
        NewmanClusterer clusterer = new NewmanClusterer(ma);

        // Without this call the clusterer keeps a null strategy, and each run() resets the
        // clustering to singletons.
        if (op.getBool(UPDATE)) {
            clusterer.setUpdateStrategy(us);
        }
        // setting up desired parameters of the NC
        clusterer.setCreatingDendro(dendro);

        clusterer.setStoppingOnPeak(op.getBool(STOPONPEAK));

        // optionally stop once a fixed number of clusters is reached
        if (op.getBool(CLUSTERZAHLABBRUCH)) {
            clusterer.setDesiredClusters(op.getInt(CLUSTERZAHL));
        }
        if (op.getBool(UPDATE)) {
            // The window shows itself from its constructor and keeps this clusterer. Later button
            // presses therefore reuse it, so with a strategy set, run() prepares from the
            // previously stored graph instead of resetting.
            new UpdateWindow(getGraph2D(), getExtractor(),
                             getVisualizer(0), true, clusterer);
        }
        return clusterer;
    }

    /**
     * A small frame with a single button that re-runs clustering on the current state of the
     * graph.
     */
    private class UpdateWindow extends JFrame implements ActionListener {

        Graph2D graph;

        boolean useWeights;

        NewmanClusterer clusterer;

        private Graph2DExtractor extractor;

        private Graph2DVisualizer visualizer;

        public UpdateWindow(Graph2D graph, Graph2DExtractor extractor,
                Graph2DVisualizer visualizer, boolean useWeights,
                NewmanClusterer clusterer) {
            super("Clustering Updater");
            // Closing disposes only this window and leaves the main application running.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.graph = graph;
            this.extractor = extractor;
            this.visualizer = visualizer;
            this.useWeights = useWeights;
            this.clusterer = clusterer;
            JButton button = new JButton("Update!");
            button.addActionListener(this);
            add(button);
            pack();
            setVisible(true);
        }

        public void actionPerformed(ActionEvent e) {
            update();

        }

        private void update() {

            // When the graph has a hierarchy manager, nodes it does not report as normal are
            // removed before extraction, so only normal nodes reach the clustering.
            HierarchyManager hierarchy = HierarchyManager.getInstance(graph);
            if (hierarchy != null) {
                NodeCursor c = graph.nodes();
                while (c.ok()) {
                    if (!hierarchy.isNormalNode(c.node())) {
                        graph.removeNode(c.node());
                    }
                    c.next();
                }
            }

            // Here useWeights is whatever the module passed in, which is true.
            Clustering cl = extractor.extract(graph, useWeights);

            // run() works on a clone and writes the result back into cl through setToClustering,
            // so cl holds the new clustering afterwards.
            clusterer.run(cl);

            visualizer.visualize(cl, false);

            // Repaints every view of the graph so the new visualisation appears.
            graph.updateViews();
        }

    }
}
