package de.teltadex.algo.GT3D;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.vecmath.Vector3f;

import org.junit.Test;

import y.base.Node;
import y.view.Graph2D;

public class FlyThroughGenreTimeTest {

	/**
	 * The shipped graph: Drama, Comedy, Romance and Crime in 1990, 1995, 1998, 1999 and 2000, node
	 * centre x = 100 per year. Every node sits on the tube surface (radius 5) at x -29.5 + 5.9 per
	 * year after 1990. Each node of the first four years has three out-edges, the lightest weighing
	 * 1 or 0.5, so only the two heaviest become edge cylinders: 16 * 2. Romance_1990, Crime_1998 and
	 * Drama_1999 get a head.
	 */
	@Test
	public void placesTheShippedGraphOnTheTube() {
		FlyThroughGenreTime fly = new FlyThroughGenreTime();
		try {
			assertEquals(20, fly.nodeToLocation.size());
			for (Map.Entry<Node, Vector3f> e : fly.nodeToLocation.entrySet()) {
				String label = ((Graph2D) e.getKey().getGraph()).getLabelText(e.getKey());
				// Labels end in the four-digit year, so Romance_1990 gives 1990.
				int year = Integer.parseInt(label.substring(label.length() - 4));
				Vector3f p = e.getValue();
				// Romance_1990 sits at x = -29.5, and any 1995 node at -29.5 + 5.9 * 5 = 0.
				assertEquals(label, -29.5 + 5.9 * (year - 1990), p.x, 1e-4);
				// The distance from the x axis must equal the tube radius.
				assertEquals(label, 5, Math.hypot(p.y, p.z), 1e-4);
			}
			assertEquals(32, fly.edgeToCylinder.size());
			assertEquals(3, fly.allHeads.size());
		} finally {
			// Runs even when an assertion fails, so the instance is always disposed.
			fly.dispose();
		}
	}

	/**
	 * The canvas sits at screen (200, 150); a drag at the canvas centre (300, 200) is on the
	 * reference point, so like a move it gives no turn.
	 */
	@Test
	public void dragAtCanvasCentreGivesNoTurn() {
		FlyThroughGenreTime fly = new FlyThroughGenreTime();
		try {
			fly.canvasTopLeft = new Point(200, 150);
			// refX and refY are screen coordinates: the canvas top-left plus the event's canvas
			// point (300, 200).
			fly.refX = 200 + 300;
			fly.refY = 150 + 200;
			fly.mouseDragged(new MouseEvent(fly, MouseEvent.MOUSE_DRAGGED, 0,
					InputEvent.BUTTON1_DOWN_MASK, 300, 200, 0, false));
			assertEquals(0, fly.mX, 0);
			assertEquals(0, fly.mY, 0);
		} finally {
			fly.dispose();
		}
	}
}
