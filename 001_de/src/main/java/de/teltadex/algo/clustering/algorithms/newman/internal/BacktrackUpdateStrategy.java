/*
 * Keeps a union-find merge history over node indices so that an existing clustering can be partly
 * undone after the graph changes. init sizes the history from the node count and must run before
 * the other calls. mergingClusters records each merge as a union of the two clusters' roots.
 * prepareClustering walks the edges of the delta between the old and current graph, splits the
 * history to separate or isolate the affected nodes, and then rebuilds the clustering from the
 * history.
 */
package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.algorithms.newman.util.Converter;
import de.teltadex.algo.clustering.algorithms.newman.util.UnionFindBacktrack;
import de.teltadex.algo.graphs.GraphInterpretation;
import de.teltadex.algo.util.GYCursor;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import y.base.Edge;
import y.base.EdgeCursor;

public class BacktrackUpdateStrategy extends UpdateStrategy
{
	static Logger logger = Logger.getLogger(BacktrackUpdateStrategy.class);
	UnionFindBacktrack unionHistory = null;
	/**
	 * Number of random splits among untouched clusters for each delta edge whose weight change is
	 * not positive.
	 */
	private final int LAMBDA = 3;

	public BacktrackUpdateStrategy()
	{
		super();
	}

	@Override
	public void init(Clustering cl)
	{
		logger.setLevel(Level.INFO);
		unionHistory = new UnionFindBacktrack(cl.getGraph().N());
	}

	@Override
	public void prepareClustering(Clustering cl, GraphInterpretation oldGraph)
	{
		GraphDelta delta = new GraphDelta(oldGraph, cl.getInterpretation());
		Set<Integer> untouchedClusters = new HashSet<Integer>(cl.clusterCount());
		for(GYCursor<Cluster> cc = cl.clusters(); cc.ok(); cc.next())
		{
			// Each cluster is keyed by the history root of any one member, and it counts as
			// untouched until a delta edge reaches it.
			untouchedClusters.add(unionHistory.find(cc.active().aMember().index()));
		}

		for(EdgeCursor ec = delta.getGraph().edges(); ec.ok(); ec.next())
		{
			Edge e = ec.edge();
			int n1 = e.source().index(), n2 = e.target().index();
			int c1 = unionHistory.find(n1), c2 = unionHistory.find(n2);
			if(delta.getWeight(e) > 0)
			{
				if(c1 == c2)
				{
					untouchedClusters.remove(c1);
					// backtrack to where the two nodes separate
					while(c1 == c2)
					{
						// Each split undoes a merge at the shared root; the loop ends once n1 and
						// n2 have different roots, and both are then cut off as singletons.
						unionHistory.split(c1);
						c1 = unionHistory.find(n1);
						c2 = unionHistory.find(n2);
					}
					unionHistory.isolate(n1);
					unionHistory.isolate(n2);
				}
				else
				{
					untouchedClusters.remove(c1);
					untouchedClusters.remove(c2);
					unionHistory.isolate(n1);
					unionHistory.isolate(n2);
				}

			}
			else
			{ // non-positive weight change
				untouchedClusters.remove(c1);
				if(c1 != c2)
				{
					untouchedClusters.remove(c2);
				}
				// split LAMBDA times in randomly chosen untouched clusters
				int numClusters = untouchedClusters.size();
				if(numClusters > 0)
				{
					// Room for LAMBDA more entries, since each round can append one new cluster.
					Integer clarray[] = new Integer[numClusters + LAMBDA];
					untouchedClusters.toArray(clarray);
					for(int l = 0; l < LAMBDA; l++)
					{
						// numClusters grows with each appended cluster, so a cluster produced in
						// one round can be picked again in the next.
						int cluster = clarray[(int) (Math.random() * numClusters)];
						int newcluster = unionHistory.split(cluster);
						if(newcluster >= 0)
						{
							clarray[numClusters++] = newcluster;
							untouchedClusters.add(newcluster);
						}
					}
				}
				if(c1 == c2)
				{
					// backtrack to where the two nodes separate
					while(c1 == c2)
					{
						unionHistory.split(c1);
						c1 = unionHistory.find(n1);
						c2 = unionHistory.find(n2);
					}
				}
				else
				{
					// Both clusters were kept out of the random splits above and are marked
					// untouched again only afterwards.
					untouchedClusters.add(c1);
					untouchedClusters.add(c2);
				}
			}
		}
		Converter.UFB2Clustering(unionHistory, cl);
		logger.debug("after preparing clustering: " + cl.clusterCount() + " clusters left");
	}

	@Override
	public void mergingClusters(Cluster c1, Cluster c2)
	{
		unionHistory.union(unionHistory.find(c1.aMember().index()), unionHistory.find(c2.aMember().index()));
	}

}
