package de.teltadex.algo.GT3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.Vertex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BreadthFirstSearchDemoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two components, a-b-d-e-a with c-a, and f-g, with edges pointing either way. Every vertex is
	 * marked once; each hangs off the earliest of its neighbours marked before it, and those come in
	 * non-decreasing order (breadth first); a vertex without one starts the next component.
	 */
	@Test
	public void visitsEveryNodeOnceInBreadthFirstOrder() throws IOException {
		File file = tmp.newFile("g.graphml");
		StringBuilder xml = new StringBuilder("<graphml><graph edgedefault=\"directed\">");
		for (String id : "a b c d e f g".split(" ")) xml.append("<node id=\"" + id + "\"/>");
		for (String e : "ab ca ae bd ed fg".split(" ")) {
			xml.append("<edge source=\"" + e.charAt(0) + "\" target=\"" + e.charAt(1) + "\"/>");
		}
		Files.writeString(file.toPath(), xml.append("</graph></graphml>"));

		final List<Vertex> marked = new ArrayList<Vertex>();
		// There is no super call, so the demo's own markNode does not run; the override only
		// records the marking order.
		BreadthFirstSearchDemo bfs = new BreadthFirstSearchDemo() {
			protected void markNode(Vertex v) {
				marked.add(v);
			}
		};
		bfs.init(file.getPath());
		while (!bfs.finished()) bfs.nextStep();

		assertEquals(7, marked.size());
		// Seven distinct vertices in seven marks means none was marked twice.
		assertEquals(7, new HashSet<Vertex>(marked).size());
		int lastParent = -1, starts = 0;
		for (int i = 0; i < marked.size(); i++) {
			int parent = -1;
			// The parent < 0 condition stops at the earliest earlier-marked neighbour.
			for (int j = 0; j < i && parent < 0; j++) {
				if (marked.get(j).getNeighbors().contains(marked.get(i))) parent = j;
			}
			if (parent < 0) {
				// No earlier neighbour means a new component starts here; {a,b,c,d,e} and {f,g}
				// give two.
				starts++;
			} else {
				// A queue serves earlier-marked vertices first, so parent indices never go back.
				assertTrue(marked + " not breadth first at " + i, parent >= lastParent);
				lastParent = parent;
			}
		}
		assertEquals(2, starts);
	}
}
