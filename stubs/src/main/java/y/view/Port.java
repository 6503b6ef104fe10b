// Stand-in for the yFiles class y.view.Port (yFiles cannot be had here); written from the project's calls.
package y.view;

/** Where an edge ends at its node: an offset from the node centre. */
public class Port {
	private final double offsetX, offsetY;

	public Port(double offsetX, double offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}
}
