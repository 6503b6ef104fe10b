package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.graphs.linalg.GraphMatrix;
import de.teltadex.algo.graphs.linalg.MarkovianGraphMatrix;

import y.base.EdgeCursor;

/**
 * <p>
 * A single linkage algorithm that tries the edges in the order given by a
 * spectral embedding of the Markovian graph matrix.
 * </p>
 * 
 */
public class SpectralSingleLinkage extends SingleLinkage {

	private int dimension;
	private IndexFactory quality;

	/** 
	 * Creates a new single linkage spectral algorithm that uses a given quality index 
	 * to decide which Clustering to keep.
	 *  
	 * @param dimension dimension of the spectral embedding
	 * @param quality quality index used to rate the Clusterings
	 */
	public SpectralSingleLinkage(int dimension, IndexFactory quality) {
		this.dimension = dimension;
		this.quality = quality;
	}

	/**
	 * This defines the merge order for SingleLinkage.run.
	 */
	protected EdgeCursor sortedEdges(Clustering aClustering) {
		// order the edges by the spectral embedding of the given dimension
		GraphMatrix gm = new MarkovianGraphMatrix(aClustering.getGraph(),
				aClustering.getInterpretation());
		// The edge list follows the spectral embedding of the given dimension.
		return gm.getSpectralEdgeList(dimension).edges();
	}

	/**
	 * This returns the factory passed to the constructor. SingleLinkage calls it once per run.
	 */
	protected IndexFactory quality() {
		return quality;
	}

}
