package de.teltadex.algo.clustering.io;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.ClusteringOperationException;
import de.teltadex.algo.util.GYCursor;

import y.base.NodeCursor;

/**
 * Error while converting a clustering into a different format:
 * 	<ul>
 *		<li>ClusteringIOException: I/O exception
 *  </ul>
 *  
 *  @see ClusteringOperationException
 *
 */

public class ClusteringIOException extends ClusteringOperationException
{
	private static final long serialVersionUID = 1L;

	/** Tagged operation was: save clustering info. */
	static final String OP_WRITE = "writing clustering to file";

	/** Tagged error was: clustering has free nodes (node pool is not empty). */
	static final String ER_POOL_NOT_EMPTY = "clustering has free nodes";

	/** Only allow package generation. */
	ClusteringIOException(
			String operation,
			String error,
			NodeCursor involvedNodes,
			GYCursor <Cluster> involvedClusters)
	{

		super(operation, error, involvedNodes, involvedClusters);
	}

}
