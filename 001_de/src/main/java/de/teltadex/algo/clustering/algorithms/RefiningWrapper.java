package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.addon.Subgraphs;
import de.teltadex.algo.util.GYCursor;
import de.teltadex.algo.util.GYList;
import de.teltadex.algo.graphs.util.MappedNodeCursor;

import y.base.NodeMap;

/**
 * <p>
 * This algorithm is used to refine the Clustering output of some other
 * algorithm. It takes this output and treats each Cluster as an own graph. The
 * underlying algorithm is then applied to each Cluster. If the algorithm
 * produces a result with more than one Cluster, these are placed within the
 * Clustering. Nodes the algorithm leaves in the pool are also placed in the
 * pool; if all Nodes of a Cluster end up in the pool, the Cluster is deleted.
 * </p>
 * 
 */
public class RefiningWrapper extends Wrapper {
	/** Number of iterations on the Clustering */
	private int iterations;

	/**
	 * Creates a new RefiningWrapper instance to encapsulate an Algorithm
	 * instance.
	 * 
	 * @param core
	 *            The Algorithm encapsulated: The algorithm used on each Cluster
	 *            of Clustering on input of run()
	 * @param iterations
	 *            Number of iterations to run on the Clustering
	 */
	public RefiningWrapper(Algorithm core, int iterations) {
		super(core);
		this.iterations = iterations;
	}

	/**
	 * Calls the Internal algorithm on every Cluster of the Clustering.
	 * 
	 * @param aClustering
	 *            The input Clustering, which is modified.
	 */
	public void run(Clustering aClustering) {
		Subgraphs subgraphs = Subgraphs.getInstance(aClustering);
		GYList<Cluster> toSplit = new GYList(aClustering.clusters());
		GYList<Cluster> nextToSplit = new GYList<Cluster>();
		int iteration = 1;
		while (!toSplit.isEmpty()) {
			Cluster a = toSplit.popElement();
			Clustering subClustering = new Clustering(subgraphs.getGraph(a),
					subgraphs.getInterpretation(a));
			// This maps sub-graph nodes back to nodes of aClustering. It is needed for the splits
			// below.
			NodeMap rev = subgraphs.getReverseNodes(a);
			pass(subClustering);
			// Listeners are dropped before any reads, so later work on the sub-Clustering triggers
			// no further events.
			subClustering.disposeAllListeners();
			// The core left every node of a in the pool, so a is removed entirely instead of
			// extracted node by node.
			if (subClustering.poolSize() == a.size()) {
				aClustering.delete(a);
			} else {
				boolean performedChange = false;
				if (subClustering.poolSize() != 0) {
					aClustering.extract(a, new MappedNodeCursor(subClustering
							.poolNodes(), subgraphs.getReverseNodes(a)));
					performedChange = true;
				}
				if (subClustering.clusterCount() > 1) {
					GYCursor<Cluster> cc = subClustering.clusters();
					// the first sub cluster stays in a
					cc.next();
					while (cc.ok()) {
						Cluster subCluster = cc.active();

						Cluster newCluster = aClustering.split(a,
								new MappedNodeCursor(subCluster.members(), rev));
						nextToSplit.add(newCluster);
						cc.next();
					}
					performedChange = true;
				}
				if (performedChange) {
					// a changed, so it is refined again in the next level, if one remains.
					nextToSplit.add(a);
				}

			}
			// The per-Cluster sub-Clustering is disposed after each step; none is reused.
			subClustering.dispose();
			// When the current level is used up, Clusters changed in this level, a included,
			// become the next level, at most `iterations` times.
			if (toSplit.isEmpty() && iteration < iterations) {
				iteration++;
				toSplit = nextToSplit;
				nextToSplit = new GYList<Cluster>();
			}
		}
	}
}
