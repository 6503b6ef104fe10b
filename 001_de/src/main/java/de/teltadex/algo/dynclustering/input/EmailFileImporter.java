/*
 * Opens a text file as a buffered character reader and hands that reader to a new EmailGraph,
 * together with the time step aggregation fixed at construction. Any IOException, including a
 * missing file, prints its stack trace and yields null, as the importer contract permits.
 */
package de.teltadex.algo.dynclustering.input;

import de.teltadex.algo.dynclustering.graphs.DynamicGraph;
import de.teltadex.algo.dynclustering.graphs.EmailGraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmailFileImporter implements GraphImporter {

	/**
	 * Fixed at construction and passed unchanged to every EmailGraph this importer builds.
	 */
	private int timeStepAggregation;
	
	public EmailFileImporter(int timeStepAggregation) {
		this.timeStepAggregation = timeStepAggregation;
	}
	
	@Override
	public DynamicGraph importFile(String filePath) {
		try {
			File file = new File(filePath);
			FileInputStream fStream = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fStream));
			return new EmailGraph(reader, this.timeStepAggregation);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
