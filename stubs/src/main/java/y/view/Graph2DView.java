// Stand-in for the yFiles class y.view.Graph2DView (yFiles cannot be had here); written from the project's calls.
package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.view.hierarchy.HierarchyManager;

/**
 * A Swing component that draws a {@link Graph2D}: nodes as filled shapes with border and label, group nodes
 * as boxes around their children, edges as lines (through their bends) with their label.
 */
public class Graph2DView extends JComponent implements View {
	/**
	 * Unlike yFiles, where each realizer paints its own element, this stub reads the realizers'
	 * state and draws every element itself, in three passes: group boxes, then edges, then the
	 * other nodes, so that edges lie above groups and below nodes. The view keeps a zoom and an
	 * origin in graph coordinates. A requested fit waits for the first paint at which the
	 * component has a width and height above zero, and the fitted zoom is capped at 1.5.
	 */
	private static final long serialVersionUID = 1L;
	private static final double GROUP_MARGIN = 15;

	private final Graph2D graph;
	private double zoom = 1, originX, originY;
	private boolean fitPending = true;

	public Graph2DView(Graph2D graph) {
		this.graph = graph;
		graph.addView(this);
		setPreferredSize(new Dimension(600, 450));
		setBackground(Color.WHITE);
		setOpaque(true);
	}

	public Graph2D getGraph2D() {
		return graph;
	}

	public void updateView() {
		repaint();
	}

	/** Zooms and scrolls so that the whole graph is visible (at the next paint if the view has no size yet). */
	public void fitContent() {
		fitPending = true;
		repaint();
	}

	public void addViewMode(ViewMode mode) {
		mode.setView(this);
		addMouseListener(mode);
		addMouseMotionListener(mode);
		addMouseWheelListener(mode);
	}

	public double getZoom() {
		return zoom;
	}

	void moveBy(int dx, int dy) {
		originX -= dx / zoom;
		originY -= dy / zoom;
		repaint();
	}

	void zoomBy(double factor) {
		double cx = originX + getWidth() / 2.0 / zoom, cy = originY + getHeight() / 2.0 / zoom;
		zoom *= factor;
		originX = cx - getWidth() / 2.0 / zoom;
		originY = cy - getHeight() / 2.0 / zoom;
		repaint();
	}

	private void fit() {
		Rectangle2D box = null;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Rectangle2D b = bounds(nc.node());
			if (box == null) {
				box = b;
			} else {
				box.add(b);
			}
		}
		if (box == null) {
			zoom = 1;
			originX = originY = 0;
			return;
		}
		box.setRect(box.getX() - 20, box.getY() - 20, box.getWidth() + 40, box.getHeight() + 40);
		zoom = Math.min(1.5, Math.min(getWidth() / box.getWidth(), getHeight() / box.getHeight()));
		originX = box.getCenterX() - getWidth() / 2.0 / zoom;
		originY = box.getCenterY() - getHeight() / 2.0 / zoom;
	}

	/** The box of a node; a group node with children encloses them. */
	private Rectangle2D bounds(Node v) {
		HierarchyManager hm = graph.getHierarchyManager();
		if (hm.isGroupNode(v)) {
			Rectangle2D box = null;
			for (NodeCursor nc = hm.getChildren(v); nc.ok(); nc.next()) {
				Rectangle2D b = bounds(nc.node());
				if (box == null) {
					box = b;
				} else {
					box.add(b);
				}
			}
			if (box != null) {
				box.setRect(box.getX() - GROUP_MARGIN, box.getY() - 2 * GROUP_MARGIN,
						box.getWidth() + 2 * GROUP_MARGIN, box.getHeight() + 3 * GROUP_MARGIN);
				return box;
			}
		}
		NodeRealizer r = graph.getRealizer(v);
		return new Rectangle2D.Double(r.getCenterX() - r.getWidth() / 2, r.getCenterY() - r.getHeight() / 2,
				r.getWidth(), r.getHeight());
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		if (fitPending && getWidth() > 0 && getHeight() > 0) {
			fit();
			fitPending = false;
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.scale(zoom, zoom);
		g2.translate(-originX, -originY);
		HierarchyManager hm = graph.getHierarchyManager();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (hm.isGroupNode(nc.node())) {
				paintGroup(g2, nc.node());
			}
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			paintEdge(g2, ec.edge());
		}
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (!hm.isGroupNode(nc.node())) {
				paintNode(g2, nc.node());
			}
		}
		g2.dispose();
	}

	private void paintGroup(Graphics2D g2, Node v) {
		NodeRealizer r = graph.getRealizer(v);
		Rectangle2D box = bounds(v);
		g2.setColor(r.getFillColor());
		g2.fill(box);
		g2.setColor(r.getLineColor());
		g2.setStroke(new BasicStroke(1));
		g2.draw(box);
		g2.drawString(r.getLabelText(), (float) box.getX() + 4, (float) box.getY() + 14);
	}

	private void paintEdge(Graphics2D g2, Edge e) {
		EdgeRealizer er = graph.getRealizer(e);
		if (!er.isVisible()) {
			return;
		}
		Path2D.Double path = new Path2D.Double();
		double sx = graph.getCenterX(e.source()) + er.getSourcePort().getOffsetX();
		double sy = graph.getCenterY(e.source()) + er.getSourcePort().getOffsetY();
		double tx = graph.getCenterX(e.target()) + er.getTargetPort().getOffsetX();
		double ty = graph.getCenterY(e.target()) + er.getTargetPort().getOffsetY();
		path.moveTo(sx, sy);
		for (double[] bend : er.getBends()) {
			path.lineTo(bend[0], bend[1]);
		}
		path.lineTo(tx, ty);
		g2.setColor(er.getLineColor());
		g2.setStroke(new BasicStroke(1));
		g2.draw(path);
		String label = er.getLabelText();
		if (!label.isEmpty()) {
			g2.setColor(Color.BLACK);
			g2.drawString(label, (float) (sx + tx) / 2 + 3, (float) (sy + ty) / 2 - 3);
		}
	}

	private void paintNode(Graphics2D g2, Node v) {
		NodeRealizer r = graph.getRealizer(v);
		byte type = (r instanceof ShapeNodeRealizer) ? ((ShapeNodeRealizer) r).getShapeType() : 0;
		Shape shape = shape(type, r.getCenterX(), r.getCenterY(), r.getWidth(), r.getHeight());
		g2.setColor(r.getFillColor());
		g2.fill(shape);
		g2.setColor(r.getLineColor());
		g2.setStroke(new BasicStroke(r.getLineType().getLineWidth()));
		g2.draw(shape);
		g2.setColor(Color.BLACK);
		for (NodeLabel label : r.getLabels()) {
			if (label.isVisible() && !label.getText().isEmpty()) {
				g2.setFont(g2.getFont().deriveFont((float) label.getFontSize()));
				FontMetrics fm = g2.getFontMetrics();
				double x = r.getCenterX() + label.getOffsetX() - fm.stringWidth(label.getText()) / 2.0;
				double y = r.getCenterY() + label.getOffsetY() + fm.getAscent() / 2.0 - 1;
				g2.drawString(label.getText(), (float) x, (float) y);
			}
		}
	}

	private static Shape shape(byte type, double cx, double cy, double w, double h) {
		double x = cx - w / 2, y = cy - h / 2;
		switch (type) {
		case 0:
			return new Rectangle2D.Double(x, y, w, h);
		case 1:
			return new RoundRectangle2D.Double(x, y, w, h, w / 3, h / 3);
		case 2:
			return new Ellipse2D.Double(x, y, w, h);
		default:
			Path2D.Double p = new Path2D.Double();
			for (int i = 0; i < type; i++) {
				double a = -Math.PI / 2 + 2 * Math.PI * i / type;
				double px = cx + w / 2 * Math.cos(a), py = cy + h / 2 * Math.sin(a);
				if (i == 0) {
					p.moveTo(px, py);
				} else {
					p.lineTo(px, py);
				}
			}
			p.closePath();
			return p;
		}
	}
}
