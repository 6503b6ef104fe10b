package de.teltadex.algo.clustering.operators;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.util.GYCursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;

/**
 * @tags Clustering,Operator,Product
 *
 */
public class Product extends Operator {

	@Override
	public void run(Clustering operand, Clustering operator) {
		
		// Both clusterings must share one graph instance; node-to-cluster lookups across different
		// graphs would be meaningless.
		if (operand.getGraph()!=operator.getGraph()) throw new IllegalArgumentException("Graphs must be the same!");
		
		GYCursor<Cluster> clusters = operand.clusters();
		while(clusters.ok()) {
			// A fresh map per operand cluster groups its members by their operator cluster;
			// members with no operator cluster are left out.
			Map<Cluster,NodeList> clustermap = new HashMap<Cluster, NodeList>();
			Cluster currentCluster = clusters.current();
			// intersect the current operand cluster with the clusters of the operator clustering
			NodeCursor members = currentCluster.members();
			while(members.ok()) {
				Node currentNode = (Node) members.current();
				Cluster currentCluster2 = operator.getCluster(currentNode);
				if (currentCluster2!=null) {
					if (clustermap.containsKey(currentCluster2)) {
						clustermap.get(currentCluster2).add(currentNode);
					} else {
						clustermap.put(currentCluster2,new NodeList(currentNode));
					} 
				}
				members.next();
			}
			
			// split off every intersection that does not cover the whole cluster
			boolean fullsplit = false;
			for (Iterator<NodeList> iterator = clustermap.values().iterator(); iterator.hasNext();) {
				NodeList currentList = iterator.next();
				// An intersection equal to the whole cluster means the cluster is already refined
				// and stays intact; every other intersection is split off.
				if (currentList.size()==currentCluster.size()) fullsplit = true;
				else operand.split(currentCluster, currentList.nodes());
			}
			// if no intersection covers the whole cluster, delete what remains of it
			if (!fullsplit) {
				// Without a full intersection, what remains holds only nodes absent from the
				// operator clustering and is deleted.
				operand.delete(currentCluster);
			}
			
			clusters.next();
		}
	}

}
