// Stand-in for the yFiles class y.view.NodeRealizer (yFiles cannot be had here); written from the project's calls.
package y.view;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing state of one node: box (centre and size), fill and border colour, border line type and labels.
 */
public class NodeRealizer {
	/** Fill colour of a new node. */
	public static final Color DEFAULT_FILL = new Color(255, 204, 0);

	private double centerX, centerY;
	private double width = 30, height = 30;
	private Color fillColor = DEFAULT_FILL;
	private Color lineColor = Color.BLACK;
	private LineType lineType = LineType.LINE_1;
	private final List<NodeLabel> labels = new ArrayList<NodeLabel>();

	public double getCenterX() {
		return centerX;
	}

	public double getCenterY() {
		return centerY;
	}

	public void setCenter(double x, double y) {
		centerX = x;
		centerY = y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/** Changes the width, keeping the centre. */
	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public LineType getLineType() {
		return lineType;
	}

	public void setLineType(LineType lineType) {
		this.lineType = lineType;
	}

	/** The first label; a node without labels gets an empty one. */
	public NodeLabel getLabel() {
		if (labels.isEmpty()) {
			labels.add(new NodeLabel());
		}
		return labels.get(0);
	}

	/** Attaches a further label. */
	public void addLabel(NodeLabel label) {
		labels.add(label);
	}

	/** All labels, first one first. */
	public List<NodeLabel> getLabels() {
		return labels;
	}

	/** The text of the first label, "" for a node without labels. */
	public String getLabelText() {
		return labels.isEmpty() ? "" : labels.get(0).getText();
	}

	public void setLabelText(String text) {
		getLabel().setText(text);
	}
}
