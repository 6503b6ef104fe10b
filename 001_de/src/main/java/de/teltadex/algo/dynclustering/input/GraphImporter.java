package de.teltadex.algo.dynclustering.input;

import de.teltadex.algo.dynclustering.graphs.DynamicGraph;

/**
 * Importer for dynamic graphs.
 */
public interface GraphImporter {
	
	/**
	 * Imports the given file.
	 *  
	 * @param filePath path to the file to import
	 * @return dynamic graph or null on error
	 */
	public DynamicGraph importFile(String filePath);

}
