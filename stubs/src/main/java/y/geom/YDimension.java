// Stand-in for the yFiles class y.geom.YDimension (yFiles cannot be had here); written from the project's calls.
package y.geom;

/** A width and a height. */
public class YDimension {
	public final double width;
	public final double height;

	public YDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
