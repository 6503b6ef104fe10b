package de.teltadex.algo.graphs.cut;

import y.base.NodeCursor;

/**
 * Represents a cut computed by a {@link ConductanceCutter} object.
 * 
 */
public class ConductanceCut extends Cut {
	/**
	 * The conductance of the innerNodes set.
	 */
	private double conductance;

	/**
	 * The cursor is kept as given; the conductance is 0 for a split-off component and 1 when no
	 * cut below the threshold was found.
	 */
	public ConductanceCut(NodeCursor innerNodes, double conductance) {
		super(innerNodes);
		this.conductance = conductance;
	}

	/**
	 * Returns the conductance of the cutted subgraph.
	 * 
	 * @return the conductance
	 */
	public double getConductance() {
		return this.conductance;
	}
}
