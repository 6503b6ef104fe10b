package de.teltadex.algo.clustering.algorithms.newman.util;

/**
 * This class provides support for the Union/Find problem. Its implementation is
 * based on the algorithm Union/Find/Split/Dissolve.
 * A call of the <code>find</code>-method has complexity O(ld(n))), the total
 * cost when performing a sequence of <i>m</i> operations is O(m*ld(n)), the
 * memory consumption is proportional to the number of elements.
 */
public class UnionFindBacktrack {

	/** Number of elements. */
	private int N = 0;

	/**
	 * Union/Find - Forest:
	 * <p>
	 * <code>Index (2*i) : Parent pointer (-1 if <code>i</code> is Top of Tree)
	 * <br>
	 * Index (2*i+1) : Cardinality of Subtree</code>
	 * </p>
	 */
	private int[] ufForest;
	/**
	 * Union/Find/Split/Dissolve-Forest:
	 * <p>
	 * <code>Index (2*i) : Left child pointer (-1 if <code>i</code> is a leaf)
	 * <br>
	 * Index (2*i+1) : Right child pointer (-1 if <code>i</code> is a leaf)</code>
	 * </p>
	 * 
	 * !Caution: Do not rely on this array to be set correctly according to the
	 * information held in ufForest when performing unions on roots of the
	 * forest!
	 */
	private int[] unionForest;

	/** Number of Sets = Number of trees in the forest. */
	private int setCount;

	/**
	 * Constructs a Union/Find-Instance for a given number of elements.
	 * 
	 * @param numElements
	 *            number of elements.
	 */
	public UnionFindBacktrack(int numElements) {
		init(numElements);
	}

	/**
	 * Initializes the Forest.
	 * 
	 * @param numElements
	 *            number of elements
	 */
	public void init(int numElements) {
		// Drops all earlier unions; every element starts out as a singleton root of weight 1.
		this.N = numElements;
		setCount = N;
		ufForest = new int[N * 2];
		unionForest = new int[N * 2];
		for (int i = 0; i < N; i++) {
			ufForest[2 * i] = -1;
			ufForest[2 * i + 1] = 1;
			unionForest[2 * i] = -1;
			unionForest[2 * i + 1] = -1;
		}
	}

	/**
	 * Checks if the given element is a Top of his Tree.
	 * 
	 * @param elem
	 *            Element
	 */
	public boolean isRoot(int elem) {
		assert elem >= 0;
		assert elem < N;
		// A root is marked by a negative parent pointer.
		if (ufForest[2 * elem] < 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns the Top of the Tree, the given element is in. The complexity of
	 * this operation is O(ld(n)).
	 * 
	 * @param e
	 *            element of which the union should be found.
	 * @return The Top of the tree the given element <code>e</code> is an
	 *         element of.
	 */
	public int find(int e) {
		assert (e >= 0);
		assert (e < N);
		// There is no path compression, because it would spoil the topology that split undoes;
		// depth stays logarithmic through union by weight.
		while (ufForest[2 * e] >= 0) {
			e = ufForest[2 * e];
		}
		return e;
	}

	/**
	 * Performs a Union operation. Arguments HAVE to be Roots of their
	 * corresponding trees. The root of the heavier tree becomes the
	 * representative of the new tree; on equal weights the first argument
	 * becomes the representative.
	 * <p>
	 * Condition 1: ( <code>rootOfTree(root1) && rootOfTree(root2) </code>)
	 * </p>
	 * 
	 * @param root1
	 *            the first root of a tree
	 * @param root2
	 *            the second root of a tree
	 * @return the new root of the merged trees
	 */
	public int union(int root1, int root2) {
		assert isRoot(root1);
		assert isRoot(root2);
		int w1 = ufForest[2 * root1 + 1];
		int w2 = ufForest[2 * root2 + 1];
		// Ties keep root1 as the representative; the swap leaves w1 and w2 as they were, and their
		// sum is the same either way.
		if (w1 < w2) {
			// swap arguments
			int temp = root1;
			root1 = root2;
			root2 = temp;
		}
		// root2 points on root1
		ufForest[2 * root2] = root1;
		// root2 is not a root anymore, add its weight to root1
		ufForest[2 * root1 + 1] = w1 + w2;
		// set topology pointer
		unionForest[2 * root2 + 1] = unionForest[2 * root1];
		unionForest[2 * root1] = root2;
		// decrease setCount
		setCount--;
		return root1;
	}

	/**
	 * Splits the the tree in its tree operand (see topology) Operation valid
	 * only on roots of subtrees!
	 * <p>
	 * Condition 1: ( <code>rootOfTree(root) && root has operands</code>)
	 * </p>
	 * 
	 * @param root
	 *            root to be splitted.
	 * @return One operand of the new topology.
	 */
	public int split(int root) {
		assert isRoot(root);
		// The left pointer of a root names the operand added last; -1 means it has none, and then
		// nothing changes.
		int newroot = unionForest[2 * root];
		if (newroot >= 0) {
			// newroot becomes a root again
			ufForest[2 * newroot] = -1;
			// subtract operand weight from root weight
			ufForest[2 * root + 1] -= ufForest[2 * newroot + 1];
			// set the topology of the operands
			unionForest[2 * root] = unionForest[2 * newroot + 1];
			unionForest[2 * newroot + 1] = -1;
			// increase setCount
			setCount++;
		}
		// Returns -1 when root had no operands.
		return newroot;
	}

	/**
	 * Isolates an element by performing splits on its tree until it is root
	 * itself.
	 * 
	 * @param elem
	 *            element to be isolated.
	 */
	public void isolate(int elem) {
		while (!isRoot(elem)) {
			// Each split removes the last union of elem's tree, until elem is detached and stands
			// as a root.
			split(find(elem));
		}
	}

	/**
	 * Splits a tree until all operands are singleton trees
	 * 
	 * @param root
	 *            root of the tree to be split totally.
	 */
	public void splitTotally(int root) {
		assert isRoot(root);
		if (unionForest[2 * root] >= 0) {
			int newroot = split(root);
			// Recursion depth grows with the number of unions in the tree.
			splitTotally(root);
			splitTotally(newroot);
		}

	}

	/**
	 * Returns the number of Sets currently exist within the UFS datastructure.
	 * 
	 * @return number of Sets within the UFS datastructure
	 */
	public int getSetCount() {
		return setCount;
	}

	/**
	 * Returns the number of Elements the UFS datastructure contains.
	 * 
	 * @return number of Elements the UFS datastructure contains
	 */
	public int getNumElements() {
		return N;
	}

}
