/*
 * Runs the publication reader and scheduler on a temporary file of three publications, with 1 as
 * its second argument, then checks the event list it writes in two ways. First the lines of the
 * "_ppts.txt" output, stripped of their timestamps, are compared with the expected sequence of
 * graph operations. Then the same file is replayed through the email importer, and the node count
 * is followed step by step. Both checks find the output under the third argument plus that suffix.
 */
package de.teltadex.algo.arxivGen;

import static org.junit.Assert.assertEquals;

import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.input.EmailFileImporter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NamelessReaderAndSchedulerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void threePublicationsWithOneYearTimeout() throws Exception {
		File pubs = tmp.newFile("pubs.txt");
		Files.write(pubs.toPath(), Arrays.asList("p1::2001-01-01T10:00:00Z::hep-th::1,2,3",
				"p2::2001-06-01T10:00:00Z::hep-th::2,3", "p3::2003-01-01 10:00:00::hep-th::4,5", ">end"));
		String out = new File(tmp.getRoot(), "out").getPath();
		NamelessReaderAndScheduler.main(new String[] { pubs.getPath(), "1", out });

		// each line without its timestamp (the last field, and the step number of timeStep lines)
		List<String> ops = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(out + "_ppts.txt").toPath())) {
			String[] f = line.split(",");
			// A timeStep line keeps only its first field, which drops its step number as well;
			// every other line loses just its last field.
			ops.add(String.join(",", Arrays.copyOf(f, f[0].equals("timeStep") ? 1 : f.length - 1)));
		}
		assertEquals(Arrays.asList(
				"createNode,1", "createNode,2", "createEdge,1,2", "changeWeight,1,2,0.5,up",
				"createNode,3", "createEdge,1,3", "changeWeight,1,3,0.5,up",
				"createEdge,2,3", "changeWeight,2,3,0.5,up", "timeStep",
				"changeWeight,2,3,1.5,up", "timeStep",
				"deleteEdge,1,2", "deleteEdge,1,3", "deleteNode,1", "changeWeight,2,3,1.0,down", "timeStep",
				"deleteEdge,2,3", "deleteNode,2", "deleteNode,3", "timeStep",
				"createNode,4", "createNode,5", "createEdge,4,5", "changeWeight,4,5,1.0,up", "timeStep"), ops);

		// the event list replays as an email graph: five steps, ending with the edge 4-5
		DynamicGraph g = new EmailFileImporter(1).importFile(out + "_ppts.txt");
		List<Integer> n = new ArrayList<Integer>();
		while (g.hasNextChange())
			if (g.nextChange())
				n.add(g.N());
		assertEquals(Arrays.asList(3, 3, 2, 0, 2), n);
		assertEquals(1, g.E());
	}
}
