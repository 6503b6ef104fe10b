// Stand-in for the yFiles class y.view.NavigationMode (yFiles cannot be had here); written from the project's calls.
package y.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/** Moves the visible part of the graph by dragging and zooms with the mouse wheel. */
public class NavigationMode extends ViewMode {
	private int lastX, lastY;

	public void mousePressed(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}

	public void mouseDragged(MouseEvent e) {
		view.moveBy(e.getX() - lastX, e.getY() - lastY);
		lastX = e.getX();
		lastY = e.getY();
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		view.zoomBy(Math.pow(1.1, -e.getWheelRotation()));
	}
}
