package de.teltadex.algo.generator.standalone.graph.clusterevents;

/**
 * A split or merge of clusters in DCRGraph whose completeness GraphLog records.
 */
public class ClusterEvent {
}
