package de.teltadex.algo.dynclustering.algos.newman;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.dynclustering.update.UpdateStrategy;
import de.teltadex.algo.graphs.GraphInterpretation;

import y.base.Edge;
import y.base.Node;

/**
 * <p><b>WARNING: Not functional!</b></p>
 * 
 * <p>The difficulty here is to ensure the <i>Validity</i> property.
 * As this is only violated when telling Split / Merge Operations,
 * one has to consider every affected Cluster as deleted.</p>
 */
@Deprecated
public class DynStonePitStrategy extends UpdateStrategy {

	@Override
	public void onEdgeCreation(Edge uv) {
		// Any edge change throws away both endpoint clusters entirely, not just the two nodes.
		resetAffected(uv);
	}

	@Override
	public void onEdgeRemoval(Edge uv) {
		resetAffected(uv);
	}

	@Override
	public void onNodeCreation(Node v) {
		// Nothing. In the worst case, v is isolated in its own Cluster.
	}

	@Override
	public void onNodeRemoval(Node v) {
		// Nothing. v's cluster will remain valid.
	}

	
	public void prepareClustering(Clustering cl, GraphInterpretation oldGraph) {
		// do not copy anything
		cl.pool2Singletons();	
	}

	/**
	 * Deletes both clusters involved in a change at edge uv.
	 * @param uv
	 */
	protected void resetAffected(Edge uv) {
		Cluster cu = zeta.getCluster(uv.source());
		Cluster cv = zeta.getCluster(uv.target());
		
		// Either endpoint may have no cluster, so null is checked. The cu != cv test keeps a
		// shared cluster from being deleted twice.
		if (cu != null)
			zeta.delete(cu);
		if (cu != cv)
			if (cv != null)
				zeta.delete(cv);
	}

	@Override
	public String id() {
		return "StonePit";
	}

	@Override
	public void onMerge(Cluster c1, Cluster c2) {
	}

	@Override
	public void onSplit(Cluster a, Cluster b) {
	}

	@Override
	public void onWeightChange(Edge uv, double oldW, double newW) {
		resetAffected(uv);
	}

}
