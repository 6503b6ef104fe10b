/*
 * One slot of NodeSelectTree, whose array index is the id select returns; it holds its own weight
 * and both subtree sums, which start at 0.
 */
package de.teltadex.algo.generator.standalone.graph.selecttree;

public class NodeSelectTreeElement {
    public double thisWeight;
    public double leftWeight;
    public double rightWeight;

    public NodeSelectTreeElement(double weight) {
        this.thisWeight = weight;
    }

    public String toString() {
        return "(" + thisWeight + "," + leftWeight + "," + rightWeight + ")";
    }
}
