// Stand-in for the yFiles class y.geom.YPoint (yFiles cannot be had here); written from the project's calls.
package y.geom;

/** An immutable point in the plane. */
public class YPoint {
	public final double x;
	public final double y;

	public YPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/** Euclidean distance to p. */
	public double distanceTo(YPoint p) {
		return distance(x, y, p.x, p.y);
	}

	/** Euclidean distance between p and q. */
	public static double distance(YPoint p, YPoint q) {
		return distance(p.x, p.y, q.x, q.y);
	}

	/** Euclidean distance between (x1,y1) and (x2,y2). */
	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
