/*
 * Reads a binary graph change journal and wraps it in a GeneratedGraph. The file begins with two
 * big-endian ints, the opcode count and then the argument count. After them come that many
 * single-byte opcodes and then that many four-byte int arguments. Both lists go into a
 * GraphJournal, and the graph is built from that journal. A missing file, or a file that ends
 * early, prints a stack trace and returns null.
 */
package de.teltadex.algo.dynclustering.input;

import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.graphs.GeneratedGraph;
import de.teltadex.algo.generator.standalone.graph.journaling.GraphJournal;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Importer for graph change journals.
 */
public class GraphJournalFileImporter implements GraphImporter {
	
	/* (non-Javadoc)
	 * @see de.teltadex.algo.dynclustering.input.GraphImporter#importFile(java.lang.String)
	 */
	@Override
	public DynamicGraph importFile(String filePath) {
		try{
			/*
			 * open graphj file 
			 */
			File file = new File(filePath);
			FileInputStream fStream = new FileInputStream(file);
			DataInputStream dStream = new DataInputStream(fStream);
			/*
			 * prepare arrays
			 */
			int opLength = dStream.readInt();
			// Example: header values 3 and 5 mean 8 header bytes, then 3 opcode bytes, then 20
			// argument bytes, so the file must hold at least 31 bytes.
			int argLength = dStream.readInt();
			ArrayList<Byte> ops = new ArrayList<Byte>();
			ArrayList<Integer> args = new ArrayList<Integer>();
			/*
			 * read arrays from file
			 */
			for (int i = 0; i < opLength; i++) {
				ops.add(dStream.readByte());
			}
			for (int i = 0; i < argLength; i++) {
				args.add(dStream.readInt());
			}
			/*
			 * create graph journal 
			 */
			GraphJournal journal = new GraphJournal();
			journal.opCodes = ops;
			journal.arguments = args;
			/*
			 * create generated graph 
			 */
			return new GeneratedGraph(journal);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
