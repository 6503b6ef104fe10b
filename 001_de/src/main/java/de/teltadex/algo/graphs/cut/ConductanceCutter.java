package de.teltadex.algo.graphs.cut;

import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.graphs.SimpleGraph;
import de.teltadex.algo.graphs.linalg.GraphMatrix;
import de.teltadex.algo.graphs.linalg.LaplacianGraphMatrix;
import de.teltadex.algo.graphs.linalg.MarkovianGraphMatrix;

import y.algo.GraphConnectivity;
import y.base.EdgeCursor;
import y.base.Graph;
import y.base.Node;
import y.base.NodeList;

/**
 * This class computes <i>cuts</i>, i.e., splittings of the node set into two
 * parts, of low conductance. The nodes are ordered spectrally, using either a
 * Markovian or a Laplacian graph matrix, and the <i>interval</i> of this order
 * with the lowest conductance is searched.
 * 
 */
public class ConductanceCutter extends GraphCutter {
    public enum ConductanceStrategies {
        Markovian, Laplacian
    }

    private ConductanceStrategies strategy = ConductanceStrategies.Markovian;

    private boolean complex = false;

    /**
     * The conductance threshold of cuts to be found. All cuts with a larger
     * conductance value are considered uninteresting.
     */
    private double threshold;

    /*
     * Statistics counters over all computations
     */
    private static long calls = 0;

    private static long trivialCuts = 0;

    private static long nontrivialCuts = 0;

    /**
     * @param strategy
     *            the spectral strategy to use for vertex ordering
     * @param threshold
     *            maximum conductance of cuts to find
     * @param complex
     *            whether all intervals of the order are checked instead of
     *            only its prefixes
     */
    public ConductanceCutter(ConductanceStrategies strategy, double threshold,
            boolean complex) {
        this.strategy = strategy;
        this.complex = complex;
        this.threshold = threshold;
    }

    /**
     * Constructs a new ConductanceCutter object of given strategy and given
     * threshold parameter.
     * 
     * @param strategy
     *            the spectral strategy to use for vertex ordering; @see
     *            ConductanceCutter.ConductanceStrategies
     * @param threshold
     *            maximum conductance <i>gamma</i> of cuts to find
     */

    public ConductanceCutter(ConductanceStrategies strategy, double threshold) {
        this(strategy, threshold, false);
    }

    /**
     * Computes a cut of small conductance and returns it.
     * 
     * @param aGraph
     *            the Graph to compute cut from
     * @return the cut; the whole node set if no cut below the threshold was
     *         found
     */
    @Override
    public Cut getCut(Graph aGraph,
            GraphInterpretation anInterpretation) {
        return getConductanceCut(aGraph, anInterpretation);
    }

    /**
     * Computes a cut of small conductance with the configured strategy and
     * threshold and returns it.
     * 
     * @param aGraph
     *            the Graph to compute cut from
     * @return the cut bearing its conductance value; the whole node set with
     *         conductance 1 if no cut below the threshold was found
     */
    public ConductanceCut getConductanceCut(Graph aGraph,
            GraphInterpretation anInterpretation) {
        return ConductanceCutter.getCut(aGraph, anInterpretation, this.strategy,
                this.threshold, this.complex);
    }

    @Override
    public Cut getCut(Graph graph) {
        return getCut(graph, new SimpleGraph(graph));
    }

    /**
     * Computes a set of nodes of given graph of low conductance <i>gamma</i>.
     * For a disconnected graph, the first connected component is returned with
     * conductance 0.
     * 
     * @param aGraph
     *            the graph to analyse
     * @param anInterpretation
     *            the interpretation of the graph (edge weights)
     * @param strategy
     *            the ordering strategy to use
     * @param threshold
     *            the desired conductance value 0 <= gamma
     * @return a nodeset and its conductance value
     */
    private static ConductanceCut getCut(Graph aGraph,
            GraphInterpretation anInterpretation,
            ConductanceStrategies strategy, double threshold, boolean complex) {
        ConductanceCutter.calls++;
        // A disconnected graph needs no spectral work: its first component has no edges to the
        // rest, so its conductance is 0.
        if (!GraphConnectivity.isConnected(aGraph)) {
            ConductanceCutter.trivialCuts++;
            NodeList[] comp = GraphConnectivity
                    .connectedComponents(aGraph);
            return new ConductanceCut(comp[0].nodes(), 0);
        }

        // Spectral order
        NodeList spectralNodeList = ConductanceCutter.nodeOrder(aGraph,
                anInterpretation, strategy);
        ConductanceCut linearCut = ConductanceCutter.linearCut(aGraph,
                anInterpretation, spectralNodeList.toNodeArray(), complex,
                threshold);

        // Only cuts that are neither empty nor the whole node set count as nontrivial.
        if (linearCut.innerNodes.size() != aGraph
                .nodeCount()
                && linearCut.innerNodes.size() != 0)
            ConductanceCutter.nontrivialCuts++;

        return linearCut;
    }

    /**
     * An ordering of the nodes according to given strategy. A cut of small
     * conductance is to be found in this ordering.
     */
    private static NodeList nodeOrder(Graph aGraph,
            GraphInterpretation anInterpretation,
            ConductanceStrategies strategy) {
        GraphMatrix strategyMatrix = null;
        switch (strategy) {
        // The switch covers both enum values; a further value would leave the matrix null and fail
        // on the call below.
        case Markovian:
            strategyMatrix = new MarkovianGraphMatrix(aGraph,
                    anInterpretation);
            break;
        case Laplacian:
            strategyMatrix = new LaplacianGraphMatrix(aGraph,
                    anInterpretation);
        }

        return strategyMatrix.getSpectralNodeList();
    }

    /**
     * Computes a sweep cut: starting from a linear spectral order of the nodes
     * of given graph, the interval of the order with the lowest conductance is
     * searched.
     * 
     * @param aGraph
     *            the graph to interprete
     * @param anInterpretation
     *            the interpretation (edge weights) to use
     * @param orderedNodes
     *            nodes in spectral order
     * @param complex
     *            whether all intervals of the order are checked; otherwise only
     *            the prefixes are checked
     * 
     * @param threshold
     *            the maximum conductance value for a cut to be reported; if no
     *            cut below the threshold is found, the whole node set is
     *            returned with conductance 1
     */
    private static ConductanceCut linearCut(Graph aGraph,
            GraphInterpretation anInterpretation,
            Node[] orderedNodes, boolean complex, double threshold) {

        // some values which do not change anymore
        double edgeSum = anInterpretation.getEdgeWeightSum();

        // maps node indices to positions in the order
        int[] indices = new int[orderedNodes.length];
        // Maps each node's graph index to its position in the order, so the edge loop can test in
        // constant time whether a neighbour lies inside [first, last]; this assumes node indices
        // run from 0 to length-1.
        for (int c = 0; c < indices.length; c++)
            indices[orderedNodes[c].index()] = c;

        // start values for min computation
        double bestIndex = threshold;
        int bestFirst = 0;
        int bestLast = 0;

        // check the intervals [first, last] of the order; in simple mode only
        // the intervals starting with the first node
        int firstTo = complex ? aGraph.nodeCount() : 0;
        for (int first = 0; first <= firstTo; first++) {
            // edge weight inside the current interval
            double inner = 0;
            double cutted = 0;
            // edge weight outside the current interval
            double outer = edgeSum;

            // last stops one short of the end so the interval never covers the whole order, which
            // would leave an empty complement.
            for (int last = first; last < orderedNodes.length - 1; last++) {
                Node currentNode = orderedNodes[last];
                // Adding currentNode moves each incident edge: to a node outside it becomes cut
                // weight taken from outer; to an earlier node inside it turns from cut into inner
                // weight.
                for (EdgeCursor ec = currentNode.edges(); ec.ok(); ec.next()) {
                    Node opposite = ec.edge().opposite(currentNode);
                    // index of the opposite in the total order
                    int index = indices[opposite.index()];
                    // weight of incident edge
                    double weight = anInterpretation.getWeight(ec.edge());

                    // opposite lies outside the interval: the edge becomes a
                    // cut edge
                    if (index < first | index > last) {
                        outer -= weight;
                        cutted += weight;
                    }
                    // opposite lies inside the interval: the cut edge becomes
                    // an inner edge
                    else if (index != last) {
                        cutted -= weight;
                        inner += weight;
                    } else {
                        // self-loop: moves from outer to inner
                        outer -= weight / 2;
                        inner += weight / 2;
                    }
                }

                // conductance formula: in case of a directed graph it
                // should be * 1 else it should * 2; the smaller of inner and
                // outer weight is used
                double min = (inner < outer) ? inner : outer;

                if (!anInterpretation.isDirected())
                    min *= 2;
                // calc the conductance and compare it to the best
                double denom = cutted + min;
                // A zero denominator, with no weight on either side, is skipped to avoid dividing
                // by zero.
                if (denom > 0) {
                    double index = cutted / denom;

                    if (index < bestIndex) {
                        bestFirst = first;
                        bestLast = last;
                        bestIndex = index;
                    }
                }
            }
        }

        NodeList resultList = null;
        // Exact comparison works because bestIndex is only replaced by a strictly smaller value.
        if (bestIndex == threshold) // no cut below the threshold was found
            return new ConductanceCut(aGraph.nodes(), 1.0);
        else {
            NodeList[] result = new NodeList[2];
            result[0] = new NodeList();
            result[1] = new NodeList();

            // the first nodes in the order
            for (int i = 0; i < bestFirst; i++)
                result[1].add(orderedNodes[i]);
            // the middle nodes of the order
            for (int i = bestFirst; i <= bestLast; i++)
                result[0].add(orderedNodes[i]);
            // the last nodes of the order
            for (int i = bestLast + 1; i < orderedNodes.length; i++)
                result[1].add(orderedNodes[i]);

            // for smallest split, choose smaller non-empty part
            resultList = result[0];
            // The smaller non-empty side is returned, so the cut can be the interval or its
            // complement, the prefix and suffix of the order.
            if ((result[1].size() < resultList.size() && result[1].size() != 0)
                    || resultList.size() == 0)
                resultList = result[1];

            return new ConductanceCut(resultList.nodes(), bestIndex);
        }
    }

    /**
     * Getter for the number of calls in all so far.
     * 
     * @return number of calls
     */
    public static long getCalls() {
        return ConductanceCutter.calls;
    }

    /**
     * Getter for the number of calls resulting in a cut that is neither the
     * whole graph nor empty.
     * 
     * @return nontrivial cuts
     */
    public static long getNontrivialCuts() {
        return ConductanceCutter.nontrivialCuts;
    }

    /**
     * Getter for the number of calls on disconnected graphs, which result in a
     * connected component with zero conductance.
     * 
     * @return trivial calls
     */
    public static long getTrivialCuts() {
        return ConductanceCutter.trivialCuts;
    }

    /**
     * Getter for the number of non-trivial calls, that is, total number of
     * calls minus the trivial ones.
     * 
     * @return number of non-trivial calls so far
     */
    public static long getComputations() {
        // Calls on connected graphs, i.e. those that ran the spectral search.
        return ConductanceCutter.calls - ConductanceCutter.trivialCuts;
    }
}
