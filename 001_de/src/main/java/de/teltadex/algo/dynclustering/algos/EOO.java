package de.teltadex.algo.dynclustering.algos;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.dynclustering.algos.base.AlgorithmFactory;
import de.teltadex.algo.dynclustering.algos.base.DynamicClusteringAlgorithm;
import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.util.RunTimer;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.math.RandomArray;
import de.teltadex.algo.util.GYCursor;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.IncompleteArgumentException;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * The EOO algorithm uses local optimization to find new clusterings. Each time step, elemental
 * split, merge and move operations are applied until no more improvement is possible or a
 * maximum number of optimization runs is reached.
 */
public class EOO extends DynamicClusteringAlgorithm {

    /**
     * Identifier shared with BackupOfEOO, and never read inside this class.
     */
    private static final String NAME = "EOO";

    public enum Strategy {
        Optimizer, SimulatedAnnealing, Minimizer
    };

    /**
     * Only shown in id(); every run uses the same split, merge and move passes whatever the value.
     */
    protected Strategy strategy;
    protected IndexFactory quality;
    protected int maxOps;
    /**
     * The operations the optimization run may take: shift (move a node), merge and split.
     */
    protected boolean allowShift;
    protected boolean allowMerge;
    protected boolean allowSplit;

    /**
     * Factory to create new EOO algorithms.
     */
    public static class Factory implements AlgorithmFactory {
        public IndexFactory quality;
        public Strategy strategy;
        public int maxOps;
        public boolean allowShift;
        public boolean allowMerge;
        public boolean allowSplit;

        public void readParams(final String[] args) {

        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public void setParams(final List<Object> params) throws IncompleteArgumentException {

        }

        @Override
        public DynamicClusteringAlgorithm getAlgorithm(final DynamicGraph dynGraph) {
            // The factory's public fields are read here, so they must be set before this call.
            return new EOO(dynGraph, this.quality, this.strategy, this.maxOps, this.allowShift,
                    this.allowMerge, this.allowSplit);
        }

    }

    public EOO(DynamicGraph dynGraph,
            IndexFactory quality, final Strategy strategy, final int maxOps,
            boolean allowShift, boolean allowMerge, boolean allowSplit) {
        super(dynGraph);
        this.quality = quality;
        this.maxOps = maxOps;
        this.allowShift = allowShift;
        this.allowMerge = allowMerge;
        this.allowSplit = allowSplit;
        this.strategy = strategy;
    }

    @Override
    public String toString() {
        return id();
    }

    /**
     * We do no changes to the clustering here; the optimization runs once per time step.
     */
    @Override
    protected void addEvent(final boolean notificationTime, final Cluster to, final NodeCursor nc) {
    }

    @Override
    protected void deleteEvent(final boolean notificationTime, final Cluster deletedCluster) {
        // nothing to do here
    }

    @Override
    protected void edgeCreationEvent(final Edge newEdge) {
        // nothing to do here

    }

    @Override
    protected void edgeRemovalEvent(final boolean notificationTime, final Edge edgeToRemove) {
        // nothing to do here

    }

    @Override
    protected void extractEvent(final boolean notificationTime, final Cluster from, final NodeCursor nodes) {
        // as soon as we're using an optimization strategy, we don't need to directly react here
    }

    @Override
    protected void mergeEvent(final boolean notificationTime, final Cluster c1, final Cluster c2) {
        // merging is carried out by the algorithms, so we do nothing
    }

    @Override
    protected void moveEvent(final boolean notificationTime, final Cluster from, final Cluster to, final NodeCursor nc) {
        // see extract event
    }

    @Override
    protected void newClusterEvent(final boolean notificationTime, final Cluster newCluster) {
        // should only be called from outside, so we don't need to do anything here
    }

    @Override
    protected void newWeightsEvent() {

        throw new RuntimeException("Not implemented, should not happen!");
    }

    @Override
    protected void nodeCreationEvent(final Node newNode) {
        // the algorithm itself creates a new cluster for the newly created node
        this.clustering.newCluster(newNode);
    }

    @Override
    protected void nodeRemovalEvent(final boolean notificationTime, final Node nodeToRemove) {
        // nothing to be done here

    }

    @Override
    protected void policyChanged(final boolean policy) {
    }

    @Override
    protected void resetEvent(final boolean notificationTime) {
    }

    @Override
    protected void resetLargeClusterEvent(final boolean notificationTime, final Cluster c) {
    }

    @Override
    protected void resetSingletonsEvent(final boolean notificationTime) {
    }

    @Override
    protected void splitEvent(final boolean notificationTime, final Cluster c1, final Cluster c2) {

    }

    @Override
    protected void weightChangedEvent(final Edge e, final double oldWeight, final double newWeight) {

    }

    @Override
    public void onTimeStepEvent() {
        this.timer.start();

        // Starts above zero so at least one pass runs; a pass that finds no positive gain returns
        // -1 and stops the loop.
        double bestDelta=1;
        int runs=0;
        // With runs<=maxOps up to maxOps+1 passes run; with maxOps 3 the loop can run 4 times. A
        // negative maxOps runs no pass.
        while (bestDelta > 0 && runs<=this.maxOps) {
            bestDelta = elementalOptimizeRun(this.clustering);
            runs++;
        }

        this.timer.stop();
        System.out.println(">> " + this.id() + " done after" + this.timer.read(RunTimer.TimeUnit.MilliSeconds)
                + " [ms]");

    }
    /**
     * One pass over all nodes in random order; each node takes at most one of split, merge or
     * move, whichever gains most. Returns the gain of the last operation done, or -1 if none was
     * done.
     */
    private double elementalOptimizeRun(Clustering clustering) {
            GraphInterpretation gi = clustering.getInterpretation();
            // Every delta below divides by W, so an overall weight of zero yields infinite or NaN
            // gains.
            double W = clustering.getOverAllWeight();
            double bestDelta = -1d;

            // C_w
            HashMap<Cluster, Double> clusterWeight = new HashMap<Cluster,Double>();

            // C_a
            HashMap< Cluster, HashMap<Cluster,Double> > clusterAdjacency = new HashMap< Cluster, HashMap<Cluster,Double> >();

            // randomize vertex updating order
            Node nodeArray[]=clustering.getGraph().getNodeArray();
            int n=nodeArray.length;
            RandomArray ran = new RandomArray();
            int randomOrder[]=ran.nextArray(n);

            // initialize C_w and C_a
            GYCursor<Cluster> cc1 = clustering.clusters();
            // Every pair gets a 0.0 entry first, because the updates below read an entry before
            // writing it and would fail on a missing key.
            while(cc1.ok()) {
                clusterWeight.put(cc1.active(), 0.0);
                clusterAdjacency.put(cc1.active(),new HashMap<Cluster,Double>());
                GYCursor<Cluster> cc2 = clustering.clusters();
                while(cc2.ok()) {
                    clusterAdjacency.get(cc1.active()).put(cc2.active(), 0.0);
                    cc2.next();
                }
                cc1.next();
            }

            EdgeCursor ec=clustering.getGraph().edges();
            while(ec.ok()) {
                double w = gi.getWeight(ec.edge());
                Cluster sc = clustering.getCluster(ec.edge().source());
                Cluster tc = clustering.getCluster(ec.edge().target());
                // A self-loop has the same cluster at both ends, so it adds its weight twice to
                // that cluster.
                clusterWeight.put(sc, clusterWeight.get(sc)+w);
                clusterWeight.put(tc, clusterWeight.get(tc)+w);
                clusterAdjacency.get(sc).put(tc,clusterAdjacency.get(sc).get(tc) + w);
                clusterAdjacency.get(tc).put(sc,clusterAdjacency.get(tc).get(sc) + w);
                ec.next();
            }

            for(int i=0;i<n;i++) {
                // init i and w_i stuff
                Node v = nodeArray[randomOrder[i]];
                double selfLoopWeight = gi.getAdjacency(v, v);
                Cluster homeCluster = clustering.getCluster(v);

                double wv=0;
                {
                    EdgeCursor ec1 = v.edges();
                    while(ec1.ok()) {
                        wv+=gi.getWeight( ec1.edge() );
                        ec1.next();
                    }
                }

                // gain of splitting v off into its own cluster
                double splitDelta;
                // A singleton cannot be split further, so its split gain is fixed at zero, as it is
                // when splits are not allowed.
                if (!allowSplit || clustering.getCluster(v).size()==1) { // no split if v is its own cluster
                    splitDelta = 0d;
                } else {
                    double homeAdj = adjacencyToCluster(v, homeCluster);
                    // Split gain: the loss of v's links to its own cluster plus the change in the
                    // expected term. With wv=2, cluster weight 10, W=20 and homeAdj=1 this gives
                    // -0.05+0.02-0.0025=-0.0325.
                    splitDelta= -(homeAdj/W) +
                            2.0*wv*(clusterWeight.get(homeCluster)-wv)/(4*W*W) -
                            wv*wv/(4*W*W);
                }

                // search for best merge
                double bestMergeDelta=-1000000;
                Cluster bestMergeTarget=homeCluster;
                {
                    GYCursor<Cluster> cc = clustering.clusters();
                    while(allowMerge && cc.ok()) {
                        if(!cc.active().equals(homeCluster)) {
                            // The whole home cluster is scored as merging with every other
                            // cluster, not just v alone.
                            double currentMergeDelta=clusterAdjacency.get(homeCluster).get(cc.active());
                            currentMergeDelta=currentMergeDelta/W - 2.0*clusterWeight.get(homeCluster)*clusterWeight.get(cc.active())/(4.0*W*W);
                            if(currentMergeDelta>bestMergeDelta) {
                                bestMergeDelta=currentMergeDelta;
                                bestMergeTarget=cc.active();
                            }
                        }
                        cc.next();
                    }
                }

                // search for best move
                double bestMoveDelta=-1000000;
                Cluster bestMoveTarget=homeCluster;
                {
                    NodeCursor nc=v.neighbors();
                    while(allowShift && nc.ok()) {
                        Cluster otherCluster=clustering.getCluster(nc.node());
                        if (! otherCluster.equals( homeCluster) ) {
                            double currentMoveDelta = (adjacencyToCluster(v, otherCluster) -
                                    adjacencyToCluster(v, homeCluster) - selfLoopWeight) /W;
                            currentMoveDelta+=
                                    ((2.0*wv*(clusterWeight.get(homeCluster)-wv)) - 2.0*wv*clusterWeight.get(otherCluster))/
                                    (4.0*W*W);
                            if (currentMoveDelta>bestMoveDelta) {
                                bestMoveDelta=currentMoveDelta;
                                bestMoveTarget=otherCluster;
                            }
                        }
                        nc.next();
                    }
                }

                // set bestDelta to the best delta we found and do that operation
                // split:
                if(splitDelta>bestMoveDelta && splitDelta>bestMergeDelta && splitDelta > 0) {
                    bestDelta=splitDelta;
                    // After the split v's cluster is read back from the clustering, so the new
                    // cluster object exists only from here on.
                    clustering.split(homeCluster, new NodeList(v).nodes());

                    // update C_w and C_a - vertex v moved from homeCluster to a new cluster
                    clusterWeight.put(homeCluster, clusterWeight.get(homeCluster)-wv);
                    Cluster newCluster = clustering.getCluster(v);
                    clusterWeight.put(newCluster, wv);
                    // If the new cluster object is already a key, its old row is reset to zero
                    // below.
                    if (!clusterAdjacency.containsKey(newCluster)) {
                        clusterAdjacency.put(newCluster, new HashMap<Cluster,Double>());
                    }
                    GYCursor<Cluster> cc2 = clustering.clusters();
                    // Resets all entries for the new cluster before v's edges are added back.
                    while(cc2.ok()) { // the new cluster starts without adjacency
                        clusterAdjacency.get(newCluster).put(cc2.active(), 0.0);
                        clusterAdjacency.get(cc2.active()).put(newCluster,0.0);
                        cc2.next();
                    }
                    // The entries touching the new cluster gain the weight of v's edges, and the
                    // entries of homeCluster lose it.
                    EdgeCursor ec2 = v.edges();
                    while(ec2.ok()) { // recompute C_a w.r.t. newCluster
                        Cluster adjCluster=clustering.getCluster(ec2.edge().opposite(v));
                        Cluster oldAdjCluster = adjCluster.equals(newCluster) ? homeCluster : adjCluster;
                        clusterAdjacency.get(homeCluster).put(oldAdjCluster,
                                clusterAdjacency.get(homeCluster).get(oldAdjCluster)- gi.getWeight( ec2.edge()) );
                        clusterAdjacency.get(oldAdjCluster).put(homeCluster,
                                clusterAdjacency.get(oldAdjCluster).get(homeCluster)- gi.getWeight( ec2.edge()) );
                        clusterAdjacency.get(newCluster).put(adjCluster,
                                clusterAdjacency.get(newCluster).get(adjCluster)+ gi.getWeight( ec2.edge()) );
                        clusterAdjacency.get(adjCluster).put(newCluster,
                                clusterAdjacency.get(adjCluster).get(newCluster)+ gi.getWeight( ec2.edge()) );
                        ec2.next();
                    }
                }
                // merge:
                if(bestMergeDelta>=splitDelta && bestMergeDelta>=bestMoveDelta && bestMergeDelta > 0) {
                    bestDelta=bestMergeDelta;

                    // keep the larger cluster, drop the smaller one
                    Cluster newCluster, deadCluster;
                    // Only decides which bookkeeping entries survive; clustering.merge below is
                    // called with the original order and must keep the same cluster or later
                    // lookups miss.
                    if(homeCluster.size()>=bestMergeTarget.size()) {
                        newCluster = homeCluster; deadCluster = bestMergeTarget;
                    } else {
                        newCluster = bestMergeTarget; deadCluster = homeCluster;
                    }

                    // update C_w and C_a
                    // update vector C_w
                    clusterWeight.put(newCluster, clusterWeight.get(newCluster)+clusterWeight.get(deadCluster));
                    // The dead cluster must leave both maps, since every map entry is read as a
                    // live cluster by later nodes.
                    clusterWeight.remove(deadCluster);
                    // update CxC matrix C_a
                    GYCursor<Cluster> cc2 = clustering.clusters();
                    // The dead cluster is still in the clustering here, so its row and column are
                    // merged in before it is removed.
                    while(cc2.ok()) { // result of merging c with another cluster c' is c+c'
                        double tmp = clusterAdjacency.get(newCluster).get(cc2.active()) +
                                clusterAdjacency.get(deadCluster).get(cc2.active());
                        clusterAdjacency.get(newCluster).put(cc2.active(),tmp);
                        clusterAdjacency.get(cc2.active()).put(newCluster,tmp);
                        cc2.next();
                    }
                    GYCursor<Cluster> cc21 = clustering.clusters();
                    while(cc21.ok()) {
                        clusterAdjacency.get(cc21.active()).remove(deadCluster);
                        cc21.next();
                    }
                    clusterAdjacency.get(newCluster).remove(deadCluster);
                    clusterAdjacency.remove(deadCluster);

                    // The clustering is changed last, after the maps have been updated from the
                    // old cluster state.
                    clustering.merge(homeCluster, bestMergeTarget);
                }
                // move:
                if(bestMoveDelta>=splitDelta && bestMoveDelta>bestMergeDelta && bestMoveDelta > 0) {
                    bestDelta=bestMoveDelta;

                    // update C_w and C_a
                    clusterWeight.put(bestMoveTarget, clusterWeight.get(bestMoveTarget)+wv);
                    clusterWeight.put(homeCluster, clusterWeight.get(homeCluster)-wv);

                    EdgeCursor ec2 = v.edges();
                    while(ec2.ok()) {
                        // Self-loops are skipped, so a self-loop on v leaves its weight in
                        // homeCluster's diagonal entry.
                        if (! ec2.edge().opposite(v).equals(v)) {
                            double tmp = gi.getWeight( ec2.edge() );
                            // Cluster is read before the move below, so a neighbour in homeCluster
                            // is still counted there.
                            Cluster adjCluster = clustering.getCluster(ec2.edge().opposite(v));
                            clusterAdjacency.get(homeCluster).put(adjCluster,
                                    clusterAdjacency.get(homeCluster).get(adjCluster) -tmp);
                            clusterAdjacency.get(adjCluster).put(homeCluster,
                                    clusterAdjacency.get(adjCluster).get(homeCluster) -tmp);
                            clusterAdjacency.get(bestMoveTarget).put(adjCluster,
                                    clusterAdjacency.get(bestMoveTarget).get(adjCluster) +tmp);
                            clusterAdjacency.get(adjCluster).put(bestMoveTarget,
                                    clusterAdjacency.get(adjCluster).get(bestMoveTarget) +tmp);
                        }
                        ec2.next();
                    }

                    // The move comes after the map updates because the loop above reads v's old
                    // cluster membership.
                    clustering.move(homeCluster, bestMoveTarget, v);
                }
            }
        return bestDelta;
    }

    /**
     * Computes the sum of weights of edges of  v  to the cluster  c .
     * <p>
     * If  v  itself is in cluster  c , the self-loop adjacency of  v  is subtracted.
     * @param aNode a node  v  with a cluster assigned to it.
     * @param aCluster a cluster  c 
     * @return the weighted number of edges from  v  to  c .
     */
    protected double adjacencyToCluster(final Node aNode,
            final Cluster aCluster) {
        double weight = 0;
        Clustering aClustering = aCluster.getClustering();
        GraphInterpretation gi = aClustering.getInterpretation();

        for (EdgeCursor ec = aNode.edges(); ec.ok(); ec.next()) {
            Edge theEdge = ec.edge();
            Node neighbor = theEdge.opposite(aNode);
            // Each edge to a node in c adds its weight once; a self-loop on v counts only when v
            // is in c.
            if (aCluster.equals(aClustering.getCluster(neighbor))) {
                weight += gi.getWeight(theEdge);
            }
        }

        if (aCluster.equals(aClustering.getCluster(aNode))) {
            // Takes off the self-loop weight, so a node's tie to its own cluster counts only the
            // edges to other nodes.
            weight -= gi.getAdjacency(aNode, aNode);
        }

        return weight;
    }

    @Override
    public String id() {
        return "EOO(" + this.strategy + "," + this.quality + "," + (this.allowMerge ? "Merge," : "NoMerge,")
                + (this.allowShift ? "Shift," : "NoShift,") + (this.allowSplit ? "Split," : "NoSplit,") + this.maxOps
                + "):" + this.uniqueID;
    }
}
