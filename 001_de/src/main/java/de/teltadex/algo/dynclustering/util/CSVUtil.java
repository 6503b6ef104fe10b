/*
 * Buffers text lines in memory and writes them to a file, one per line. enumerate adds a line of
 * index, separator and value for each list element, counting from zero, and take appends lines as
 * given. write outputs the whole buffer, which persists across writes until reset clears it.
 */
package de.teltadex.algo.dynclustering.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CSVUtil {
	
	public CSVUtil() {
		this.sep = ",";
	}
	
	public void setSeparator(String s) {
		this.sep = s;
	}
	
	public String getSeparator() {
		return sep;
	}
	
	/**
	 * For example, ["a","b"] with sep "," adds "0,a" and "1,b".
	 */
	public <T> void enumerate(List<T> list) {
		int i = 0;
		for(T val : list) {
			buffer.add(new StringBuilder().
					append(i).
					append(sep).
					append(val).
					toString());
			i++;
		}
	}
	
	public void take(Collection<String> lines) {
		this.buffer.addAll(lines);
	}
	
	/**
	 * IOExceptions are printed, not thrown. The writer is flushed and closed in finally once it
	 * has been opened.
	 */
	public void write(String path) {
		BufferedWriter writer = null;

		try {
			writer = new BufferedWriter(new FileWriter(path));

			for(String line : buffer) {
				writer.write(line);
				writer.newLine();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		finally {
			if(writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void reset() {
		buffer.clear();
	}
			
	String sep;
	ArrayList<String> buffer = new ArrayList<String>();
}
