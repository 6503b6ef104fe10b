/*
 * Replays a clustering journal to count open merge and split operations at each time step. An
 * operation counts as open from its Merge (Split) entry until a MergeDone (SplitDone) entry. Each
 * list method replays the whole journal on its own.
 */
package de.teltadex.algo.dynclustering.eval;

import de.teltadex.algo.generator.standalone.graph.journaling.ClusteringJournal;
import de.teltadex.algo.generator.standalone.graph.journaling.ClusteringOperation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class to allow access to the clustering history of a dynamic clustering algorithm.
 */
public class ClusteringHistory implements Serializable {

	private static final long serialVersionUID = 1091827294492197751L;
	private ClusteringJournal cJournal;

	public ClusteringHistory(ClusteringJournal cJournal) {
		this.cJournal = cJournal;
	}
	
	/**
	 * The count carries across steps and is never reset. For example, Merge, Merge, MergeDone,
	 * NextStep, NextStep yields [1, 1].
	 */
	public ArrayList<Integer> listCurrentMergeCount() {
		int mergeCount = 0;
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		for (ClusteringOperation op : cJournal)
			switch (op.type) {
			case NextStep:
				list.add(mergeCount);
				break;
			case Merge:
				mergeCount++;
				break;
			case MergeDone:
				mergeCount--;
				break;
			default:
				break;
			}
		
		return list;
	}

	/**
	 * Mirrors the merge count using Split and SplitDone, and skips other entry types. The list
	 * gets one value per NextStep.
	 */
	public ArrayList<Integer> listCurrentSplitCount() {
		int splitCount = 0;
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		for (ClusteringOperation op : cJournal)
			switch (op.type) {
			case NextStep:
				list.add(splitCount);
				break;
			case Split:
				splitCount++;
				break;
			case SplitDone:
				splitCount--;
				break;
			default:
				break;
			}
		
		return list;
	}
}
