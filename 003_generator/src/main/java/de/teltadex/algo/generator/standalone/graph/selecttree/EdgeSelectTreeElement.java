/*
 * One slot of EdgeSelectTree, holding the weight of an edge to node id target plus the summed
 * weights of its left and right subtrees, which propagateChange keeps current.
 */
package de.teltadex.algo.generator.standalone.graph.selecttree;

public class EdgeSelectTreeElement {
    public double thisWeight;
    public double leftWeight;
    public double rightWeight;
    public int target;

    public EdgeSelectTreeElement(double weight, int target) {
        this.thisWeight = weight;
        this.target = target;
    }

    public String toString() {
        return "(" + target  + ";" +  thisWeight + "," + leftWeight + "," + rightWeight + ")";
    }
}
