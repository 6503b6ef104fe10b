package de.teltadex.algo.dynclustering.input;

import de.teltadex.algo.generator.standalone.graph.journaling.ClusteringJournal;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements an importer for clustering journal files.
 */
public class ClusteringJournalFileImporter {
	
	/**
	 * Imports the given clustering journal file.
	 *  
	 * @param filePath path to the file to import
	 * @return clustering journal or null on error
	 */
	public static ClusteringJournal importFile(String filePath) {
		try {
			/*
			 * open journal file 
			 */
			File file = new File(filePath);
			FileInputStream fStream = new FileInputStream(file);
			DataInputStream dStream = new DataInputStream(fStream);
			/*
			 * skip graph journal
			 */
			int graphOpLength = dStream.readInt();
			int graphArgLength = dStream.readInt();
			// The graph journal block is one byte per op code and four bytes per int argument, so
			// it is skipped as a whole; its two length headers have already been read.
			dStream.skip(graphOpLength + 4 * graphArgLength);
			/*
			 * prepare arrays
			 */
			int opLength = dStream.readInt();
			int intArgLength = dStream.readInt();
			int doubleArgLength = dStream.readInt();
			ArrayList<Byte> ops = new ArrayList<Byte>();
			ArrayList<Integer> intArgs = new ArrayList<Integer>();
			ArrayList<Double> doubleArgs = new ArrayList<Double>();
			/*
			 * read arrays from file
			 */
			for (int i = 0; i < opLength; i++) {
				// Op codes are single bytes, read as signed values.
				ops.add(dStream.readByte());
			}
			for (int i = 0; i < intArgLength; i++) {
				intArgs.add(dStream.readInt());
			}
			for (int i = 0; i < doubleArgLength; i++) {
				doubleArgs.add(dStream.readDouble());
			}
			/*
			 * create clustering journal
			 */
			ClusteringJournal cJournal = new ClusteringJournal();
			cJournal.opCodes = ops;
			cJournal.intArgs = intArgs;
			cJournal.doubleArgs = doubleArgs;
			/*
			 * return result
			 */
			return cJournal;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
