package de.teltadex.algo.generator.standalone.graph.selecttree;

import de.teltadex.algo.generator.standalone.graph.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Additive segment tree that holds references to other Node ids.
 * The weight associated with each element corresponds to the weight of the edge the Node id was (directed) from.
 */
public class EdgeSelectTree implements Iterable<EdgeSelectTreeElement> {
    /**
     * Heap layout: element i has children 2i and 2i+1, so slot 0 holds null and the root sits at
     * index 1.
     */
    ArrayList<EdgeSelectTreeElement> array;
    Random rand;

    public EdgeSelectTree() {
        rand = new Random();
        array = new ArrayList<>();
        array.add(null); //Hacky hack to get 1-Based indexing. (We can't have two roots)
    }

    public double getTotalWeight() {
        if (array.size() == 1) return 0;
        return getWeight(array.get(1));
    }

    /**
     * Walks down from index, subtracting weight already passed; with this=2, left=3 and carryover
     * 4, it descends left with 2. A missing child is reported and yields index 0, whose slot is
     * null.
     */
    private int explore(int index, double carryover) {
        try {
            EdgeSelectTreeElement e = array.get(index);
            if (carryover <= e.thisWeight) {
                return index;
            } else if (carryover <= e.thisWeight + e.leftWeight) {
                return explore(index * 2, carryover - e.thisWeight);
            } else {
                return explore(index * 2 + 1, carryover - (e.thisWeight + e.leftWeight));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Selected an edge using {@link Random}, according to its weight.
     *
     * @returns The target node's id
     */
    public int select() {
        assert (array.size() >= 2);
        EdgeSelectTreeElement root = array.get(1);
        // Requires at least one edge; on an empty tree get(1) throws. A draw of exactly 0 returns
        // the root even if its own weight is 0.
        double x = rand.nextDouble() * getWeight(root);
        int index = explore(1, x);
        return array.get(index).target;
    }


    /**
     * Set weight of the element at the given index. 0 = not selectable.
     */
    private void updateWeight(int index, double weight) {
        EdgeSelectTreeElement e = array.get(index);
        e.thisWeight = weight;
        propagateChange(e, index);
    }

    /**
     * Completely removes the element from its position.
     */
    private void removeElement(int index) {
        // Keeps the array dense by moving the last element into the freed slot: the last slot is
        // zeroed first so ancestor sums drop, then its weight is rewritten at index.
        int j = array.size() - 1;
        if (j != index) {
            double tempWeight = array.get(j).thisWeight;
            int tempTarget = array.get(j).target;
            // Zeroing before removal matters, since propagateChange cannot run on a slot that no
            // longer exists.
            updateWeight(j, 0);
            array.remove(j);
            array.get(index).target = tempTarget;
            updateWeight(index, tempWeight);
        } else {
            updateWeight(j, 0);
            array.remove(j);
        }
    }

    private double getWeight(EdgeSelectTreeElement e) {
        return e.thisWeight + e.rightWeight + e.leftWeight;
    }

    /**
     * Update this element's (left/right)weight depending on the originating child.
     * Sufficient to supply the changed value of the child and its index.
     */
    private void propagateChange(EdgeSelectTreeElement child, int indexOfChild) {
        // Recomputes every ancestor's child sum from the changed child up to the root, so cost is
        // logarithmic in size.
        if (indexOfChild != 1) {
            int indexOfParent = (int) Math.floor(indexOfChild / 2);
            EdgeSelectTreeElement parent = array.get(indexOfParent);
            if (indexOfChild % 2 == 0) {//if x is even (aka x%2==0) then it is the left child of parent p=x/2 (int division)
                parent.leftWeight = getWeight(child);
            } else {//if x is odd (aka x%2 = 1) then it is the right child of parent p=x/2 (int division)
                parent.rightWeight = getWeight(child);
            }
            propagateChange(parent, indexOfParent);//Propragate weight change up the tree.
        }
    }

    public String toString() {
        return array.toString();
    }

    /**
     * Add a new edge originating from this tree's Node to the supplied one.
     *
     * @param u      target node
     * @param weight initial weight of the edge
     */
    public void addEdge(Node u, double weight) {
        int targetId = u.id;
        EdgeSelectTreeElement newElement = new EdgeSelectTreeElement(weight, targetId);
        // Appending at the end keeps the tree complete; the new index's parent already exists.
        int i = array.size();
        array.add(newElement);
        propagateChange(newElement, i);
    }

    /**
     * See whether a given is referenced in this Select Tree.
     */
    public boolean hasEdgeTo(Node v) {
        boolean result = false;
        for (EdgeSelectTreeElement e : this.array) {
            // Slot 0 is null and must be skipped.
            if (e != null && e.target == v.id) {
                result = true;
                break;
            }
        }
        return result;
    }

    /** Removes the reference to the specified node from this SelectTree */
    public void removeEdge(Node u) {
        //Linear search for now. TODO
        for (int i = 1; i < array.size(); i++) {
            // Only the first element targeting u is removed; duplicates stay.
            if (array.get(i).target == u.id) {
                removeElement(i);
                break;
            }
        }
    }

    public int size() {
        // Excludes the null placeholder at slot 0.
        return array.size() - 1;
    }

    public Iterator<EdgeSelectTreeElement> iterator() {
        class EdgeSelectTreeIterator implements Iterator<EdgeSelectTreeElement> {
            int index;
            EdgeSelectTree est;
            boolean hasNext;

            public EdgeSelectTreeIterator(EdgeSelectTree est) {
                this.est = est;
                this.index = 1;
                if (this.est.size() >= 1) {
                    hasNext = true;
                } else {
                    hasNext = false;
                }
            }

            public boolean hasNext() {
                return hasNext;
            }

            /**
             * Returns elements at indices 1 through size(); hasNext turns false once the last
             * index is handed out.
             */
            public EdgeSelectTreeElement next() {
                EdgeSelectTreeElement e = est.array.get(index);
                if (index < est.size()) {
                    index++;
                    hasNext = true;
                } else {
                    hasNext = false;
                }
                return e;
            }

            /**
             * Removal through the iterator does nothing.
             */
            public void remove() {
            }
        }
        return new EdgeSelectTreeIterator(this);
    }
}
