package de.teltadex.algo.generator.standalone.graph.selecttree;

import java.util.ArrayList;
import java.util.Random;

public class NodeSelectTree {
    public ArrayList<NodeSelectTreeElement> array;
    Random rand;

    public NodeSelectTree() {
        rand = new Random();
        array = new ArrayList<>();
        array.add(null);//Hacky hack to get 1-Based indexing. (We can't have two roots)
    }

    /**
     * Descends like the edge tree, but a missing child is not caught and raises
     * IndexOutOfBoundsException.
     */
    private int explore(int index, double carryover) {
        NodeSelectTreeElement e = array.get(index);
        if (carryover <= e.thisWeight) {
            return index;
        } else if (carryover <= e.thisWeight + e.leftWeight) {
            return explore(index * 2, carryover - e.thisWeight);
        } else {
            return explore(index * 2 + 1, carryover - (e.thisWeight + e.leftWeight));
        }
    }

    /**
     * Returns the chosen array index rather than an id; 0 signals that every weight is zero.
     * Calling it on an empty tree throws.
     */
    public int select() {
        NodeSelectTreeElement root = array.get(1);
        if (getWeight(root) == 0) {
            return 0;
        }
        double x = rand.nextDouble() * getWeight(root);
        return explore(1, x);
    }

    public void add(double weight) {
        NodeSelectTreeElement newElement = new NodeSelectTreeElement(weight);
        int i = array.size();
        array.add(newElement);
        propagateChange(newElement, i);
    }

    public void updateWeight(int index, double weight) {
        NodeSelectTreeElement e = array.get(index);
        e.thisWeight = weight;
        propagateChange(e, index);
    }

    /**
     * Slots are never deleted, so indices stay stable; a removed element simply gets weight 0.
     */
    public void remove(int index) {
        updateWeight(index, 0);//set weight to zero for self
    }

    private double getWeight(NodeSelectTreeElement e) {
        return e.thisWeight + e.rightWeight + e.leftWeight;
    }

    /**
     * Child 2p is the left child of p, and 2p+1 the right; each parent's cached sum is
     * overwritten, not adjusted.
     */
    private void propagateChange(NodeSelectTreeElement child, int indexOfChild) {
        if (indexOfChild != 1) {//it is not the root
            //this is subject to change depending on index structure
            int indexOfParent = (int) Math.floor(indexOfChild / 2);
            NodeSelectTreeElement parent = array.get(indexOfParent);
            if (indexOfChild % 2 == 0) {//if x is even (aka x%2==0) then it is the left child of parent p=x/2 (int division)
                parent.leftWeight = getWeight(child);
            } else {//if x is odd (aka x%2 = 1) then it is the right child of parent p=x/2 (int division)
                parent.rightWeight = getWeight(child);
            }
            propagateChange(parent, indexOfParent);//Propragate weight change up the tree.
        }
    }

    /**
     * With only the placeholder present the total is 0 instead of throwing.
     */
    public double getTotalWeight() {
        if (array.size() == 1) return 0;
        return getWeight(array.get(1));
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
