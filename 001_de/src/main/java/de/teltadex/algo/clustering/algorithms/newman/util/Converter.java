package de.teltadex.algo.clustering.algorithms.newman.util;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;

import java.util.HashMap;
import java.util.Map;

import y.base.Node;

/**
 * This class provides methods for converting UFB data structures into
 * {@link Clustering}s.
 */
public class Converter {

	/**
	 * Converts a Union Find UnionFindBacktrack structure into a Clustering.
	 * Replaces content of the Clustering.
	 * 
	 * @param ufb
	 *            UnionFindBacktrack datastructure to be converted.
	 * 
	 * @param cl
	 *            Clustering to convert the ufb to. Content will be replaced!
	 */
	public static void UFB2Clustering(UnionFindBacktrack ufb, Clustering cl) {
		// we want to replace the content of the clustering!
		cl.reset();
		// this map assigns an Integer root of the UnionForest to the Cluster
		// containing all corresponding Nodes.
		Map<Integer, Cluster> map = new HashMap<Integer, Cluster>();
		for (int i = 0; i < ufb.getNumElements(); i++) {
			// Element i of the structure stands for the i-th node of the graph's node array, so
			// both must have the same length and order.
			Node node = cl.getGraph().getNodeArray()[i];
			// save the root of the elements union of the elements
			int root = ufb.find(i);
			// if root is already mapped add the currently considered node to the
			// existing cluster
			if (map.containsKey(root)) {
				cl.add(map.get(root), node);
			} else {
				// if root is not mapped get represented by a new cluster
				map.put(root, cl.newCluster(node));
			}
		}
	}

}
