// Stand-in for the yFiles class y.view.NodeLabel (yFiles cannot be had here); written from the project's calls.
package y.view;

/** A text label of a node: text, font size, visibility and an offset from the node centre. */
public class NodeLabel {
	private String text = "";
	private int fontSize = 12;
	private byte model;
	private double offsetX, offsetY;
	private boolean visible = true;

	public NodeLabel() {
	}

	NodeLabel(String text) {
		setText(text);
	}

	/** Sets the text; null is kept as the empty text. */
	public void setText(String text) {
		this.text = (text == null) ? "" : text;
	}

	public String getText() {
		return text;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	/** Stores the placement model code; the stand-in always places the label at centre plus offset. */
	public void setModel(byte model) {
		this.model = model;
	}

	public byte getModel() {
		return model;
	}

	public void setOffset(double x, double y) {
		offsetX = x;
		offsetY = y;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
