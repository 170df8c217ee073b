import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
	Base class for panels that can be dragged around on screen.
	<p/>
*/
public class Draggable extends JPanel 
	implements MouseListener, MouseMotionListener {

	/* when true mouseDragged is active */
	private boolean tracking = false;

	/* mouse position within this panel where the drag started */
	private Point offset = new Point(0,0);

	public Draggable() {
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
		Display this panel highlighted or not. Default behavior
		does nothing.
	*/
	public void setHilite(boolean state) {
	}

	/**
		Return true if a mouse press at the given position may
		start dragging this panel. Default always allows movement.
		<p/>
		@param x the mouse x position within this panel.
		@param y the mouse y position within this panel.
	*/
	public boolean isMovable(int x, int y) {
		return true;
	}

	/**
		Subclasses override to move this panel while it is
		dragged. Default behavior does nothing.
		@param x the new left coordinate of this panel
		@param y the new top coordinate of this panel
	*/
	public void drag(int x, int y) {
	}

	/**
		Subclasses override to handle the end of a drag.
		Default behavior does nothing.
	*/
	public void drop() {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// A press during a drag is ignored so the grab point stays fixed.
		if (tracking) { return; }
		Point p = e.getPoint();
		if (isMovable(p.x,p.y)) {
			tracking = true;
			// Keeps the grab point so the panel moves with the pointer instead of jumping to it.
			offset = e.getPoint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		// A release without an accepted press does not call drop.
		if (!tracking) { return; }
		tracking = false;
		drop();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (!tracking || e.getSource() != this) { return; }
		Point p = e.getPoint();
		// Moves by the pointer's travel since the press. A panel at (100,50) grabbed at (10,10)
		// with the pointer now at (15,12) gives drag(105,52).
		int x = getX()+p.x-offset.x;
		int y = getY()+p.y-offset.y;
		drag(x,y);
	}

	public void mouseMoved(MouseEvent e) {
	}

}
