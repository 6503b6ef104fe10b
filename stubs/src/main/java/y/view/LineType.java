// Stand-in for the yFiles class y.view.LineType (yFiles cannot be had here); written from the project's calls.
package y.view;

/** The line style of a node border: only its width is kept. */
public class LineType {
	/** Solid line, 1 pixel wide. */
	public static final LineType LINE_1 = new LineType(1);
	/** Solid line, 5 pixels wide. */
	public static final LineType LINE_5 = new LineType(5);

	private final float lineWidth;

	private LineType(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** The width of the line in pixels. */
	public float getLineWidth() {
		return lineWidth;
	}
}
