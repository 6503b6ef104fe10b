// Stand-in for the yFiles class y.layout.LayoutGraph (yFiles cannot be had here); written from the project's calls.
package y.layout;

import y.base.Graph;
import y.base.Node;
import y.geom.YDimension;
import y.geom.YPoint;

/** A graph whose nodes have a box: a centre and a size. Layouters change the centres. */
public abstract class LayoutGraph extends Graph {

	public abstract double getCenterX(Node v);

	public abstract double getCenterY(Node v);

	public abstract void setCenter(Node v, double x, double y);

	public abstract double getWidth(Node v);

	public abstract double getHeight(Node v);

	public abstract void setSize(Node v, double width, double height);

	public YPoint getCenter(Node v) {
		return new YPoint(getCenterX(v), getCenterY(v));
	}

	public void setCenter(Node v, YPoint p) {
		setCenter(v, p.getX(), p.getY());
	}

	public YDimension getSize(Node v) {
		return new YDimension(getWidth(v), getHeight(v));
	}
}
