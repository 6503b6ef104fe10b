/*
 * Registers the clustering tool's layouters, visualizations, quality indices and clustering
 * comparators in static registries, then starts the graph editor with the command-line arguments
 * passed through unchanged. Every registration is a static call made before
 * ApplicationLauncher.main runs, so the registries are filled when the editor starts. Indices and
 * comparators are registered through nested factory classes, and each comparator is filed under a
 * ComparatorTypes category separating node-based, graph-based, quality-based and user-defined
 * measures. Some types are registered several times with different parameters, giving one entry
 * per configuration.
 */
package yed;

import de.teltadex.algo.clustering.comparison.ComparatorRegistration;
import de.teltadex.algo.clustering.comparison.ComparatorRegistration.ComparatorTypes;
import de.teltadex.algo.clustering.comparison.graphbased.EditingSetQuotient;
import de.teltadex.algo.clustering.comparison.graphbased.counting.AdjustedRandGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.counting.FowlkesMallowsGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.counting.JaccardGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.counting.RandGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.informationTheory.FredJainGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.informationTheory.StrehlGoshGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.informationTheory.VariationOfInformationGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.overlaps.FMeasureGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.overlaps.MaximumMatchGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.overlaps.MeilaHeckermanGraphExt;
import de.teltadex.algo.clustering.comparison.graphbased.overlaps.vanDongenGraphExt;
import de.teltadex.algo.clustering.comparison.nodebased.counting.AdjustedRand;
import de.teltadex.algo.clustering.comparison.nodebased.counting.FowlkesMallows;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Jaccard;
import de.teltadex.algo.clustering.comparison.nodebased.counting.Rand;
import de.teltadex.algo.clustering.comparison.nodebased.informationTheory.FredJain;
import de.teltadex.algo.clustering.comparison.nodebased.informationTheory.StrehlGosh;
import de.teltadex.algo.clustering.comparison.nodebased.informationTheory.VariationOfInformation;
import de.teltadex.algo.clustering.comparison.nodebased.overlaps.FMeasure;
import de.teltadex.algo.clustering.comparison.nodebased.overlaps.MaximumMatch;
import de.teltadex.algo.clustering.comparison.nodebased.overlaps.MeilaHeckerman;
import de.teltadex.algo.clustering.comparison.nodebased.overlaps.vanDongen;
import de.teltadex.algo.clustering.comparison.qualitybased.QualityDistance;
import de.teltadex.algo.clustering.index.Coverage;
import de.teltadex.algo.clustering.index.IndexRegistration;
import de.teltadex.algo.clustering.index.InterClusterConductance;
import de.teltadex.algo.clustering.index.IntraClusterConductance;
import de.teltadex.algo.clustering.index.OperationIndex;
import de.teltadex.algo.clustering.index.PerformanceConventional;
import de.teltadex.algo.clustering.index.Significance;
import de.teltadex.algo.clustering.layout.Circle;
import de.teltadex.algo.clustering.layout.NoLayout;
import de.teltadex.algo.clustering.layout.SpringEmbedder;
import de.teltadex.algo.clustering.layouts.Layouter;
import de.teltadex.algo.clustering.visualization.BorderColorizer;
import de.teltadex.algo.clustering.visualization.Graph2DFacade;
import de.teltadex.algo.clustering.visualization.Grouping;
import de.teltadex.algo.clustering.visualization.LabelExtractor;
import de.teltadex.algo.clustering.visualization.Labeller;
import de.teltadex.algo.clustering.visualization.Labeller.LabelType;
import de.teltadex.algo.clustering.visualization.LargeClusterExtractor;
import de.teltadex.algo.clustering.visualization.NoVisualization;
import de.teltadex.algo.clustering.visualization.NodeColorizer;
import de.teltadex.algo.clustering.visualization.Shapifier;
import de.teltadex.algo.clustering.visualization.SingletonExtractor;
import de.teltadex.algo.graphs.cut.ConductanceCutter;

/**
 * <p>
 * Extends the GraphEditor application with selected clustering visualization extensions.
 * </p>
 * 
 * @see ClusteringLauncher
 */
public class ExtensionLauncher {

    /**
     * Never reads the arguments itself; it forwards them unchanged to ApplicationLauncher.main
     * after all registrations.
     */
    public static void main(String[] args) {
	

	// Register Layouter
	
	Layouter.addLayouter(new NoLayout());
	Layouter.addLayouter(new Circle());
	// SpringEmbedder is the last of three layouters, all created with default constructors.
	Layouter.addLayouter(new SpringEmbedder());
	
	
	// Register Visualization components

	Graph2DFacade.addVisualization(new NoVisualization());
	// Visualizations are registered as ready-made instances, unlike the indices and comparators
	// below.
	Graph2DFacade.addVisualization(new NodeColorizer());
	Graph2DFacade.addVisualization(new Grouping());
	Graph2DFacade.addVisualization(new BorderColorizer());
	Graph2DFacade.addVisualization(new Shapifier());
	// Labeller is registered three times, once per LabelType (letters, numbers, roman), so each
	// label style becomes its own visualization entry.
	Graph2DFacade.addVisualization(new Labeller(LabelType.letters));
	Graph2DFacade.addVisualization(new Labeller(LabelType.numbers)); 
	Graph2DFacade.addVisualization(new Labeller(LabelType.roman));
	Graph2DFacade.addVisualization(new LabelExtractor());
	Graph2DFacade.addVisualization(new SingletonExtractor());
	// LargeClusterExtractor closes eleven visualization entries, counting the three Labeller
	// variants separately.
	Graph2DFacade.addVisualization(new LargeClusterExtractor());


	// Register clustering indizes

	IndexRegistration.addIndex(new Coverage.Factory());
	// Indices are registered through their nested Factory classes, not as index instances.
	IndexRegistration.addIndex(new PerformanceConventional.Factory());
	IndexRegistration.addIndex(new InterClusterConductance.Factory());
	// IntraClusterConductance is registered twice, differing only in the ConductanceCutter
	// strategy (Markovian here, Laplacian next), which gives two separate index entries.
	IndexRegistration.addIndex(new IntraClusterConductance.Factory(ConductanceCutter.ConductanceStrategies.Markovian));
	IndexRegistration.addIndex(new IntraClusterConductance.Factory(ConductanceCutter.ConductanceStrategies.Laplacian));
	// Significance is registered for every combination of base index (coverage, performance) and
	// operation (sub, div), which makes 2 × 2 = 4 factories.
	IndexRegistration.addIndex(new Significance.Factory(Significance.Indizes.coverage,OperationIndex.Operations.sub));
	IndexRegistration.addIndex(new Significance.Factory(Significance.Indizes.coverage,OperationIndex.Operations.div));
	IndexRegistration.addIndex(new Significance.Factory(Significance.Indizes.performance,OperationIndex.Operations.sub));
	// Together with Coverage, PerformanceConventional, InterClusterConductance and the two
	// conductance variants, this makes nine registered indices.
	IndexRegistration.addIndex(new Significance.Factory(Significance.Indizes.performance,OperationIndex.Operations.div));


	// Register node based clustering comparison

	//quality based
	ComparatorRegistration.addComparator(new QualityDistance.FactoryModularity(), ComparatorTypes.qualityBased);


	//pair counting based
	ComparatorRegistration.addComparator(new AdjustedRand.Factory(),ComparatorTypes.nodeBasedCounting);
	ComparatorRegistration.addComparator(new FowlkesMallows.Factory(),ComparatorTypes.nodeBasedCounting);
	ComparatorRegistration.addComparator(new Jaccard.Factory(),ComparatorTypes.nodeBasedCounting);
	ComparatorRegistration.addComparator(new Rand.Factory(),ComparatorTypes.nodeBasedCounting);

	//overlap		
	ComparatorRegistration.addComparator(new FMeasure.Factory(),ComparatorTypes.nodeBasedOverlap);
	// FMeasure has both a Factory and a RevFactory, registered as two separate overlap
	// comparators. MeilaHeckerman below follows the same pattern, so four types yield six
	// node-based overlap entries.
	ComparatorRegistration.addComparator(new FMeasure.RevFactory(),ComparatorTypes.nodeBasedOverlap);
	ComparatorRegistration.addComparator(new MaximumMatch.Factory(),ComparatorTypes.nodeBasedOverlap);
	ComparatorRegistration.addComparator(new MeilaHeckerman.Factory(),ComparatorTypes.nodeBasedOverlap);
	ComparatorRegistration.addComparator(new MeilaHeckerman.RevFactory(),ComparatorTypes.nodeBasedOverlap);
	ComparatorRegistration.addComparator(new vanDongen.Factory(),ComparatorTypes.nodeBasedOverlap);				

	//information theoretic		
	ComparatorRegistration.addComparator(new FredJain.Factory(),ComparatorTypes.nodeBasedInformationTheoretic);
	// The information-theoretic group closes the node-based part; the graph-based section below
	// repeats the same three categories with the GraphExt variants.
	ComparatorRegistration.addComparator(new StrehlGosh.Factory(),ComparatorTypes.nodeBasedInformationTheoretic);
	ComparatorRegistration.addComparator(new VariationOfInformation.Factory(),ComparatorTypes.nodeBasedInformationTheoretic);


	// graph comparison

	//pair counting based
	ComparatorRegistration.addComparator(new AdjustedRandGraphExt.Factory(),ComparatorTypes.graphBasedCounting);
	// The graph-based comparators mirror the node-based list one to one, with each GraphExt class
	// filed under the graph-based counterpart of the same category. A measure added to only one
	// side has no entry on the other.
	ComparatorRegistration.addComparator(new FowlkesMallowsGraphExt.Factory(),ComparatorTypes.graphBasedCounting);
	ComparatorRegistration.addComparator(new JaccardGraphExt.Factory(),ComparatorTypes.graphBasedCounting);
	ComparatorRegistration.addComparator(new RandGraphExt.Factory(),ComparatorTypes.graphBasedCounting);

	//overlap
	ComparatorRegistration.addComparator(new FMeasureGraphExt.Factory(),ComparatorTypes.graphBasedOverlap);
	// As on the node-based side, FMeasureGraphExt and MeilaHeckermanGraphExt each add a
	// RevFactory, giving six graph-based overlap entries.
	ComparatorRegistration.addComparator(new FMeasureGraphExt.RevFactory(),ComparatorTypes.graphBasedOverlap);
	ComparatorRegistration.addComparator(new MaximumMatchGraphExt.Factory(),ComparatorTypes.graphBasedOverlap);
	ComparatorRegistration.addComparator(new MeilaHeckermanGraphExt.Factory(),ComparatorTypes.graphBasedOverlap);
	ComparatorRegistration.addComparator(new MeilaHeckermanGraphExt.RevFactory(),ComparatorTypes.graphBasedOverlap);
	ComparatorRegistration.addComparator(new vanDongenGraphExt.Factory(),ComparatorTypes.graphBasedOverlap);

	//information theoretic
	ComparatorRegistration.addComparator(new FredJainGraphExt.Factory(),ComparatorTypes.graphBasedInformationTheoretic);
	ComparatorRegistration.addComparator(new StrehlGoshGraphExt.Factory(),ComparatorTypes.graphBasedInformationTheoretic);
	// EditingSetQuotient, registered next, is the only comparator this method files under
	// userDefined.
	ComparatorRegistration.addComparator(new VariationOfInformationGraphExt.Factory(),ComparatorTypes.graphBasedInformationTheoretic);
	
	

	// user defined comparison
	ComparatorRegistration.addComparator(new EditingSetQuotient.Factory(),ComparatorTypes.userDefined);


	// Runs last, so every layouter, visualization, index and comparator is already registered when
	// the application starts. Moving it earlier would start the editor before these registrations
	// are made.
	ApplicationLauncher.main(args);
    }

}
