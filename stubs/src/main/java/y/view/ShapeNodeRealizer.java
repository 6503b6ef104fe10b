// Stand-in for the yFiles class y.view.ShapeNodeRealizer (yFiles cannot be had here); written from the project's calls.
package y.view;

/**
 * A node realizer with a shape code. The stand-in draws code 0 as a rectangle, 1 as a rounded rectangle,
 * 2 as an ellipse and any code k from 3 on as a regular polygon with k corners.
 */
public class ShapeNodeRealizer extends NodeRealizer {
	private byte shapeType;

	public byte getShapeType() {
		return shapeType;
	}

	public void setShapeType(byte shapeType) {
		this.shapeType = shapeType;
	}
}
