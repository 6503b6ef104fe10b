package de.teltadex.algo.dynclustering.util.unionfind;

import de.teltadex.algo.generator.util.BidiHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Union-find forest in which every union creates a binary union node above the two
 * roots, so that unions can be undone by splitting union nodes.
 */
public class UnionNodeForest<E> {
	
	protected abstract class TreeNode  {
		public UnionNode parent = null;

		
		/**
		 * could be a set attribute
		 */
		public boolean isRoot() {
			if (parent == null) {
				 return true;
			} else {
				return false;
			}
		}
		
		abstract public boolean isLeaf();		
	}

	protected class LeafNode extends TreeNode {

		/**
		 * the element represented by this leaf
		 */
		public E element;

		/**
		 * full constructor
		 */
		public LeafNode(E anElement) {
			element = anElement;
		}
		

		@Override
		public boolean isLeaf() {
			return true;
		}
		
		@Override
		public String toString() {
			return "L(" + element + ')' + hashCode();
		}
	}

	
	protected class UnionNode extends TreeNode {

		// left and right children
		public TreeNode left;
		public TreeNode right;

		public UnionNode(TreeNode left, TreeNode right) {
			this.left = left;
			this.right = right;

		}

		@Override
		public boolean isLeaf() {
			return false;
		}
		
		@Override
		public String toString() {
			return "U" + hashCode();
		}
	}

	protected BidiHashMap<E, LeafNode> element2leaf = new BidiHashMap<E, LeafNode>();
	
	protected Set<TreeNode> roots = new HashSet<TreeNode>();

	
	
	public void add(E anElement) {
		LeafNode leaf = new LeafNode(anElement);
		// A new leaf has no parent, so it is a set of its own, and it is never put into roots.
		element2leaf.put(anElement, leaf);
	}
	
	public void remove(E anElement) {
		assert element2leaf.containsKey(anElement);
		LeafNode aLeaf = element2leaf.getValue(anElement);
		remove(aLeaf);
		element2leaf.removeKey(anElement);
	}
	/**
	 * removes a leaf node from the forest, i.e. removes
	 * the representation of an element. This makes garbage collecting possible.
	 */
	protected void remove(LeafNode aLeaf) {
		if (!aLeaf.isRoot()) {
			UnionNode parent = aLeaf.parent;
			TreeNode sibling = getSibling(aLeaf);
			// The sibling takes the parent's place; if the parent was the root, the sibling
			// becomes the root of the whole tree.
			if (parent.isRoot()) {
				makeRoot(sibling);
			} else {
				UnionNode grandParent = parent.parent;
				replace(grandParent, parent, sibling);
			}
			// Clearing the links of the removed union node lets the garbage collector reclaim it
			// and stops stale traversals.
			cutOut(parent);
		}
	}

	
	protected TreeNode find(TreeNode aNode){
		TreeNode n = aNode;
		while(!n.isRoot()) {
			n = n.parent;
		}
		return n;
	}

	protected TreeNode getSibling(TreeNode aNode){
		if(aNode.isRoot()) {
			throw new IllegalArgumentException(aNode+" is a root and has no sibling");
		}
		UnionNode parent = aNode.parent;
		if(parent.left == aNode) {
			return parent.right;
		} else {
			return parent.left;
		}
	}
	
	protected void union(TreeNode aNode, TreeNode anotherNode){
		TreeNode aRoot = find(aNode);
		TreeNode anotherRoot = find(anotherNode);
		// Every union adds a new binary node, and the tree depth is not limited, so find may take
		// time proportional to the number of unions.
		UnionNode unionNode = new UnionNode(aRoot, anotherRoot);
		aRoot.parent = unionNode;
		anotherRoot.parent = unionNode;
	}
	
	public void union(E anElement, E anotherElement){
		// Without this check, joining two elements already in the same set would make a node whose
		// two children are one and the same root.
		if (!sameSet(anElement, anotherElement)) {
			TreeNode aNode = element2leaf.getValue(anElement);
			TreeNode anotherNode = element2leaf.getValue(anotherElement);
			union(aNode, anotherNode);
		}
	}
	

	/**
	 * splits the set containing anElement by undoing the union at the root of its tree.
	 */
	public void backtrack(E anElement) {
		LeafNode aLeaf = element2leaf.getValue(anElement);
		backtrack(aLeaf);
	}
	
	protected void backtrack(LeafNode aLeaf) {
		TreeNode aRoot = find(aLeaf);
		// A leaf that is its own root is in no union, so there is nothing to split.
		if (aRoot != aLeaf) {
			UnionNode r = (UnionNode)aRoot;
			// Only the top union node is split; its children become roots, and the node itself
			// keeps its now-stale child links.
			split(r);
		}
	}

	
	
	public void separate(E anElement, E anotherElement) {
		if (sameSet(anElement, anotherElement)) {
			LeafNode aLeaf = element2leaf.getValue(anElement);
			LeafNode anotherLeaf = element2leaf.getValue(anotherElement);
			separate(aLeaf, anotherLeaf);
		} else {
			throw new IllegalArgumentException("separation failed: elements "+anElement+" and " + anotherElement + " are not in the same set " 
					+ "\n" + getPartition());
		}
	}
	
	
	
	
	/**
	 * marks all ancestors of u, then splits every ancestor of v that is marked,
	 * i.e. every common ancestor of the two leaves.
	 */
	protected void separate(LeafNode u, LeafNode v) {
		// Marks every ancestor of u. The walk needs u to have a parent, which the sameSet check in
		// the public overload ensures.
		markedSet.clear();
		UnionNode uParent = u.parent;
		while (true) {
			markedSet.add(uParent);
			if (uParent.isRoot()) {
				break;
			}
			uParent = uParent.parent;
		}
		uParent = v.parent;
		while (true) {
			boolean contained = markedSet.contains(uParent);
			if (contained) {
				// Splitting every common ancestor leaves u and v in different trees, even though
				// these nodes stay linked from below.
				split(uParent);
			}
			if (uParent.isRoot()) {
				return;
			}
			uParent = uParent.parent;
		}
	}
	
	protected void cutOut(UnionNode aUnionNode) {
		aUnionNode.parent = null;
		aUnionNode.left = null;
		aUnionNode.right = null;
	}

	protected void replace(UnionNode grandParent, UnionNode parent, TreeNode child) {
		// make grandParent the new parent of child
		child.parent = grandParent;
		// replace parent by child 
		if (grandParent.left == parent) {
			grandParent.left = child;
		} else {
			grandParent.right = child;
		}
	}

	protected void makeRoot(TreeNode aNode) {
		aNode.parent = null;
	}

	protected void split(UnionNode aUnionNode) {
		makeRoot(aUnionNode.left);
		makeRoot(aUnionNode.right);
	}
	
	public void isolate(E anElement) {
		LeafNode aLeaf = element2leaf.getValue(anElement);
		isolate(aLeaf);
	}

	protected List<UnionNode> markedList = new ArrayList<UnionNode>();
	protected Set<UnionNode> markedSet = new HashSet<UnionNode>();
	protected void isolate(LeafNode aLeaf) {
		if (aLeaf.isRoot()) return;
		markedList.clear();
		UnionNode uParent = aLeaf.parent;
		while (true) {
			markedList.add(uParent);
			if (uParent.isRoot()) {
				break;
			}
			uParent = uParent.parent;
		}
		// split from the root downwards
		for (int i = markedList.size() - 1; i >= 0; i--) {
			uParent = markedList.get(i);
			split(uParent);
		}
	}

	public boolean sameSet(E anElement, E anotherElement){
		LeafNode aLeaf = element2leaf.getValue(anElement);
		LeafNode anotherLeaf = element2leaf.getValue(anotherElement);
		// A leaf that is its own root is treated as apart from every other element, including
		// itself, so sameSet(a, a) is false for an element with no unions.
		if (aLeaf.isRoot() || anotherLeaf.isRoot()) {
			// leafs that are readily roots are not in any set so far
			return false;
		} else {
			// sameSet(a, b) == true iff a and b have a common ancestor, else
			// it is known that they must be in different sets.
			return find(aLeaf).equals(find(anotherLeaf));
		}
	}
	
	/**
	 * returns the partition induced by the equivalence relation sameSet.
	 * Runs find for every leaf of the forest.
	 */
	public HashSet<HashSet<E>> getPartition() {
		HashSet<HashSet<E>> partition = new HashSet<HashSet<E>>();
		HashMap<TreeNode, HashSet<E>> root2set = new HashMap<TreeNode, HashSet<E>>();
		for (E element: element2leaf.keySet()) {
			LeafNode leaf = element2leaf.getValue(element);
			TreeNode root = find(leaf);
			if (root2set.containsKey(root)) {
				root2set.get(root).add(element);
			} else {
				HashSet<E> set = new HashSet<E>();
				partition.add(set);
				root2set.put(root, set);
				set.add(element);
			}
 		}
		return partition;
	}


	/**
	 * returns a map from each element of the union-find forest 
	 * to a representative of its equivalence class induced by the relation sameSet. 
	 * Runs find for every leaf of the forest.
	 */
	public HashMap<E,	E> getPartitionMap() {
		HashMap<E, E> map = new HashMap<E, E>();
		HashMap<TreeNode, E> root2rep = new HashMap<TreeNode, E>();
		for (E element: element2leaf.keySet()) {
			LeafNode leaf = element2leaf.getValue(element);
			TreeNode root = find(leaf);
			if (root2rep.containsKey(root)) {
				map.put(element, root2rep.get(root));
			} else {
				// The first element met for each root becomes that class's representative; which
				// one that is depends on the map's iteration order.
				map.put(element, element);
				root2rep.put(root, element);
			}
 		}
		return map;
	}

}
