package de.teltadex.algo.clustering.index;

import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.ClusteringReference;

/**
 * An element of this index class evaluates the given operation on two other indizes
 * 
 *
 */
public class OperationIndex extends ClusteringReference implements Index {

	/**
	 * The left and right operands are built once in the constructor from their factories for the
	 * same clustering, so every call of getValue reuses them.
	 */
	private Index left;
	private Index right;
	private Operations operation;
	
	protected OperationIndex( Clustering cl, IndexFactory leftFactory, IndexFactory rightFactory, Operations operation) {
		super(cl);
		left = leftFactory.getIndex(cl);
		right = rightFactory.getIndex(cl);
		this.operation = operation;
	}
	
	/*
	 * (non-Javadoc)
	 * @see Index#getValue()
	 */
	public double getValue() {
		switch (operation) {
		case div:
			// Plain double division: a right operand of zero yields Infinity or NaN, not an
			// exception.
			return left.getValue() / right.getValue();
		case sub:
			return left.getValue() - right.getValue();
		// Unreachable for the two current operations; a new constant added to Operations falls
		// through here and silently yields 0.0.
		default:
			return 0.0;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see Index#getUnweightedValue()
	 */
	public double getUnweightedValue() {
		switch (operation) {
		case div:
			return left.getUnweightedValue() / right.getUnweightedValue();
		case sub:
			return left.getUnweightedValue() - right.getUnweightedValue();
		default:
			return 0.0;
		}
	}
	
	/**
	 * Factory to get instances of OperationIndex
	 *
	 */
	public static class Factory implements IndexFactory {

		private IndexFactory left;
		private IndexFactory right;
		private Operations operation;
		
		/**
		 * Constructor
		 * 
		 * @param left
		 * @param right
		 * @param operation
		 */
		public Factory( IndexFactory left, IndexFactory right, Operations operation) {
			this.left = left;
			this.right = right;
			this.operation = operation;
		}
		
		/*
		 *(non-Javadoc)
		 * @see IndexFactory#getIndex(Clustering)
		 */
		public Index getIndex(Clustering cl) {
			return new OperationIndex(cl, left, right, operation);
		}

	}
	
	/**
	 * Possible operations for an instance of OperationIndex
	 *
	 */
	public enum Operations {
		div, sub
	}
}
