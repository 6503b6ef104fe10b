// Stand-in for the yFiles class y.view.EdgeRealizer (yFiles cannot be had here); written from the project's calls.
package y.view;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The drawing state of one edge: colour, visibility, end ports, bends and label text. */
public class EdgeRealizer {
	private Color lineColor = Color.BLACK;
	private boolean visible = true;
	private Port sourcePort = new Port(0, 0), targetPort = new Port(0, 0);
	private final List<double[]> bends = new ArrayList<double[]>();
	private String labelText = "";

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Port getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(Port port) {
		sourcePort = port;
	}

	public Port getTargetPort() {
		return targetPort;
	}

	public void setTargetPort(Port port) {
		targetPort = port;
	}

	/** Appends a bend point (absolute coordinates). */
	public void addPoint(double x, double y) {
		bends.add(new double[] { x, y });
	}

	/** The bend points in order, each as {x, y}. */
	public List<double[]> getBends() {
		return bends;
	}

	/** The label text, "" for an unlabelled edge. */
	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String text) {
		labelText = (text == null) ? "" : text;
	}
}
