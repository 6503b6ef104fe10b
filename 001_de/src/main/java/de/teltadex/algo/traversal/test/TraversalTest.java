/*
 * Loads a dynamic graph from a journal file and applies changes until none remain, so the search
 * sees the graph after its last change. It then runs a multi-source breadth-first search from the
 * graph's first two nodes and prints each reached node with its distance, stopping once the
 * distance exceeds 8.
 */
package de.teltadex.algo.traversal.test;

import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.input.GraphJournalFileImporter;
import de.teltadex.algo.traversal.implementations.MultiSourceBFS;

import java.util.HashSet;
import java.util.Set;

import y.base.Node;
import y.base.NodeCursor;

public class TraversalTest {

    public static void main(String[] args) {
	
	GraphJournalFileImporter importer = new GraphJournalFileImporter();

	DynamicGraph dynGraph = importer
		.importFile("/Users/user/workspace/dynamicClustering/input/G_n60_t400_k3.graphj");
	while (dynGraph.hasNextChange())
	    dynGraph.nextChange();
	
	MultiSourceBFS search = new MultiSourceBFS();
	Set<Node> S = new HashSet<Node>();

	int i = 0;
	NodeCursor nc = dynGraph.nodes();
	// Takes at most two nodes; a graph with fewer nodes yields a smaller source set.
	while (nc.ok() && i<2) {
	    S.add(nc.node());
	    i++;
	    nc.next();
	}
	
	System.out.println(S);

	int j=0;
	dynGraph.nodes().node();
	HashSet<Node> returned = new HashSet<Node>();
	search.from(S);
	while(search.ok() && search.distance()<=8) {

	    j++;
	    assert(!returned.contains(search.node()));
	    System.out.println(search.distance()+":"+search.node());
	    search.next();
	    
	}
    }

}
