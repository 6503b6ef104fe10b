/*
 * Builds one in-memory .graphj byte stream and reads each journal's lists out of it the way the
 * importers do, then checks the decoded operation sequence. The graph journal is iterated
 * directly, while the clustering journal first goes through a Java serialization round trip and
 * has its double argument checked apart from the iterator.
 */
package de.teltadex.algo.generator.standalone.graph.journaling;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Both journals decode a .graphj byte stream laid out as 001_de's GraphJournalFileImporter and
 * ClusteringJournalFileImporter read it (big-endian: graph part, then clustering part).
 */
public class JournalsTest {

	static final byte[] GRAPH_OPS = {1, 1, 3, 7, 4, 6, 5, 2, 7};
	/**
	 * Thirteen ints: two each for CreateNode, CreateNode, CreateEdge, RemoveEdge, SetRefCluster
	 * and SetCluster, one for RemoveNode, and none for the two NextStep codes (7).
	 */
	static final int[] GRAPH_ARGS = {1, 3, 2, 4, 1, 2, 2, 1, 2, 5, 1, 6, 1};
	static final byte[] CL_OPS = {0, 1, 2, 3, 4, 0};
	/**
	 * The four ops with arguments after the leading NextStep (0) take three ints each, twelve in
	 * all, and the trailing NextStep takes none.
	 */
	static final int[] CL_ARGS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

	/** Writes the file, then reads the lists back the way the importers do. */
	DataInputStream graphj() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(GRAPH_OPS.length);
		out.writeInt(GRAPH_ARGS.length);
		out.write(GRAPH_OPS);
		for (int a : GRAPH_ARGS) out.writeInt(a);
		out.writeInt(CL_OPS.length);
		out.writeInt(CL_ARGS.length);
		// The clustering part has a third count, for doubles, and its one double is written last.
		out.writeInt(1);
		out.write(CL_OPS);
		for (int a : CL_ARGS) out.writeInt(a);
		out.writeDouble(0.5);
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	static ArrayList<Byte> bytes(DataInputStream in, int n) throws IOException {
		ArrayList<Byte> list = new ArrayList<Byte>();
		for (int i = 0; i < n; i++) list.add(in.readByte());
		return list;
	}

	static ArrayList<Integer> ints(DataInputStream in, int n) throws IOException {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) list.add(in.readInt());
		return list;
	}

	@Test
	public void graphJournalDecodesOperationsWithTheirArguments() throws IOException {
		DataInputStream in = graphj();
		int ops = in.readInt(), args = in.readInt();
		GraphJournal journal = new GraphJournal();
		journal.opCodes = bytes(in, ops);
		journal.arguments = ints(in, args);

		StringBuilder seen = new StringBuilder();
		for (GraphOperation op : journal) {
			// Operations without a second argument print it as 0, as the expected string shows.
			seen.append(op.type).append('(').append(op.arg0).append(',').append(op.arg1).append(") ");
		}
		assertEquals("CreateNode(1,3) CreateNode(2,4) CreateEdge(1,2) NextStep(0,0) RemoveEdge(2,1) "
				+ "SetRefCluster(2,5) SetCluster(1,6) RemoveNode(1,0) NextStep(0,0) ", seen.toString());
	}

	@Test
	public void clusteringJournalDecodesOperationsAndSurvivesSerialization() throws Exception {
		DataInputStream in = graphj();
		int graphOps = in.readInt(), graphArgs = in.readInt();
		// Skips the graph part at one byte per op and four per int, so 9 + 4 * 13 = 61 bytes.
		in.skip(graphOps + 4 * graphArgs);
		int ops = in.readInt(), intArgs = in.readInt(), doubleArgs = in.readInt();
		ClusteringJournal journal = new ClusteringJournal();
		journal.opCodes = bytes(in, ops);
		journal.intArgs = ints(in, intArgs);
		for (int i = 0; i < doubleArgs; i++) journal.doubleArgs.add(in.readDouble());

		// stored inside evaluation results, so it must come back whole from serialization
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		// Default serialization writes the public lists, and they are read back into a new
		// journal.
		new ObjectOutputStream(stored).writeObject(journal);
		journal = (ClusteringJournal) new ObjectInputStream(new ByteArrayInputStream(stored.toByteArray())).readObject();

		StringBuilder seen = new StringBuilder();
		for (ClusteringOperation op : journal) {
			seen.append(op.type).append('(').append(op.arg0).append(',').append(op.arg1).append(',').append(op.arg2).append(") ");
		}
		assertEquals("NextStep(0,0,0) Merge(1,2,3) Split(4,5,6) MergeDone(7,8,9) SplitDone(10,11,12) NextStep(0,0,0) ",
				seen.toString());
		// The iterator never reads doubleArgs, so the double is checked here, and delta 0 demands
		// the exact value.
		assertEquals(0.5, journal.doubleArgs.get(0), 0);
	}
}
